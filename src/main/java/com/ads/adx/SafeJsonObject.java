package com.ads.adx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject that stores null values as empty strings.
 */
public class SafeJsonObject extends JSONObject {

    /**
     * Only this overload maps null to "". The primitive put overloads are inherited unchanged.
     */
    @Override
    public JSONObject put(String key, Object value) {
        try {
            if (value == null) {
                return super.put(key, "");
            } else {
                return super.put(key, value);
            }
        } catch (JSONException e) {
            // A null key or a non-finite double makes JSONObject throw. That checked exception
            // reaches callers undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

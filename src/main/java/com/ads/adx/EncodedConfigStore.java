package com.ads.adx;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class EncodedConfigStore {

    private static EncodedConfigStore instance;
    
    public static String configKey = "2p2i2d2";
    
    private static HashMap<String, String> encodedConfigs;
    
    static {
    	// Removes every '2', so "2p2i2d2" becomes "pid". This runs before the map is filled, so
    	// the map key is the stripped value. Reassigning the public field later does not re-key
    	// the map.
    	configKey = configKey.replace("2", "");
        encodedConfigs = new HashMap<String, String>();
        encodedConfigs.put(configKey, joinStrings(ConfigData.encodedChunks));
    }

    /**
     * @return The singleton instance.
     */
    public static EncodedConfigStore getInstance() {
        // Not synchronized, so two threads may each create an instance. All state is static, so
        // either instance works.
        if (instance == null) {
            instance = new EncodedConfigStore();
        }
        return instance;
    }

    /**
     * Opens the config for a given config key.
     * @param key The config key.
     * @return The config input stream.
     */
    public InputStream openConfig(String key) {
        // An unknown key returns null. Each call decodes again and returns a new stream.
        String encodedConfig = encodedConfigs.get(key);
        if (encodedConfig == null) {
        	return null;
        } else {
        	byte[] config = Base64.decode(encodedConfig, Base64.DEFAULT);
        	return new ByteArrayInputStream(config);
        }
    }
    
    public static String joinStrings(String[] array) {
    	// A null array gives null, which then makes openConfig return null. An empty array gives
    	// "".
    	if (array == null) {
    	    return null;
    	} else {
    	    StringBuffer builder = new StringBuffer();
    		for (int i = 0; i < array.length; i++) {
    		    builder.append(array[i]);
    		}
    		return builder.toString();
    	}
    }
}

/*
 * Reads the "pLst" JSON array that the config pull stored as text in PrefsUtil, and turns the
 * first entry whose "pid" matches into a PlacementConfig. Its "ads" array becomes AdsInfo objects
 * in array order. Each call parses the stored text again, and only load fills an instance, since
 * the fields have no setters.
 */
package com.ads.adx;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement of the pulled config's "pLst" table: its waterfall of ad units, whether it is
 * enabled, and the cap and chance of chained shows.
 */
public class PlacementConfig {

    private String pid;
    private int enable;
    private int limit;
    private double rate;
    private List<AdsInfo> adsList = new ArrayList<>();

    /**
     * Returns null when the stored table has no placement with this id.
     */
    public static PlacementConfig load(Context context, String adId) {
        try {
            // An empty store gives "[]", so a missing table finds no match and returns null;
            // stored text that is not a JSON array throws, is logged, and also gives null.
            JSONArray table = new JSONArray((String) PrefsUtil.getPreference(context, "pLst", "[]"));
            for (int i = 0; i < table.length(); i++) {
                JSONObject item = table.getJSONObject(i);
                // optString gives "" for a missing pid, so such an entry never matches a non-empty
                // id.
                if (!item.optString("pid").equals(adId)) {
                    continue;
                }
                PlacementConfig config = new PlacementConfig();
                config.pid = adId;
                config.enable = item.optInt("enable");
                config.limit = item.optInt("limit");
                // optInt and optDouble give 0 for absent or unparsable fields, so a placement
                // without "enable" reads as disabled.
                config.rate = item.optDouble("rate", 0);
                JSONArray ads = item.optJSONArray("ads");
                // A missing "ads" key leaves adsList empty, while an entry that is not an object
                // makes getJSONObject throw, and the whole load then returns null.
                for (int j = 0; ads != null && j < ads.length(); j++) {
                    JSONObject ad = ads.getJSONObject(j);
                    AdsInfo info = new AdsInfo();
                    info.setType(ad.optInt("type"));
                    info.setSbType(ad.optInt("sbTyp"));
                    info.setPlacementId(ad.optString("id"));
                    info.setShowCount(ad.optInt("showCount"));
                    info.setClId(ad.optInt("clId"));
                    info.setTcCount(ad.optInt("tcCt"));
                    info.setClCount(ad.optInt("clCt"));
                    config.adsList.add(info);
                }
                return config;
            }
        } catch (Exception e) {
            Logger.log(StackTraceUtil.stackTraceToString(e));
        }
        return null;
    }

    public String getPid() {
        return pid;
    }

    /**
     * 0 means the placement is disabled.
     */
    public int getEnable() {
        return enable;
    }

    public int getLimit() {
        return limit;
    }

    public double getRate() {
        return rate;
    }

    public List<AdsInfo> getAdsList() {
        // Returns the live list, so a caller's changes show up in this config.
        return adsList;
    }
}

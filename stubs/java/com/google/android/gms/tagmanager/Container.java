package com.google.android.gms.tagmanager;

import java.util.Map;

/**
 * Stand-in for Google Tag Manager's Container (not served): the values of one container, read by
 * key. A missing key gives "" and false, as the real container's defaults.
 */
public class Container {
    private final Map<String, String> mValues;

    Container(Map<String, String> values) {
        mValues = values;
    }

    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(mValues.get(key));
    }
}

/* Stand-in for fxlib's FAProperty: reads a properties file of the app's assets. */
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class FAProperty {
    /** The value of key in the asset assetFile, or def when the file or key is missing. */
    public static String getString(Context context, String assetFile, String key, String def) {
        try (InputStream in = context.getAssets().open(assetFile)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key, def);
        } catch (Exception ex) {
            return def;
        }
    }
}

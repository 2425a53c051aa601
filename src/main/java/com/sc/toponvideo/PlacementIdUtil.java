package com.sc.toponvideo;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The TopOn app id, app key and rewarded-video placement id, read from the ad.properties asset.
 * A missing asset or key gives "".
 */
public class PlacementIdUtil {

    public static String getAppId(Context context) {
        return read(context, "topon_app_id");
    }

    public static String getAppKey(Context context) {
        return read(context, "topon_app_key");
    }

    public static String getPlacementId(Context context) {
        return read(context, "topon_placement_id");
    }

    private static String read(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream is = context.getAssets().open("ad.properties")) {
            properties.load(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties.getProperty(key, "");
    }
}

package com.galrarex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * A persistent id for this install, kept in SharedPreferences "openudid_prefs" under "openudid".
 * sync reads it, or makes one (ANDROID_ID, else 64 random bits in hex) and stores it.
 */
public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    // The ANDROID_ID that many devices of one maker share.
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    private static String openUDID;
    private static boolean initialized = false;

    public static void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.equals(BAD_ANDROID_ID) || id.length() < 15) {
                id = new BigInteger(64, new SecureRandom()).toString(16);
            }
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        openUDID = id;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}

// Stand-in for the TopOn SDK (an ad service, not rebuilt here): keeps the app id that init is given.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static String appId;

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void init(Context context, String id, String appKey) {
        appId = id;
    }

    public static boolean isInited() {
        return appId != null && !appId.isEmpty();
    }
}

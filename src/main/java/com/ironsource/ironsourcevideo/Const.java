package com.ironsource.ironsourcevideo;

import android.content.Context;

public class Const {

    public static  String AD_KEY = "";

    /**
     * Opens the asset only; AD_KEY keeps its value, and a missing file is printed rather than
     * thrown.
     */
    public static void initKey(Context context) {
        try {
            context.getResources().getAssets().open("ad.properties");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

package com.ironsource.ironsourcevideo;

import android.content.Context;

public class Const {

    public static  String AD_KEY = "";

    /**
     * Opens and closes the asset only; AD_KEY keeps its value, and a missing file is printed rather than
     * thrown.
     */
    public static void initKey(Context context) {
        try {
            context.getResources().getAssets().open("ad.properties").close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Holds an ad key field and a step that opens the bundled asset ad.properties and closes it at
 * once.
 */
package com.sc.rewardevideo;

import android.content.Context;

public class Const {
    public static String AD_KEY = "";

    public static void initKey(Context context) {
        try {
            context.getResources().getAssets().open("ad.properties").close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

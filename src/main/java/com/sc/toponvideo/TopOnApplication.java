/*
 * Application subclass whose onCreate does nothing beyond the framework's own setup.
 */
package com.sc.toponvideo;

import android.app.Application;

public class TopOnApplication extends Application {
    private static String TAG = "TopOnApplication";

    @Override
    public void onCreate() {
        super.onCreate();
    }

}

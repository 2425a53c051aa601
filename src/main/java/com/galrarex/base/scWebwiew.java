package com.galrarex.base;

import android.app.Activity;
import android.content.Intent;

import com.galrarex.H5Web.H5Activity;

/**
 * Opens a url in the SDK's web page, H5Activity.
 */
public class scWebwiew {

    public static void scOpenWebwiew(Activity activity, String url) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra(H5Activity.JUMP_URL_KEY, url);
        activity.startActivity(intent);
    }
}

package com.allelor.netApi.ui;

import android.os.Bundle;

/**
 * An SDK screen shown as a dialog over the game.
 */
public abstract class BaseDialogThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
    }
}

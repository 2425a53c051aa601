package com.allelor.netApi.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.allelor.netApi.SDKActivityManager;
import com.galrarex.H5Web.LoadingDialog;

/**
 * An SDK screen: shows its layout, then sets up views, data and events. It stays on the
 * SDKActivityManager's list while open, so that a finished login closes it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    protected abstract int getContentViewID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initViewEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        SDKActivityManager.getInstance().addActivity(this);
        initView();
        initData();
        initViewEvent();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        SDKActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

/*
 * Shows a dialog-style prompt to a guest user. The user can go to account binding or start playing
 * straight away. Back is blocked in two ways: onBackPressed does nothing, and onKeyDown consumes
 * KEYCODE_BACK. This means the prompt can only be left through one of its two buttons.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;

public class GuestAccountBindingNotifyActivity extends BaseDialogThemeActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_guest_account_binding_notify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.guest_goto_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens OVBindingActivity and closes this prompt, so returning from binding does
                // not show it again.
                Intent intent = new Intent(GuestAccountBindingNotifyActivity.this, OVBindingActivity.class);
                startActivity(intent);
                finish();

            }
        });
        findViewById(R.id.guest_just_beging_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks at the most recent login stored in the account database. A guest account
                // is reported directly as a login success; any other account type goes through the
                // login module's fastLogin instead.
                Account account = AccountDBManager.getManager(getApplicationContext()).lastTimeLoginAccount();
                if (account.getAccountType() == Account.GUEST_TYPE) {
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(GuestAccountBindingNotifyActivity.this, account);
                } else {
                    HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

package com.allelor.netApi.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.allelor.netApi.Const;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

/**
 * Asks a logged-in account that is not verified yet for its real name. Under
 * CERTIFICATE_WAY Account.REAL_WAY_ALLOW_NEXT_TIME it can be put off; under
 * REAL_WAY_ONLY_CERTIFICATE it can only be left by verifying.
 */
public class CertificationNotifyActivity extends BaseDialogThemeActivity {

    private int certificateWay;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_certification_notify;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        certificateWay = getIntent().getIntExtra("CERTIFICATE_WAY", Account.REAL_WAY_ALLOW_NEXT_TIME);
        if (certificateWay == Account.REAL_WAY_ONLY_CERTIFICATE) {
            findViewById(R.id.certification_next_time).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.certification_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user center page appends the account and sign to this url.
                Intent intent = new Intent(CertificationNotifyActivity.this, UserCenterActivity.class);
                intent.putExtra(UserCenterActivity.JUMP_URL_KEY, Const.BASE_CERTIFICATION_URL);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.certification_next_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && certificateWay == Account.REAL_WAY_ONLY_CERTIFICATE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

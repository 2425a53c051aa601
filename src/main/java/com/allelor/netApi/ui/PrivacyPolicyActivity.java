/*
 * Consent dialog for the terms of use and privacy policy. initData joins five string resources
 * into one styled text whose two middle parts are coloured links, each opening
 * UserProtocolActivity with a URL and a title. Both buttons finish with result code 2000 and a
 * boolean "privacy" extra, false for one and true for the other, so the caller tells them apart by
 * that extra. The back key is swallowed in two places, so only the buttons close the dialog.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.allelor.netApi.Const;
import com.allelor.netApi.R;
import com.allelor.netApi.span.Span;

public class PrivacyPolicyActivity extends BaseDialogThemeActivity {

    /**
     * Assigned in initView and read in initData, so it must already be set when initData runs;
     * otherwise the span text has no view to go into.
     */
    TextView tv_binding_text;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initData() {
        String strTop = getString(R.string.private_top);
        String strUse = getString(R.string.private_terms_use);
        String strAnd = getString(R.string.private_and);
        String strPrivacy = getString(R.string.private_privacy_policy);
        String strButtom = getString(R.string.private_terms_bottom);
        // The spans are appended in order top, terms, "and", privacy, bottom, and into() writes
        // the joined text into tv_binding_text in a single call.
        Span.impl().append(Span.builder(strTop))
                .append(Span.builder(strUse).textColor(R.color.text_color)
                        .click(new Span.OnClickSpanListener() {
                            @Override
                            public void onClick(String content, View view) {
                                //用户协议
                                if (TextUtils.isEmpty(Const.BASE_PRIVACY_USER_URL)) {
                                    return;
                                }
                                Intent intent = new Intent();
                                // UserProtocolActivity receives the page through the "url" and
                                // "title" extras, and the title reuses the same string resource
                                // shown as the link text.
                                intent.putExtra("url", Const.BASE_PRIVACY_USER_URL);
                                intent.putExtra("title", getString(R.string.private_terms_use));
                                intent.setClass(PrivacyPolicyActivity.this,
                                        UserProtocolActivity.class);
                                startActivity(intent);
                            }
                        }))
                .append(Span.builder(strAnd))
                .append(Span.builder(strPrivacy).textColor(R.color.text_color)
                        .click(new Span.OnClickSpanListener() {
                            @Override
                            public void onClick(String content, View view) {
                                // Same guard as the terms link, applied here to the privacy URL
                                // constant.
                                if (TextUtils.isEmpty(Const.BASE_PRIVACY_PRIVACY_URL)) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("url", Const.BASE_PRIVACY_PRIVACY_URL);
                                intent.putExtra("title", getString(R.string.private_privacy_policy));
                                intent.setClass(PrivacyPolicyActivity.this,
                                        UserProtocolActivity.class);
                                startActivity(intent);
                            }
                        }))
                .append(Span.builder(strButtom))
                .into(tv_binding_text);
    }

    @Override
    protected void initView() {
        tv_binding_text = findViewById(R.id.tv_binding_text);
    }

    @Override
    protected void initViewEvent() {

        findViewById(R.id.guest_goto_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("privacy", false);
                // Both buttons use result code 2000, so the result code alone does not say which
                // one was pressed; the caller has to read the "privacy" boolean.
                setResult(2000, intent);
                finish();
            }
        });

        findViewById(R.id.guest_just_beging_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This button reports privacy=true, the mirror of the one above, which reports
                // false.
                intent.putExtra("privacy", true);
                setResult(2000, intent);
                finish();
            }
        });
    }

    // Back is ignored so the dialog must be answered
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning true for KEYCODE_BACK marks the key as handled, so super never receives it; every
     * other key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

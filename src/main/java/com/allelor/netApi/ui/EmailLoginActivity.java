/*
 * Runs the email-and-password login screen. When the server returns a list of email suffixes (or
 * an empty list if the request fails), initEmailFormatPopupWindow builds a drop-down of
 * suggestions, each being the typed text plus one suffix. The keyboard's Done key opens that
 * drop-down, and later edits refresh it or close it. Two TextWatchers record the lengths of both
 * fields so the login button's background can reflect whether both are filled. The login click
 * checks the input, sends a signed email-login request and, on success, builds an Account and
 * passes it to the SDK login module.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.ui.adapter.EmailFormatPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmailLoginActivity extends BaseActivity {

    /**
     * Adapter of the suggestion list; it is created in initEmailFormatPopupWindow, so it is null
     * until the suffix request has answered.
     */
    private EmailFormatPopupWindowAdapter mAdapter;
    private EditText mEmailInput;
    private EditText mEmailPswEditText;
    private ImageView mShowPsw;
    private TextView mEmailLogin;
    private LinearLayout mEmailHolder;
    /**
     * Suggestion drop-down; it stays null until the suffix request answers, which is why
     * afterTextChanged and onDestroy test it for null.
     */
    private PopupWindow mWindow;
    /**
     * Suffixes from the server; null until the request answers and an empty list if it fails, so
     * listeners use null to tell that nothing has loaded yet.
     */
    private List<String> mEmailFormats;
    /**
     * Set in the password field's onTextChanged and read by both afterTextChanged handlers to
     * choose the login button background.
     */
    private int mEmailPswEditTextLength;
    /**
     * Length of the email text, recorded in onTextChanged so both afterTextChanged handlers can
     * use it.
     */
    private int mEmailInputLength;


    @Override
    protected int getContentViewID() {
        return R.layout.activity_email_login;
    }

    @Override
    protected void initView() {
        mEmailPswEditText = findViewById(R.id.et_password_input);
        mShowPsw = findViewById(R.id.iv_email_login_showPsw);
        mEmailInput = findViewById(R.id.email_login_input);
        mEmailLogin = findViewById(R.id.email_login);
        mEmailHolder = findViewById(R.id.email_input_holder);


        // The masking method is set first, so the check below sees PasswordTransformationMethod
        // and the else branch runs: the hide icon is shown and the text stays masked.
        mEmailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (mEmailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            mShowPsw.setBackgroundResource(R.mipmap.email_view);
            mEmailPswEditText.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        } else {
            mShowPsw.setBackgroundResource(R.drawable.hide_password);
            mEmailPswEditText.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
        }

    }

    @Override
    protected void initData() {
        // The loading indicator stays up until one of the two callbacks below hides it.
        this.showLoading();
        SDKAPIServer.getServer().getEmailFormat(new SDKAPIServer.NetWorkResultListener<EmailFormatListEntity>() {
            @Override
            public void onSuccess(EmailFormatListEntity data) {
                EmailFormatListEntity.DataBean dataBean= data.getData();
               // The suffixes must be in place before the popup is built, because
               // initEmailFormatPopupWindow loops over them.
               mEmailFormats= dataBean.getSuffix();
                initEmailFormatPopupWindow();
                hideLoading();
            }

            @Override
            public void onFailer(Throwable e) {
                Toast.makeText(EmailLoginActivity.this, getString(R.string.get_email_f_err), Toast.LENGTH_SHORT).show();
                // An empty list still lets the popup and adapter be built, so the listeners work
                // but offer no suggestions.
                mEmailFormats=new ArrayList<>();
                initEmailFormatPopupWindow();
                hideLoading();
            }
        });

    }

    private ListView mListView;

    private void initEmailFormatPopupWindow() {

        mListView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout, null, false);
        mAdapter = new EmailFormatPopupWindowAdapter();
        mListView.setAdapter(mAdapter);

        List<String> tempData = new ArrayList<>();
        for (int i = 0; i < mEmailFormats.size(); i++) {
            tempData.add(mEmailInput.getText().toString() + mEmailFormats.get(i));
        }
        mAdapter.setData(tempData);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // setText triggers afterTextChanged on the email field. The new text contains "@",
               // so that handler already dismisses the window, and the isShowing check here avoids
               // a second dismiss.
               String item= (String) parent.getItemAtPosition(position);
                mEmailInput.setText(item);
                if(mWindow.isShowing()){
                    mWindow.dismiss();
                }
            }
        });



        mWindow = new PopupWindow(mListView, mEmailHolder.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the window is not focusable, keyboard focus stays on the email field while the
        // suggestions are visible.
        mWindow.setOutsideTouchable(false);
        mWindow.setFocusable(false);
        // 透明背景
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initViewEvent() {

        mEmailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning false in every case lets the
                // framework also run its default handling for the action.
                switch (actionId) {
                    // 输入法中的完成键 IME_ACTION_DONE
                    case EditorInfo.IME_ACTION_DONE:
                        EmailLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mEmailFormats is assigned just before the popup is built, so a
                                // null list means there is nothing to show yet.
                                if (mEmailFormats == null) {
                                    return;
                                }


                                String s = v.getText().toString();
                                // Nothing is suggested for empty text or text that already
                                // contains "@", and any open drop-down is closed.
                                if (TextUtils.isEmpty(s) || s.contains("@")) {
                                    mWindow.dismiss();
                                    return;
                                }

                                List<String> tempData = new ArrayList<>();
                                for (int i = 0; i < mEmailFormats.size(); i++) {
                                    tempData.add(v.getText().toString() + mEmailFormats.get(i));
                                }
                                mAdapter.setData(tempData);
                                // If the window is already open, only its contents are refreshed.
                                if(mWindow.isShowing()){
                                    return;
                                }
                                //在输入框下方显示弹窗
                                mWindow.showAsDropDown(mEmailHolder, 0, 3);

                            }
                        });


                }
                return false;
            }
        });

        mEmailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i("juhua", "emailInput i = " + start + " i1 = " + before + " i2 = " + count);
                // The length is only recorded here; the button background is updated in
                // afterTextChanged.
                mEmailInputLength = charSequence.length();
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Suggestions are refreshed only while the drop-down is visible; typing alone
                // never opens it, only the Done action does.
                if(mWindow != null && mWindow.isShowing()){
                    if (mEmailFormats == null) {
                        return;
                    }

                    String s = editable.toString();
                    if (TextUtils.isEmpty(s) || s.contains("@")) {
                        mWindow.dismiss();

                    } else {

                        List<String> tempData = new ArrayList<>();
                        for (int i = 0; i < mEmailFormats.size(); i++) {
                            tempData.add(editable.toString() + mEmailFormats.get(i));
                        }

                        mAdapter.setData(tempData);
                    }
                }

                // The button turns orange only when both fields are non-empty. For example, an
                // email length of 3 with a password length of 0 gives yellow. The background
                // changes, but clicks are still accepted either way, and validation happens in the
                // click handler.
                if (mEmailPswEditTextLength > 0 &&  mEmailInputLength > 0) {
                    mEmailLogin.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    mEmailLogin.setBackgroundResource(R.mipmap.button_yellow);
                }

            }


        });
        mEmailPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i("juhua", "emailPswEditText i = " + start + " i1 = " + before + " i2 = " + count);
                mEmailPswEditTextLength = charSequence.length();
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Same rule as in the email watcher, so the button reflects whichever field
                // changed last.
                if (mEmailPswEditTextLength > 0&&mEmailInputLength > 0 ) {
                    mEmailLogin.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    mEmailLogin.setBackgroundResource(R.mipmap.button_yellow);
                }

            }
        });
        findViewById(R.id.finish_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout()==null){
                    Intent intent = new Intent(EmailLoginActivity.this, PhoneLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(EmailLoginActivity.this, UserCenterActivity.class);
                    startActivity(intent);
                }


            }
        });
        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between plain and masked text, and swaps the icon so it matches the new
                // state.
                if (mEmailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    mShowPsw.setBackgroundResource(R.drawable.hide_password);
                    mEmailPswEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                } else {
                    mShowPsw.setBackgroundResource(R.drawable.show_password);
                    mEmailPswEditText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        findViewById(R.id.email_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are the same views as mEmailInput and mEmailPswEditText, looked up again
                // by id.
                final String email = ((EditText) findViewById(R.id.email_login_input)).getText().toString();
                final String psw = ((EditText) findViewById(R.id.et_password_input)).getText().toString();
                if (TextUtils.isEmpty(email)) {

                    Toast.makeText(view.getContext(), getResources().getString(R.string.please_enter_email), Toast.LENGTH_LONG).show();
                    return;
                }
                // Rejects any text that Util.isEmail does not accept, before the password is
                // checked.
                if (!Util.isEmail(email)) {
                    Toast.makeText(view.getContext(), getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
                    return;
                }
                // The password needs at least 6 characters; for example, "12345" is rejected with
                // a toast.
                if (TextUtils.isEmpty(psw)  || psw.length() < 6) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string.please_notice_password), Toast.LENGTH_LONG).show();
                    return;
                }
                LoginRequestEntity params = new LoginRequestEntity();
                params.appid = HNSDK.getInstance().getConfiguration().getAppId();
                params.type = LoginRequestEntity.EMAIL_LOGIN;
                params.username = email;
                params.password = psw;
                //根据密钥生成签名
                params.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(params, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        Log.i("EmailLoginActivity", "login success");
                        // Builds the session Account from the response: the numeric account id
                        // becomes the user id, and the typed email and password are stored with
                        // the token and the account flags. The login module then receives this
                        // activity and the account.
                        LoginEntity.DataBean dataBean = data.getData();
                        Account account = new Account();
                        account.setUserId(String.valueOf(dataBean.getAccount_id()));
                        account.setPsw(psw);
                        account.setAccessToken(dataBean.getToken());
                        account.setAccountType(Account.EMAIL_TYPE);
                        account.setUsername(email);
                        account.setRealWay(data.getData().getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(dataBean.getIs_new());
                        account.setIsRealName(dataBean.getIs_real_name());
                        account.setPayWay(dataBean.getPay_way());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(EmailLoginActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        // On failure, the throwable is logged as JSON and handed to the login
                        // module's failure callback.
                        Log.i("EmailLoginActivity",new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });

            }
        });

        findViewById(R.id.btn_email_account_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EmailLoginActivity.this, EmailAccountRegistActivity.class);
                startActivity(intent);
            }
        });
        // A View keeps only one click listener, so this later registration is the one that runs
        // for the forgotten-password text. It opens UserCenterActivity with the reset-password URL
        // under the JUMP_URL_KEY extra.
        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmailLoginActivity.this, UserCenterActivity.class);
                intent.putExtra("JUMP_URL_KEY", Const.BASE_RESET_PSW_URL);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The window exists only if the suffix request answered; it is dismissed before the
        // activity is torn down.
        if (mWindow != null) {
            mWindow.dismiss();
        }
        super.onDestroy();
    }
}

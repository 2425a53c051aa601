/*
 * Registers a new account from an email and password, then hands the resulting account to the
 * SDK's login module. On start it fetches the list of email suffixes from the server and builds a
 * drop-down popup under the email field, offering the typed name joined with each suffix. Text
 * watchers on both fields share the two length counters that switch the register button between
 * orange and yellow. The register click validates the input, sends a signed request and, when the
 * response carries no data, falls back to a login with the same credentials. The popup is null
 * until the suffix request returns, so handlers that touch it must run after that callback or
 * check for null.
 */
package com.allelor.netApi.ui;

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
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;
import com.allelor.netApi.ui.adapter.EmailFormatPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱注册
 */
public class EmailAccountRegistActivity extends BaseActivity {
    private TextView emailRegist;
    private EditText emailEditText;
    private EditText emailPswEditText;
    private ImageView showPsw;
    private LinearLayout emailHolder;
    /**
     * Drop-down of suggested addresses; created only inside the suffix request's callback, so it
     * is null before then.
     */
    private PopupWindow window;
    /**
     * Suffixes from the server; null until the request finishes, and an empty list if it fails,
     * which gives a popup with no rows.
     */
    private List<String> emailFormat;
    private ListView listView;
    private EmailFormatPopupWindowAdapter adapter;

    /**
     * Last seen length of the email text, written by its watcher and read by both watchers to pick
     * the button background.
     */
    private int emailInputLength;
    /**
     * Last seen length of the password text, shared in the same way as the email length.
     */
    private  int emailPswEditTextLength;

    @Override
   protected int getContentViewID() {
        return R.layout.activity_email_account_register;
    }

    @Override
    protected void initView() {
        emailEditText = findViewById(R.id.email_login_email_input);
        emailPswEditText = findViewById(R.id.et_password_input);
        emailRegist = findViewById(R.id.email_regist);
        showPsw = findViewById(R.id.iv_email_regist_icon);
        emailHolder = findViewById(R.id.rl_email_input_holder);

        // The field is set to the password method first, so the check below fails and the else
        // branch runs: the field starts masked and shows the hidden icon.
        emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {

            showPsw.setBackgroundResource(R.mipmap.email_view);
            emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {

            showPsw.setBackgroundResource(R.drawable.hide_password);
            emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        // The loading view stays up until one of the two callbacks below hides it.
        showLoading();
        SDKAPIServer.getServer().getEmailFormat(new SDKAPIServer.NetWorkResultListener<EmailFormatListEntity>() {
            @Override
            public void onSuccess(EmailFormatListEntity data) {
                EmailFormatListEntity.DataBean dataBean = data.getData();
                emailFormat = dataBean.getSuffix();
                initEmailFormatPopupWindow();
                hideLoading();
            }

            @Override
            public void onFailer(Throwable e) {
                Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.get_email_f_err), Toast.LENGTH_SHORT).show();
                // An empty list keeps the field non-null, so the Done handler and the watcher
                // still work and simply show no suggestions.
                emailFormat = new ArrayList<>();
                initEmailFormatPopupWindow();
                hideLoading();
            }
        });
    }

    /**
     * Builds the list view, adapter and popup from the current suffixes; both callbacks in
     * initData call it after emailFormat is assigned.
     */
    private void initEmailFormatPopupWindow() {
        listView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout, null, false);
        adapter = new EmailFormatPopupWindowAdapter();
        listView.setAdapter(adapter);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < emailFormat.size(); i++) {
            data.add(emailEditText.getText().toString() + emailFormat.get(i));
        }
        adapter.setData(data);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                // setText fires the email watcher; the new text contains "@", so the watcher
                // dismisses the showing popup, and the check below then skips a second dismiss.
                emailEditText.setText(itemAtPosition);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        // The popup takes the holder's width as measured when this runs and sizes its height to
        // the rows.
        window = new PopupWindow(listView, emailHolder.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(false);
        // A non-focusable popup leaves input focus and the keyboard with the email field, so
        // typing continues while it is shown.
        window.setFocusable(false);
        // Transparent background so only the list layout's own look shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initViewEvent() {
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // The popup is opened only from the keyboard's Done action; typing alone never
                // opens it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Done can be pressed before the suffix request returns; without
                            // suffixes there is nothing to show.
                            if (emailFormat == null) {
                                return;
                            }
                            String target = v.getText().toString();
                            // Empty text or text that already holds "@" needs no suggestions, so
                            // any open popup is closed.
                            if (TextUtils.isEmpty(target) || target.contains("@")) {
                                window.dismiss();
                                return;
                            }
                            List<String> data = new ArrayList<>();
                            for (int i = 0; i < emailFormat.size(); i++) {
                                data.add(v.getText().toString() + emailFormat.get(i));
                            }
                            adapter.setData(data);
                            // When already open, the new rows from setData are enough and the
                            // popup is not shown again.
                            if (window.isShowing()) {
                                return;
                            }
                            // Anchored below the input holder, 3 pixels down.
                            window.showAsDropDown(emailHolder, 0, 3);

                        }
                    });
                }

                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs.
                return false;
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                emailInputLength = s.length();
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // While the popup is open, each edit refreshes or closes it; when closed, edits
                // only update the button.
                if (window != null && window.isShowing()) {
                    if (emailFormat == null) {
                        return;
                    }
                    String target = s.toString();
                    if (TextUtils.isEmpty(target) || target.contains("@")) {
                        window.dismiss();
                    } else {
                        List<String> data = new ArrayList<>();
                        for (int i = 0; i < emailFormat.size(); i++) {
                            data.add(s.toString() + emailFormat.get(i));
                        }
                        adapter.setData(data);
                    }
                }
                // 设置注册按钮背景
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailRegist.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailRegist.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });

        emailPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs only the change positions and counts, not the password text.
                Log.i("juhua","emailPswEditText i = "+start+" i1 = "+before+" i2 = "+count);
                emailPswEditTextLength = s.length();

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // 设置注册按钮背景
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailRegist.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailRegist.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });

        // 返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailAccountRegistActivity.this.finish();
            }
        });
        // Close behaves the same as back and just finishes the activity.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailAccountRegistActivity.this.finish();
            }
        });


        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between plain and masked text, swapping the icon to match the new state.
                if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {

                    showPsw.setBackgroundResource(R.drawable.hide_password);
                    emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {

                    showPsw.setBackgroundResource(R.mipmap.email_view);
                    emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        findViewById(R.id.email_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEditText.getText().toString();
                final String psw = emailPswEditText.getText().toString();

                // 检查输入
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.please_enter_email), Toast.LENGTH_LONG).show();
                    return;
                }
                if (!Util.isEmail(email)) {
                    Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_notice_password), Toast.LENGTH_LONG).show();
                    return;
                }
                // The double-click guard comes after validation, so invalid input always shows its
                // toast, and only a valid rapid second tap is dropped.
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // 请求注册

                RegistRequestEntity email_entity = new RegistRequestEntity();
                email_entity.appid = (HNSDK.getInstance().getConfiguration().getAppId());
                email_entity.username = email;
                email_entity.password = psw;
                email_entity.type = RegistRequestEntity.EMAIL_REGIST;
                email_entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().regist(email_entity, new SDKAPIServer.NetWorkResultListener<RegistEntity>() {
                    @Override
                    public void onSuccess(final RegistEntity data) {
                        // 响应含 token，不整体写入日志
                        Log.i("RegistActivity", "regist response, hasData = " + (data.getData() != null));
                        // A response with data is a completed registration and is turned straight
                        // into a logged-in account.
                        if (data.getData() != null) {
                            Account account = new Account();
                            account.setPayWay(data.getData().getPay_way());
                            account.setIsRealName(data.getData().getIs_real_name());
                            account.setIsNew(data.getData().getIs_new());
                            account.setLogin(Account.LOGIN);
                            account.setRealWay(data.getData().getIs_real_way());
                            // The plain password and email are stored on the account along with
                            // the token and user id from the response.
                            account.setPsw(psw);
                            account.setUsername(email);
                            account.setAccountType(Account.EMAIL_TYPE);
                            account.setAccessToken(data.getData().getToken());
                            account.setUserId(String.valueOf(data.getData().getAccount_id()));
                            account.setBackInfo(data.getData().getBackinfo());
                            // The login module receives this activity and the account, and takes
                            // over from here.
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(EmailAccountRegistActivity.this, account);
                        } else {

                            // With no data in the register response, the same email and password
                            // are sent as an email login, and its result builds the account.
                            LoginRequestEntity loginEntity = new LoginRequestEntity();
                            loginEntity.appid = (HNSDK.getInstance().getConfiguration().getAppId());
                            loginEntity.username = email;
                            loginEntity.password = psw;
                            loginEntity.type = LoginRequestEntity.EMAIL_LOGIN;
                            loginEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                            SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                                @Override
                                public void onSuccess(LoginEntity data) {
                                    // Builds the account with the same fields as the register
                                    // branch, but from the login response.
                                    Account account = new Account();
                                    account.setPayWay(data.getData().getPay_way());
                                    account.setIsRealName(data.getData().getIs_real_name());
                                    account.setIsNew(data.getData().getIs_new());
                                    account.setLogin(Account.LOGIN);
                                    account.setRealWay(data.getData().getIs_real_way());
                                    account.setPsw(psw);
                                    account.setUsername(email);
                                    account.setAccountType(Account.EMAIL_TYPE);
                                    account.setAccessToken(data.getData().getToken());
                                    account.setUserId(String.valueOf(data.getData().getAccount_id()));
                                    account.setBackInfo(data.getData().getBackinfo());
                                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(EmailAccountRegistActivity.this, account);
                                }

                                @Override
                                public void onFailer(Throwable e) {
                                    // The throwable is logged as JSON and its message is shown to
                                    // the user.
                                    Log.i(EmailAccountRegistActivity.this.getClass().getSimpleName(), new Gson().toJson(e));
                                    Toast.makeText(EmailAccountRegistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        // A failed register request only logs and shows the error; no login is
                        // attempted.
                        Log.i(EmailAccountRegistActivity.this.getClass().getSimpleName(), new Gson().toJson(e));
                        Toast.makeText(EmailAccountRegistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup so it is not left attached to the window of the destroyed activity;
        // it may still be null if the suffix request never returned.
        if (window != null) {
            window.dismiss();
        }
        super.onDestroy();
    }
}

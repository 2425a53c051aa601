/*
 * Validates the typed email and password, then calls bindAccountNew for the current account's user
 * id. On success it reports the bind, logs in with the returned token through SDKAPIServer.login
 * and hands a freshly built Account to the login module; a server refusal reports the server's
 * status and shows its message, and a network failure reports 3003. The loading dialog is shown
 * before the request and hidden on every path that ends it.
 */
package com.allelor.netApi.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;

/**
 * Binds the logged-in (guest) account to an email and password, then logs in with the bind token
 * as the Facebook and Google binds do. The result reaches the host as bindResult "1-<status>".
 */
public class BindingEmailAccountActivity extends BaseActivity {

    /**
     * Used three ways: as the bind type sent to the server, as the saved account type, and as the
     * prefix of the bind result, e.g. "1-0".
     */
    private static final int LOGIN_EMAIL = 1;
    private EditText emailInput;
    private EditText passwordInput;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_binding_email_account;
    }

    @Override
    protected void initView() {
        emailInput = findViewById(R.id.binding_email_input);
        passwordInput = findViewById(R.id.binding_email_password);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.binding_email_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.binding_email_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so spaces around a password are
                // kept.
                final String email = emailInput.getText().toString().trim();
                final String password = passwordInput.getText().toString();
                // Email is checked before password, so a form with both wrong shows only the email
                // message.
                if (!Util.isEmail(email)) {
                    Toast.makeText(v.getContext(), getString(R.string.please_input_correct_email), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(v.getContext(), getString(R.string.please_enter_password), Toast.LENGTH_LONG).show();
                    return;
                }
                bindEmail(email, password);
            }
        });
    }

    private void bindEmail(final String email, final String password) {
        // With no logged-in account the screen just closes, with no bind result or message.
        Account current = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        if (current == null) {
            finish();
            return;
        }
        showLoading();
        SDKAPIServer.getServer().bindAccountNew(current.getUserId(), email, password, LOGIN_EMAIL, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity data) {
                // Reported before the login runs, so the host gets "1-0" even if the following
                // login fails.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-0");
                LoginRequestEntity loginEntity = new LoginRequestEntity();
                loginEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                loginEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                // Token login: username carries the bind token returned by the server, not the
                // email.
                loginEntity.username = data.getData().getToken();
                loginEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        hideLoading();
                        LoginEntity.DataBean bean = data.getData();
                        Account account = new Account();
                        // Only ids and flags come from the login response; username and password
                        // are the ones typed here.
                        account.setUserId(String.valueOf(bean.getAccount_id()));
                        account.setAccessToken(bean.getToken());
                        account.setAccountType(LOGIN_EMAIL);
                        account.setUsername(email);
                        account.setPsw(password);
                        account.setRealWay(bean.getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(bean.getIs_new());
                        account.setIsRealName(bean.getIs_real_name());
                        account.setPayWay(bean.getPay_way());
                        account.setBackInfo(bean.getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(BindingEmailAccountActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        hideLoading();
                        // No second bind result is sent; the bind was already reported as success.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }

            @Override
            public void onFailer(BindAccountEntity data) {
                hideLoading();
                // The server's status follows the prefix, e.g. status 2 gives "1-2"; the screen
                // stays open so the form can be sent again.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-" + data.getStatus());
                Toast.makeText(BindingEmailAccountActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void NetOnFailer(Throwable e) {
                // No message is shown here; only the bind result tells the host, and the screen
                // stays open.
                hideLoading();
                // A network failure is reported with status 3003, as the other binds do.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-3003");
            }
        });
    }
}

/*
 * Dialog-themed screen that signs a user in with a phone number, either with a verification code
 * or with a password. The number and its registration status arrive as intent extras, and initData
 * uses the status to hide or show the password-login choice. The radio group sets loginType, and
 * phoneLogin reads it to decide which input to check and send. Tapping the send-code button starts
 * a one-second countdown on a background scheduler and sends the code request; the shared fields
 * currentCountDown and service block repeat taps until the countdown resets. Login results go to
 * the SDK login module through its start, success and failure calls.
 */
package com.allelor.netApi.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.SendVerifyCodeRequestEntity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VerifyLoginOrPSWLoginActivity extends BaseDialogThemeActivity {

    /**
     * Status values expected in the PHONE_STATUE_KEY extra; initData shows the password-login
     * option for any value other than 0 and 1, not only for PHONE_REGIST_WITH_PSW.
     */
    public static final int PHONE_NOT_REGIST = 0;
    public static final int PHONE_REGIST_WITHOUT_PSW = 1;
    public static final int PHONE_REGIST_WITH_PSW = 3;

    /**
     * phone
     */
    public static final String PHONE_KEY = "PHONE_KEY";
    /**
     * Read with Bundle.getInt, so a missing extra yields 0, which is handled as an unregistered
     * phone.
     */
    public static final String PHONE_STATUE_KEY = "PHONE_STATUE_KEY";

    private TextView currentPhone;
    private TextView sendVerifyCodeBtn;

    /**
     * currentCountDown equals this value only while no countdown is running, and the send-code
     * click handler relies on that.
     */
    private static final int DEFAULT_COUNT_DOWN = 60;
    private int currentCountDown = DEFAULT_COUNT_DOWN;

    /**
     * 发送验证码后倒计时的服务
     */
    private ScheduledExecutorService service;
    private String phoneNum;

    /**
     * 0 means verification-code login and 1 means password login; it starts at 0 and only the
     * radio group listener changes it, so with no radio change phoneLogin checks the code input.
     */
    private int loginType;
    private EditText phonePsw;
    private ImageView showPsw;
    private int phoneType;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_verify_login_or_pswlogin;
    }

    @Override
    protected void initView() {
        // The password field starts masked: both branches below end in the same state, because the
        // transformation was just set to the password one.
        currentPhone = findViewById(R.id.tv_current_login_phone);
        sendVerifyCodeBtn = findViewById(R.id.tv_send_verify_code);
        phonePsw = findViewById(R.id.et_password_input);
        showPsw = findViewById(R.id.is_show_psw);

        //默认不显示密码
        phonePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (phonePsw.getTransformationMethod() instanceof HideReturnsTransformationMethod) {//如果显示的密码,则隐藏
            showPsw.setBackgroundResource(R.drawable.hide_password);
            phonePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {//默认隐藏密码
            showPsw.setBackgroundResource(R.drawable.hide_password);
            phonePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        // getExtras() is used without a null check, so the activity must be started with an intent
        // that carries extras.
        phoneNum = getIntent().getExtras().getString(PHONE_KEY);
//根据不同的手机用户状态,展示不同的交互界面
        phoneType = getIntent().getExtras().getInt(PHONE_STATUE_KEY);
        currentPhone.setText(getResources().getString(R.string.current_phone_number) + phoneNum);
        if (phoneType == PHONE_NOT_REGIST || phoneType == PHONE_REGIST_WITHOUT_PSW) {//未注册或无密码
            //如果是没注册手手机隐藏密码方式登陆
            /**
             * 手机未注册：发送验证码的方式
             * 手机已注册无密码：显示发送验证码
             * 手机已注册有密码：显示验证码登录和密码登录
             */
            findViewById(R.id.rg_password_login).setVisibility(View.GONE);
        } else {//已注册
            findViewById(R.id.rg_password_login).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.verify_account_finish_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示或者不显示密码
        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (phonePsw.getTransformationMethod() instanceof HideReturnsTransformationMethod) {//如果显示的密码,则隐藏
                    showPsw.setBackgroundResource(R.drawable.hide_password);
                    phonePsw.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {//点击显示密码
                    showPsw.setBackgroundResource(R.drawable.show_password);
                    phonePsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        RadioGroup radioGroup = findViewById(R.id.rg_chose_phone_login_way);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the code option counts as password login, and only the
                // matching input layout stays visible.
                if (checkedId == R.id.rg_verifycode_login) {//验证码登录
                    loginType = 0;
                    findViewById(R.id.ll_verify_code_login_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_password_login_layout).setVisibility(View.GONE);
                } else { //密码登录
                    loginType = 1;
                    findViewById(R.id.ll_verify_code_login_layout).setVisibility(View.GONE);
                    findViewById(R.id.ll_password_login_layout).setVisibility(View.VISIBLE);
                }
            }
        });
        //发送验证码
        findViewById(R.id.tv_send_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a countdown runs. The first tick lowers the counter only one
                // second after start, so the live-service check covers that first second.
                if (currentCountDown != DEFAULT_COUNT_DOWN || (service != null && !service.isShutdown())) {
                    return;
                }
                // The countdown starts before the request and is not stopped when the request
                // fails, so the button stays locked for the full cycle either way.
                beginSendVerify();
                //开始发送验证码
                HNSDK.getInstance().startLoading();
                SendVerifyCodeRequestEntity entity = new SendVerifyCodeRequestEntity();
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                entity.phone = phoneNum;
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().sendVerifyCode(entity, new SDKAPIServer.NetWorkResultListener<SendVerifyCodeEntity>() {
                    @Override
                    public void onSuccess(SendVerifyCodeEntity data) {

                        Toast.makeText(VerifyLoginOrPSWLoginActivity.this, getResources().getString(R.string.send_verfify_code_success), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().endLoading();
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        // Logs the throwable serialized to JSON with Gson, then shows its message.
                        Log.e("VerifyActivity",new Gson().toJson(e));
                        Toast.makeText(VerifyLoginOrPSWLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        HNSDK.getInstance().endLoading();
                    }
                });
            }
        });
        findViewById(R.id.verify_code_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });
        findViewById(R.id.password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });
    }

    /**
     * Reads both inputs but checks only the one that loginType selects, showing a toast and
     * stopping if it is empty. Otherwise it calls loginStart on the login module and builds a
     * phone-type request whose username is the phone number. It sets either code or password,
     * signs the request with the app key, and sends it.
     */
    private void phoneLogin() {
        String verifyCode = ((EditText) findViewById(R.id.et_verify_code_input)).getText().toString();
        String password = phonePsw.getText().toString();
        if (loginType == 0) {//验证码登录
            if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, getResources().getString(R.string.please_enter_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, getResources().getString(R.string.please_enter_password), Toast.LENGTH_LONG).show();
                return;
            }
        }
        //登陆
        HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
        LoginRequestEntity entity = new LoginRequestEntity();
        entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        entity.type = LoginRequestEntity.PHONE_LOGIN;
        entity.username = phoneNum;//用户名为手机号
        // Only one credential is set on the request; the other field keeps its default.
        if (loginType == 0) {
            entity.code = verifyCode;
        } else {
            entity.password = password;
        }
        entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data) {
                Account account = new Account();
                account.setPayWay(data.getData().getPay_way());
                account.setIsRealName(data.getData().getIs_real_name());
                account.setIsNew(data.getData().getIs_new());
                account.setLogin(Account.LOGIN);
                // Stores whatever the password field holds in either login mode, so after a code
                // login this is often an empty string.
                account.setPsw(password);
                account.setRealWay(data.getData().getIs_real_way());
                account.setUsername(phoneNum);
                account.setAccountType(Account.PHONE_TYPE);
                account.setAccessToken(data.getData().getToken());
                // The numeric account id is stored as its string form.
                account.setUserId(String.valueOf(data.getData().getAccount_id()));
                account.setBackInfo((data.getData().getBackinfo()));

                // Hands the filled account and this activity to the login module; the activity
                // does not finish itself here.
                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(VerifyLoginOrPSWLoginActivity.this, account);
            }

            @Override
            public void onFailer(Throwable e) {
                // The toast uses the application context, and the throwable is passed on to the
                // login module's failure handler.
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown thread so it no longer posts text to the button after the activity
        // is gone.
        if (service != null) {
            service.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * Creates a new single-thread scheduler on each call and ticks every second after a one-second
     * delay. Ticks run on the scheduler thread, so label changes are posted to the button's UI
     * thread. Example: the first tick turns 60 into 59 and shows it. The sixtieth tick reaches 0,
     * and the next tick shuts the scheduler down, resets the counter and restores the label.
     */
    private void beginSendVerify() {
        service = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (currentCountDown > 0) {
                    currentCountDown--;
                    sendVerifyCodeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            // send_again_after is a format string that takes the remaining
                            // seconds.
                            sendVerifyCodeBtn.setText(String.format(getResources().getString(R.string.send_again_after), currentCountDown));
                        }
                    });

                } else {
                    // Shutting down and resetting to 60 together reopen the click guard, since the
                    // handler checks both conditions.
                    service.shutdownNow();
                    currentCountDown = DEFAULT_COUNT_DOWN;
                    sendVerifyCodeBtn.post(new Runnable() {
                        @Override
                        public void run() {
                            sendVerifyCodeBtn.setText(getResources().getString(R.string.get_verify_code));
                        }
                    });
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }
}

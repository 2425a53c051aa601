/*
 * Runs the SDK login flow on top of a local account store and the server API. beginLogin picks one
 * of three paths: resume the last logged-in account by token, run a guest login through fastLogin,
 * or open the login screen. Each successful server path ends in loginSuccess, which marks the
 * account as logged in, stores it, reports it to the SDK and may open a binding or certification
 * notice. Most steps are routed through the login module held by the SDK configuration rather than
 * through this instance. The listener stored by beginLogin is called only from loginCancle and
 * loginFailer. isFirstOpenLogin and isBind carry state from one login to the next.
 */
package com.allelor.netApi.login.imp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.SDKActivityManager;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.SignLogRequestEntity;
import com.allelor.netApi.ui.CertificationNotifyActivity;
import com.allelor.netApi.ui.ChooseAccountActivity;
import com.allelor.netApi.ui.GuestAccountBindingNotifyActivity;
import com.allelor.netApi.ui.OVLoginActivity;

import java.util.List;

public class LoginMudule implements ILoginModule {
    private static final String TAG = "LoginMudule";
    /**
     * Context given at construction; used for the toast, the device id, the account store and the
     * guest binding notice, while beginLogin and switchAccount use the context passed to them.
     */
    private Context context;
    /**
     * Local account store; its lastTimeLoginAccount decides whether a session can be resumed, and
     * which account logout and switchAccount mark as logged out.
     */
    private AccountDBManager manager;
    /**
     * Set by each beginLogin call, replacing any earlier listener; only loginCancle and
     * loginFailer call it.
     */
    private ILoginModule.OnSDKLoginListener mLoginListener;
    /**
     * Set to false by every loginSuccess and by a failed bind type request, so the guest binding
     * notice can appear at most once per instance.
     */
    private boolean isFirstOpenLogin = true;//保存用户是否是第一次打开使用SDK
    /**
     * Starts false and is written only when a bind type reply arrives, so before the first reply
     * every guest login treats the account as unbound.
     */
    private boolean isBind;
    private String googleServerClientID;

    public LoginMudule(Context context) {
        this.context = context;
        manager = AccountDBManager.getManager(context);
    }

    /**
     * 登录成功给予提示
     */
    private void showLoginSuccessToast(Account account) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_layout, null);
        TextView tv = view.findViewById(R.id.tv_login_success_toast_user_name);
        // Guest accounts show their user id because fastLogin never sets a username on them.
        if (account.getAccountType()==Account.GUEST_TYPE)
        {
            tv.setText(String.format(context.getString(R.string.dear), account.getUserId()));
        }else {
            tv.setText(String.format(context.getString(R.string.dear), account.getUsername()));
        }

        toast.setView(view);
        // Shown at the top centre, offset 50 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 快速登录
     */
    @Override
    public void fastLogin() {
        // Goes through the configured module; for this class loginStart shows the loading
        // indicator, and both callbacks below end it.
        HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
        LoginRequestEntity requestEntity = new LoginRequestEntity();
        SignLogRequestEntity signRequestEntity = new SignLogRequestEntity();
        requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        requestEntity.type = LoginRequestEntity.GUEST_LOGIN;
        requestEntity.username = Util.getUniqueId(context);
        Log.i("juhua","quick login username = "+requestEntity.username);
        requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

        signRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        signRequestEntity.type = SignLogRequestEntity.GUEST_LOGIN;
        signRequestEntity.username = Util.getUniqueId(context);
        signRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());


        SDKAPIServer.getServer().login(requestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity loginEntity) {
                Log.i("OVLoginActivity", new Gson().toJson(loginEntity));
                LoginEntity.DataBean data = loginEntity.getData();

                // The account is built only from the reply: the server account id becomes the user
                // id, and no username is set.
                Account account = new Account();
                account.setUserId(String.valueOf(data.getAccount_id()));
                account.setRealWay(loginEntity.getData().getIs_real_way());
                account.setAccessToken(data.getToken());
                account.setAccountType(Account.GUEST_TYPE);

                account.setLogin(Account.LOGIN);
                account.setIsNew(data.getIs_new());
                account.setIsRealName(data.getIs_real_name());
                account.setPayWay(data.getPay_way());
                account.setBackInfo(loginEntity.getData().getBackinfo());

                // Loading ends before the hand-off on both outcomes, so the indicator started by
                // loginStart is always closed.
                HNSDK.getInstance().endLoading();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
            }

            @Override
            public void onFailer(Throwable e) {
                HNSDK.getInstance().endLoading();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void beginLogin(final Context context, ILoginModule.OnSDKLoginListener loginSuccessListener) {
        mLoginListener = loginSuccessListener;
        // The most recently logged-in stored account decides which path is taken below.
        final Account lastTimeLoginAccount = manager.lastTimeLoginAccount();

        if (lastTimeLoginAccount != null && lastTimeLoginAccount.isLogin() ) {//是否已经有登陆用户
            // Loading starts here for both the token path and the guest path; on the guest path
            // fastLogin starts it again through loginStart.
            HNSDK.getInstance().startLoading();
            LoginRequestEntity requestEntity = new LoginRequestEntity();
            requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
            // The stored access token is sent in the username field for a token login.
            requestEntity.username = lastTimeLoginAccount.getAccessToken();
            requestEntity.type = lastTimeLoginAccount.getAccountType();
            // Guest sessions are not resumed by token; they repeat a quick login with the device
            // id instead.
            if (requestEntity.type == LoginRequestEntity.GUEST_LOGIN) {
                HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
            } else {
                // Email, phone, Google and Facebook accounts all resume as TOKEN_LOGIN; any other
                // type is sent unchanged.
                if (requestEntity.type == LoginRequestEntity.EMAIL_LOGIN || requestEntity.type == LoginRequestEntity.PHONE_LOGIN) {
                    requestEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                } else if (requestEntity.type == LoginRequestEntity.GOOGLE_LOGIN || requestEntity.type == LoginRequestEntity.FACEBOOK_LOGIN) {
                    requestEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                }
                requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

                SDKAPIServer.getServer().login(requestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        HNSDK.getInstance().endLoading();
                        LoginEntity.DataBean data = loginEntity.getData();
                        // The new account keeps the stored username, user id and account type, and
                        // takes its token, real-name state and payment data from the reply.
                        Account account = new Account();
                        account.setUsername(lastTimeLoginAccount.getUsername());
                        account.setUserId(lastTimeLoginAccount.userId);
                        account.setRealWay(loginEntity.getData().getIs_real_way());
                        account.setAccessToken(data.getToken());
                        account.setAccountType(lastTimeLoginAccount.getAccountType());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(data.getIs_new());
                        account.setIsRealName(data.getIs_real_name());
                        account.setPayWay(data.getPay_way());
                        account.setBackInfo(loginEntity.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        HNSDK.getInstance().endLoading();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }

        } else if (manager.getAccountCount() == 0) {//判断本地是否有账号

            // With no stored accounts at all, a guest login runs without showing any screen.
            HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();

        } else if (Const.BASE_TOURIST_TIP == 0) {//判断是否是游客模式
            // When BASE_TOURIST_TIP is 0, stored accounts that are logged out still lead to a
            // guest login, never to the login screen.
            HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
        } else {

            // No FLAG_ACTIVITY_NEW_TASK is set here, so the passed context needs to be an
            // Activity.
            context.startActivity(new Intent(context, OVLoginActivity.class));

        }


    }

    @Override
    public void logout(ILoginModule.OnLogoutSuccessListener logoutSuccessListener) {
        // Only the last logged-in account is marked NOT_LOGIN; if it is missing or already logged
        // out, the listener is not called.
        Account account = manager.lastTimeLoginAccount();
        Log.i("juhua","logout is run");
        if (account != null && account.isLogin()) {
            account.setLogin(Account.NOT_LOGIN);
            manager.updateAccount(account);
            Log.i("juhua","logout is succeed  "+account.getUserId());
            logoutSuccessListener.logoutSuccess();
        }
    }

    @Override
    public void switchAccount(Context context, ILoginModule.OnSwitchSuccessListener switchSuccessListener) {
        Account account = manager.lastTimeLoginAccount();
        // Unlike logout, the listener is called and ChooseAccountActivity opens even when no
        // account was logged in.
        if (account != null && account.isLogin()) {
            account.setLogin(Account.NOT_LOGIN);
            manager.updateAccount(account);

        }

        switchSuccessListener.switchSuccess();
        Intent intent = new Intent(context, ChooseAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loginStart() {
        HNSDK.getInstance().startLoading();
    }

    /**
     * Shows the toast and reports the login to the SDK before storing the account, then closes
     * every activity that SDKActivityManager tracks.
     */
    private void saveAccount(Account account) {

        showLoginSuccessToast(account);
        HNSDK.getInstance().sentLoginSucceed(account);

        Log.i("juhua", "start removeAllActivity");
        manager.saveAccount(account);
        SDKActivityManager.getInstance().removeAllActivity();
    }

    @Override
    public void loginSuccess(Context context, Account account) {
        // The store is read before the new account is saved, so this compares against the previous
        // login; a different user id first triggers the SDK logout.
        Account lastTimeLoginAccount = AccountDBManager.getManager(LoginMudule.this.context).lastTimeLoginAccount();

        if (lastTimeLoginAccount != null && !lastTimeLoginAccount.getUserId().equals(account.getUserId())) {
            HNSDK.getInstance().logout();
        }

        //保存登录用户
        account.setLogin(Account.LOGIN);
        account.setLastLoginTimeStamp(System.currentTimeMillis());
        account.setPsw(account.getPsw());
        account.setUsername(account.getUsername());

        // The bind type request is asynchronous; the code after it saves the account and decides
        // on notices without waiting for the reply.
        SDKAPIServer.getServer().getBindType(account.getUserId(), new SDKAPIServer.NetWorkResultListener<BindTypeEntity>() {
            @Override
            public void onSuccess(BindTypeEntity bindTypeEntity) {
                HNSDK.getInstance().setBindTypeEntity(bindTypeEntity);
                isBind = bindTypeEntity.getData().isBind();
                // The guest account was stored before this answer came; it gets the fetched state.
                if (account.getAccountType() == Account.GUEST_TYPE) {
                    account.setIsBind(isBind?1:0);
                    manager.updateAccount(account);
                }
                // Bind types are joined with dashes, e.g. [1, 3] gives "1-3"; a null or empty list
                // sends "0".
                List<Integer> typeList = bindTypeEntity.getData().getTypeList();
                String bindString = "0";
                if (typeList != null && typeList.size() > 0) {
                    bindString = String.valueOf(typeList.get(0));
                    for (int i = 1;i<typeList.size();i++)
                    {
                        bindString = bindString+"-"+typeList.get(i);
                    }
                }
                HNSDK.getInstance().sentBindData(bindString);

            }

            @Override
            public void onFailer(Throwable e) {

                // On failure a guest account is stored again, marked unbound; the login was
                // already reported and saved below.
                if (account.getAccountType() == Account.GUEST_TYPE) {
                    account.setIsBind(0);
                    manager.updateAccount(account);
                }
                isFirstOpenLogin = false;

            }
        });



        Log.i("juhua", "AccountType is " + account.getAccountType());
        if (account.getAccountType() == Account.GUEST_TYPE) {
            // Guest accounts record the isBind value this instance holds when this line runs; the
            // bind type answer above corrects it.
            account.setIsBind(isBind?1:0);
            saveAccount(account);

            // The guest binding notice needs all of these: BASE_TOURIST_TIP is 1, the server marks
            // the account as not new (is_new 0), this is the instance's first login, and the
            // account is not bound. For example, a returning unbound guest on the first login
            // after start sees it.
            if (Const.BASE_TOURIST_TIP == 1 && account.getIsNew() == 0 && isFirstOpenLogin) {
                if (!isBind){
                    Intent nIntent = new Intent(LoginMudule.this.context, GuestAccountBindingNotifyActivity.class);
                    // Started from the constructor's context, which may not be an Activity, hence
                    // NEW_TASK.
                    nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LoginMudule.this.context.startActivity(nIntent);

                }

            }
            isFirstOpenLogin = false;

        } else {
            // Non-guest accounts are always stored as bound, whatever the bind type reply says.
            account.setIsBind(1);
            saveAccount(account);

            // The certification notice opens for accounts that are not real-name verified when the
            // real-way value allows certifying later or requires it; that value is passed on as
            // CERTIFICATE_WAY.
            if (account.getIsRealName() == 0 && (
                    account.getRealWay() == Account.REAL_WAY_ALLOW_NEXT_TIME
                            || account.getRealWay() == Account.REAL_WAY_ONLY_CERTIFICATE)) {
                Intent nIntent = new Intent(LoginMudule.this.context, CertificationNotifyActivity.class);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nIntent.putExtra("CERTIFICATE_WAY", account.getRealWay());
                // Started from the passed context, unlike the guest notice, which uses the
                // constructor's context.
                context.startActivity(nIntent);
            }

            isFirstOpenLogin = false;

        }

    }

    @Override
    public void loginCancle() {
        // Does nothing if no beginLogin call has set a listener yet.
        if (mLoginListener != null) {
            mLoginListener.cancle();

        }
    }

    @Override
    public void loginFailer(Throwable e) {
        if (mLoginListener != null) {
            // String.valueOf logs a null message as "null" instead of passing null to Log.
            Log.i(TAG, String.valueOf(e.getMessage()));
            mLoginListener.failer(e);

        }
    }

    @Override
    public void setGoogleServerClientID(String serverClientID) {
            googleServerClientID = serverClientID;
    }

    @Override
    public String getServerClientID() {
        return googleServerClientID;
    }


    @Override
    public Account getCurrentLoginAccout() {
        // Asks the store for the logged-in account rather than keeping one in memory.
        return manager.getLoginAccount();
    }


}

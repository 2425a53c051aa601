/*
 * Serves as a single shared entry point that games call for sign-in, account binding, Google Play
 * payment, the customer-service page and account deletion. initConfigeration must run first,
 * because most entry points read configuration and its login module. onCreate then stores the host
 * Activity, starts Google payment setup and a repeating pass over failed payments kept in
 * AccountDBManager, and builds the Facebook and Google sign-in clients. openWithFacebook and
 * openWithGoogle start third-party sign-in; their results arrive through the Facebook callback or
 * onActivityResult and become a server login or bind request, then an Account handed to the login
 * module. Results reach the game through the registered listener fields, several of them wrapped
 * in SoftReference adapters.
 */
package com.allelor.netApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.exception.SDKInitAgainException;
import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.ServicePageEntity;
import com.allelor.netApi.pay.IPayModule;
import com.allelor.netApi.pay.google.GooglePayHelper;
import com.allelor.netApi.pay.google.util.GoogleInfo;
import com.allelor.netApi.ui.OVBindingActivity;
import com.allelor.netApi.ui.PrivacyPolicyActivity;
import com.allelor.netApi.ui.ServicePageActivity;
import com.allelor.netApi.ui.ServicePagePortraitActivity;
import com.allelor.netApi.ui.UserCenterActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * All state lives in instance fields of the one eager instance; network and sign-in callbacks
 * reach it either as the enclosing instance or through HNSDK.getInstance().
 */
public class HNSDK {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final HNSDK ourInstance = new HNSDK();

    public static HNSDK getInstance() {
        return ourInstance;
    }

    /**
     * Defaults to false and is only written by setLogoHidden and read by isLogoHide here.
     */
    private boolean hideLogo;

    public void setLogoHidden(boolean hidden) {
        this.hideLogo = hidden;
    }

    public boolean isLogoHide() {
        return hideLogo;
    }

    private HNSDK() {
    }

    /**
     * 谷歌自动补单功能
     *
     * @param payInfo
     */

    private void verification(final PayInfo payInfo) {
        // With no pay listener registered, the record stays in the database untouched, so a later
        // pass of payCheckRunnable tries it again.
        if (getInstance().getPayListener() == null) {
            return;
        }
        // unConfirm equal to 1 sends the purchase to the confirm endpoint; any other value goes
        // through googleVerifyUnconfirmed instead.
        if (payInfo.getUnConfirm() == 1) {

            SDKAPIServer.getServer().comfirmGooglePayNewToken(payInfo.getGoogleSignature(), payInfo.getGoogleOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GooglePayParamEntity>() {
                @Override
                public void onSuccess(GooglePayParamEntity data) {
                    // The object passed to deletePayInfo carries only the Google order id, copied
                    // from the stored record.
                    PayInfo payInfo_onSuccess = new PayInfo();
                    payInfo_onSuccess.setGoogleOrderId(payInfo.getGoogleOrderId());
                    // The game's listener gets an empty string as payload; the order details go
                    // only into the payLog message below.
                    payListener.paySuccess("");
                    AccountDBManager.getManager(context).deletePayInfo(payInfo_onSuccess);
                    if (!HNSDK.getInstance().isPayListenerNull()) {
                        HNSDK.getInstance().getPayListener().payLog("补单已经确认服务器验证确认成功:" + getGoogleInfo(payInfo.getGoogleOriginalJson()));

                    }
                }

                @Override
                public void onFailer(GooglePayParamEntity data) {
                    // A server rejection deletes the stored record itself, so a rejected order is
                    // not retried on later passes.
                    AccountDBManager.getManager(context).deletePayInfo(payInfo);
                }

                @Override
                public void NetOnFailer(Throwable e) {

                }
            });


        } else {
            // The null check on getPayListener() at the top of the method covers this call as
            // well.
            HNSDK.getInstance().getPayListener().payLog("补单未确认服务器验证发送:" + getGoogleInfo(payInfo.getGoogleOriginalJson()));
            // 补单功能
            SDKAPIServer.getServer().googleVerifyUnconfirmed(payInfo.getGoogleSignature(), payInfo.getGoogleOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GooglePayParamEntity>() {
                @Override
                public void onSuccess(GooglePayParamEntity data) {
                    PayInfo payInfo_onSuccess = new PayInfo();
                    payInfo_onSuccess.setGoogleOrderId(payInfo.getGoogleOrderId());
                    payListener.paySuccess("");
                    AccountDBManager.getManager(context).deletePayInfo(payInfo_onSuccess);
                    HNSDK.getInstance().getPayListener().payLog("补单未确认服务器确认成功:" + getGoogleInfo(payInfo.getGoogleOriginalJson()));
                }

                @Override
                public void onFailer(GooglePayParamEntity data) {
                    // As in the confirm branch, a server rejection removes the record and ends
                    // retries for that order.
                    AccountDBManager.getManager(context).deletePayInfo(payInfo);
                }

                @Override
                public void NetOnFailer(Throwable e) {

                }
            });
        }
    }

    /**
     * Parses the stored original purchase JSON into GoogleInfo only to build a log string. Gson
     * returns null for null or empty input, which makes the toString call throw, and malformed
     * JSON throws out of this method into the calling callback.
     */
    private String getGoogleInfo(String origenString) {
        Gson gson = new Gson();
        GoogleInfo googleInfo = gson.fromJson(origenString, GoogleInfo.class);
        return googleInfo.toString();
    }

    /**
     * Opens the user center only when the database holds a logged-in account; otherwise it starts
     * the login flow, and the center is not opened after that login completes.
     */
    public void openUserCenter(Context context) {

        if (AccountDBManager.getManager(context).getLoginAccount() == null) {
            beginLogin(context);
        } else {
            Intent intent = new Intent(context, UserCenterActivity.class);
            context.startActivity(intent);
        }


    }

    /**
     * Uses the same login gate as openUserCenter; FLAG_ACTIVITY_NEW_TASK is added so the binding
     * screen can be started from a context that is not an Activity.
     */
    public void openBindPage(Context context) {
        if (AccountDBManager.getManager(context).getLoginAccount() == null) {
            beginLogin(context);
        } else {
            Intent intent = new Intent(context, OVBindingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    }

    /**
     * One-time setup: a second call throws SDKInitAgainException, so configuration can never be
     * replaced. It must come before onCreate and every login or pay call, since those dereference
     * configuration.
     */
    public void initConfigeration(SDKConfiguration sdkConfiguration) throws SDKInitAgainException {
        if (configuration != null) {
            throw new SDKInitAgainException();
        }
        this.configuration = sdkConfiguration;
        Const.initUrl();

        // Pushes the Google client id into the login module, so the supplied configuration must
        // already carry a non-null login module.
        setGoogleServerClientID(Const.GOOGLE_PUBLIC_KEY);
    }

    public SDKConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Starts empty, which getChannel treats as not yet resolved.
     */
    private String channelId = "";

    /**
     * The value is resolved once and then cached. It starts from configuration.getChannel(), and a
     * non-empty "channel" entry in assets/allelor.properties overrides it. A missing asset or any
     * other exception is printed, and whatever was set so far is returned. If the result is still
     * empty, the lookup runs again on the next call.
     */
    public String getChannel() {
        if (channelId == null || channelId.length() <= 0) try {
            // Assigned before the asset is read, so if opening or parsing the properties file
            // throws, the configured channel is still what gets returned.
            channelId = configuration.getChannel();
            AssetManager assetManager = configuration.getContext().getResources().getAssets();
            InputStream is = null;


            is = assetManager.open("allelor.properties");
            // AssetManager.open throws IOException for a missing asset instead of returning null,
            // so that case ends in the catch below.
            if (is != null) {
                Properties properties = new Properties();
                properties.load(is);
                is.close();
                String tmpChannel = properties.getProperty("channel");
                if (tmpChannel != null && tmpChannel.length() > 0) {
                    channelId = tmpChannel;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }


    /**
     * Game-facing login callbacks. bindResult receives strings built in this class as account
     * type, a dash and a status, such as "3-0" for a successful Facebook bind or "4-3003" for a
     * Google bind that failed on the network.
     */
    public interface SDKLoginListener {
        void loginSuccess(Account account);

        void loginErr(Throwable e);

        void loginCancle();

        void bindInfo(String data);

        void bindResult(String data);
    }

    public interface SDKLogoutListener {
        void logoutSuccess();
    }
    public interface SDKDelListener {
        void deleteSuccess();
        void deleteFailed();
    }

    /**
     * payCurrent is part of this interface, but SDKPayModuleListener forwards only the other four
     * methods to it.
     */
    public interface SDKPayListener {
        void paySuccess(String payinfo);

        void payCancle();

        void payFailed(Throwable e);

        void payLog(String msg);

        void payCurrent(String payInfo);
    }

    public interface SDKLoadingListener {
        void startLoading();

        void hideLoading();
    }

    /**
     * Adapts the pay module's callback to the game's SDKPayListener through a SoftReference, so
     * once the listener has been collected each callback does nothing.
     */
    static class SDKPayModuleListener implements IPayModule.OnSDKPayListener {

        private SoftReference<SDKPayListener> listenerSoftReference;

        public SDKPayModuleListener(SDKPayListener payListener) {
            listenerSoftReference = new SoftReference<SDKPayListener>(payListener);
        }

        @Override
        public void paySuccess(String payinfo) {
            if (listenerSoftReference.get() != null) {
                listenerSoftReference.get().paySuccess(payinfo);
            }
        }

        @Override
        public void payCancle() {
            if (listenerSoftReference.get() != null) {
                listenerSoftReference.get().payCancle();
            }
        }

        @Override
        public void payFailed(Exception e) {
            // The module's Exception is passed on unchanged as the listener's Throwable.
            if (listenerSoftReference.get() != null) {
                listenerSoftReference.get().payFailed(e);
            }
        }

        @Override
        public void payLog(String msg) {
            if (listenerSoftReference.get() != null) {
                listenerSoftReference.get().payLog(msg);
            }
        }
    }

    /**
     * Reports a completed account switch to the game as logoutSuccess on the logout listener.
     */
    static class SwitchListener implements ILoginModule.OnSwitchSuccessListener {

        private SoftReference<SDKLogoutListener> reference;

        public SwitchListener(SDKLogoutListener listener) {
            reference = new SoftReference<SDKLogoutListener>(listener);
        }

        @Override
        public void switchSuccess() {
            SDKLogoutListener listener = this.reference.get();
            if (listener != null) {
                listener.logoutSuccess();
            }
        }
    }

    /**
     * Wraps the game's SDKLoginListener for the login module; success, cancel and failure map to
     * loginSuccess, loginCancle and loginErr, while bind callbacks go through sentBindData and
     * sentBindResult instead.
     */
    static class LoginModuleListener implements ILoginModule.OnSDKLoginListener {

        private SoftReference<SDKLoginListener> reference;

        public LoginModuleListener(SDKLoginListener loginListener) {
            reference = new SoftReference<SDKLoginListener>(loginListener);
        }

        @Override
        public void success(Account account) {
            if (reference.get() != null) {
                Log.d("HNSDK", "Login Sucess Back");
                reference.get().loginSuccess(account);
            }
        }

        @Override
        public void cancle() {
            if (reference.get() != null) {
                reference.get().loginCancle();
            }
        }

        @Override
        public void failer(Throwable e) {
            if (reference.get() != null) {
                reference.get().loginErr(e);
            }
        }


    }

    /**
     * Holds the game's logout listener softly, like the other adapters, and logs before and after
     * delivery.
     */
    static class LogoutListener implements ILoginModule.OnLogoutSuccessListener {

        private SoftReference<SDKLogoutListener> reference;

        public LogoutListener(SDKLogoutListener listener) {
            this.reference = new SoftReference<SDKLogoutListener>(listener);
        }

        @Override
        public void logoutSuccess() {
            Log.i("juhua", "logout is succeed  回调监听触发");
            SDKLogoutListener listener = reference.get();
            if (listener != null) {
                Log.i("juhua", "logout is succeed  回调监听发送成功");
                listener.logoutSuccess();
            }
        }
    }


    /**
     * Set once by initConfigeration and null before that call.
     */
    private SDKConfiguration configuration;


    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first loads
     * HNSDK, which must therefore have one, normally the main thread.
     */
    Handler mHandler = new Handler();


    // 每10秒检查一次数据库中未完成的支付并补单
    Runnable payCheckRunnable = new Runnable() {

        @Override
        public void run() {
            // count only feeds these log lines and grows by one on each pass.
            Log.i("juhua", "juhua mHandler  create " + count);
            count = count + 1;
            // Reads context, which onCreate sets right after posting this runnable with a 100 ms
            // delay, so it is in place by the first run.
            List<PayInfo> payInfoList = AccountDBManager.getManager(context).getFailPayInfoList();

            if (payInfoList != null && payInfoList.size() > 0) {
                for (int i = 0; i < payInfoList.size(); i++) {

                    PayInfo payInfo = payInfoList.get(i);
                    // verification may start a network request per record; a record that is still
                    // pending will be picked up again on the next pass.
                    verification(payInfo);
                    Log.i("juhua", "juhua create " + payInfoList.get(i).getGoogleOrderId());
                }

            }
            Log.i("juhua", "juhua create " + count);
            showDataInfo();
            // Re-posts itself every 10 seconds, so once onCreate starts it, the loop keeps
            // running; nothing in this class removes the callback.
            mHandler.postDelayed(this, 10000);
        }
    };


    int count = 0;


    // google登录需要进行的初始化变量-------------------------------------------------------------
    private Activity context;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that onActivityResult matches to route the Google sign-in result to
     * handleSignInResult.
     */
    private static final int RC_SIGN_IN = 10001;
    // google登陆变量的声明定义完毕-----------------------------------------------------------


// fcaebook登录需要进行的初始化变量------------------------------------------------------------------
    /**
     * 回调管理者
     */
    private CallbackManager callbackManager;


// facebook初始化变量声明定义完毕------------------------------------------------------------------


    public SDKPayListener getPayListener() {
        return payListener;
    }

    /**
     * google登录配置代码块
     */
    private void initGoogleLoginConfig() {
        // Reads the client id that initConfigeration stored in the login module; the same id is
        // used for both the server auth code and the ID token, and handleSignInResult sends only
        // the auth code to the server.
        String serverID = getInstance().getConfiguration().getLoginModule().getServerClientID();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverID)
                .requestIdToken(serverID)
                .requestEmail()
                .build();
        // Needs context, which is why onCreate assigns context before calling this.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }


    // Facebook登录配置
    private void initFacebookLoginConfig() {
        // This CallbackManager only sees activity results that onActivityResult forwards, which
        // happens only while loginType equals FACEBOOK_LOGIN.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token = loginResult.getAccessToken();
                        // The token is not sent yet; a Graph "me" request runs first so the
                        // profile name can be attached to the Account.
                        facebookLoginSucceed(token);

                    }

                    @Override
                    public void onCancel() {
                        Log.e("OVLoginActivity", "LocalLogin - onCancel");
                        Toast.makeText(context, context.getResources().getString(R.string.login_cancer), Toast.LENGTH_LONG).show();
                        // Cancel and error go to the login module, not straight to the game
                        // listener.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("OVLoginActivity", "LocalLogin - onError: " + exception.getMessage() + "\n " + exception.toString());
                        Toast.makeText(context, "Login in Error: " + exception.getMessage() + "\n " + exception.toString(), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(exception);
                    }
                });
    }


    private void facebookLoginSucceed(final AccessToken token) {
        /**
         * 重新读取用户信息
         */
        GraphRequest req = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Without a profile object the flow stops here, and the login module gets neither
                // a success nor a failure call.
                if (object == null) {
                    return;
                }

                facebookLogin(token, object);

            }
        });
        // Runs asynchronously; onCompleted arrives later on the callback thread.
        req.executeAsync();
    }


    // google登录，第二段的逻辑-------------------------------------------------------------------
    public void fastLogin() {
        // Delegates entirely to the login module.
        configuration.getLoginModule().fastLogin();

    }


    /**
     * Account-type codes sent as loginEntity.type and used as prefixes in bind result strings: 3
     * and 4 tag Facebook and Google logins, and 5 is the type of the login that follows a Facebook
     * bind.
     */
    private int FACEBOOK_LOGIN = 3;
    private int GOOGLE_LOGIN = 4;
    private int FACEBOOK_BIND = 5;
    private int GOOGLE_BIND = 6;



    /**
     * Set by openWithFacebook or openWithGoogle and read only when the asynchronous result
     * arrives, so a second open before the first result returns changes which branch the first
     * result takes.
     */
    private boolean isLoginType = false;//为false时是绑定


    /**
     * 使用Facebook登录
     * isLoginType  默认是false,绑定，登录是选择true
     */
    public void openWithFacebook(boolean isLoginType) {
        // loginType must be set before the Facebook flow starts, since onActivityResult forwards
        // to callbackManager only when it equals FACEBOOK_LOGIN.
        loginType = FACEBOOK_LOGIN;
        this.isLoginType = isLoginType;
        getInstance().getConfiguration().getLoginModule().loginStart();
        // Logging out first makes Facebook ask for sign-in again instead of reusing a cached
        // session.
        LoginManager.getInstance().logOut();
        // Uses the Activity stored by onCreate, not one supplied by the caller.
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
    }


    /**
     * 使用Google登录
     * isLoginType  默认是false,绑定，登录是选择true
     */
    public void openWithGoogle(boolean isLoginType) {
        // Signing out first makes the account picker appear again instead of reusing the last
        // account.
        mGoogleSignInClient.signOut();
        loginType = GOOGLE_LOGIN;
        this.isLoginType = isLoginType;
        GoogleSignIn.getLastSignedInAccount(context);

        getInstance().getConfiguration().getLoginModule().loginStart();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result comes back through the host Activity's onActivityResult, which has to forward
        // to HNSDK.onActivityResult for RC_SIGN_IN to be handled.
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    // Facebook 登陆核心代码段。
    private void facebookLogin(AccessToken token, final JSONObject fuser) {


        // Login branch: the Facebook access token itself is sent as username with type 3 and
        // signed with the app key.
        if (isLoginType) {
            LoginRequestEntity loginEntity = new LoginRequestEntity();
            loginEntity.appid = getInstance().getConfiguration().getAppId();
            loginEntity.type = FACEBOOK_LOGIN;
            loginEntity.username = token.getToken();
            loginEntity.generateSign(getInstance().getConfiguration().getAppKey());
            SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity data) {

                    Log.i("OVLoginActivity", new Gson().toJson(data));
                    LoginEntity.DataBean dataBean = data.getData();
                    // The server's account id and token fill the Account; the name comes from the
                    // Graph profile's "name" field, and optString gives an empty string when the
                    // field is absent.
                    Account account = new Account();
                    account.setUserId(String.valueOf(dataBean.getAccount_id()));
                    account.setAccessToken(dataBean.getToken());
                    account.setAccountType(FACEBOOK_LOGIN);
                    account.setUsername(fuser.optString("name"));
                    account.setRealWay(data.getData().getIs_real_way());
                    account.setLogin(Account.LOGIN);
                    account.setIsNew(dataBean.getIs_new());
                    account.setIsRealName(dataBean.getIs_real_name());
                    account.setPayWay(dataBean.getPay_way());
                    account.setBackInfo(data.getData().getBackinfo());
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
                }

                @Override
                public void onFailer(Throwable e) {
                    Log.i("OVLoginActivity", new Gson().toJson(e));
                    Toast.makeText(context, "WEB ERROR IS :" + new Gson().toJson(e), Toast.LENGTH_LONG).show();
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);

                }
            });
        } else {
            // The bind branch needs a logged-in account; without one it returns, and no bind
            // result is sent to the game.
            Account currentAccount = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            if (currentAccount == null) {
                return;
            }
            Log.i("juhua", "开始绑定");
            // Binds the Facebook token to the current user id, with an empty string as the third
            // argument and type 3.
            SDKAPIServer.getServer().bindAccountNew(currentAccount.getUserId(), token.getToken(), "", FACEBOOK_LOGIN, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                @Override
                public void onSuccess(BindAccountEntity data) {
                    //在这里接收到绑定成功之后，需要启动登陆。
                    String bindCode = data.getData().getToken();
                    LoginRequestEntity loginEntity = new LoginRequestEntity();
                    loginEntity.appid = getInstance().getConfiguration().getAppId();
                    // The token returned by the bind is used for a follow-up login of type
                    // FACEBOOK_BIND (5), while the resulting Account is still tagged
                    // FACEBOOK_LOGIN.
                    loginEntity.type = FACEBOOK_BIND;
                    loginEntity.username = bindCode;
                    loginEntity.generateSign(getInstance().getConfiguration().getAppKey());
                    // "3-0" is reported before the follow-up login finishes, so a later login
                    // failure does not change the bind result the game already received.
                    sentBindResult(FACEBOOK_LOGIN + "-0");
                    Log.i("juhua", "绑定成功");


                    SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity data) {

                            Log.i("EmailLoginActivity", new Gson().toJson(data));

                            LoginEntity.DataBean dataBean = data.getData();
                            Account account = new Account();
                            account.setUserId(String.valueOf(dataBean.getAccount_id()));
                            account.setAccessToken(dataBean.getToken());
                            // Tagged 3 rather than 5, so the stored account type matches a direct
                            // Facebook login.
                            account.setAccountType(FACEBOOK_LOGIN);
                            account.setUsername(fuser.optString("name"));
                            account.setRealWay(data.getData().getIs_real_way());
                            account.setLogin(Account.LOGIN);
                            account.setIsNew(dataBean.getIs_new());
                            account.setIsRealName(dataBean.getIs_real_name());
                            account.setPayWay(dataBean.getPay_way());
                            account.setBackInfo(data.getData().getBackinfo());

                            HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);


                        }

                        @Override
                        public void onFailer(Throwable e) {
                            Log.i("EmailLoginActivity", new Gson().toJson(e));
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                        }
                    });


                }

                @Override
                public void onFailer(BindAccountEntity data) {

                    // A server refusal yields "3-" plus the server's status; a status of 1001, for
                    // example, gives "3-1001".
                    sentBindResult(FACEBOOK_LOGIN + "-" + data.getStatus());
                    Log.i("juhua", "绑定失败" + data.getStatus() + data.getMsg());
                }

                @Override
                public void NetOnFailer(Throwable e) {
                    // Network failures use the fixed status 3003, giving "3-3003".
                    sentBindResult(FACEBOOK_LOGIN + "-" + "3003");
                }


            });
        }

    }


    /**
     * Any exception from the login module, including one from a null configuration, is printed and
     * swallowed, so the caller gets no signal that login did not start.
     */
    public void beginLogin(Context context) {
        try {
            // Builds a new SoftReference adapter around whichever loginListener is registered at
            // the moment of the call.
            configuration.getLoginModule().beginLogin(context, new LoginModuleListener(loginListener));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 登出方法
     */
    public void logout() {
        // Unlike beginLogin there is no try/catch, so calling this before initConfigeration throws
        // to the caller.
        configuration.getLoginModule().logout(new LogoutListener(logoutListener));

    }

    /**
     * 账号切换
     */
    public void switchAccount(Context context) {
        // Switching reports back through the logout listener by way of SwitchListener.
        configuration.getLoginModule().switchAccount(context, new SwitchListener(logoutListener));
    }


    /**
     * 设置谷歌登录的ServerClientID
     *
     * @param serverClientId
     */
    public void setGoogleServerClientID(String serverClientId) {
        // Called from initConfigeration right after configuration is assigned, so the login module
        // is already reachable.
        configuration.getLoginModule().setGoogleServerClientID(serverClientId);

    }

    /**
     * 支付方法，传入支付ID。
     *
     * @param context
     * @param payID
     * @param cpProductCode
     * @param produceName
     * @param cpOrderId
     * @param organOrder
     */
    public void beginPay(Activity context, int payID, String cpProductCode, String produceName, String amount, String cpOrderId, String organOrder) {
        // With no logged-in account, login is started and this payment is dropped; the game has to
        // call beginPay again after login succeeds.
        Account baseAccount = getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua", "开始支付");
        if (baseAccount == null) {
            beginLogin(context);
            Log.i("juhua", "帐号为空，重新支付");
        } else {
            Log.i("juhua", "进入原生谷歌支付");
            // Both callbacks of this listener have empty bodies, so the payment outcome does not
            // come back through this method.
            GooglePayHelper.getInstance().googlePay(context, payID, amount, cpProductCode, produceName, cpOrderId, organOrder, new GooglePayHelper.GooglePayListener() {
                @Override
                public void paySuccess() {
                }

                @Override
                public void payFaile() {

                }
            });
        }


    }


    /**
     * 普通支付流程
     *
     * @param context
     * @param cpProductCode
     * @param produceName
     * @param amount
     * @param cpOrderId
     * @param organOrder
     */
    public void beginPay(Activity context, String cpProductCode, String produceName, String amount, String cpOrderId, String organOrder) {


        // Same flow as the overload above, with payID fixed at 0.
        Account baseAccount = getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua", "开始支付");
        if (baseAccount == null) {
            beginLogin(context);
            Log.i("juhua", "帐号为空，重新支付");
        } else {
            Log.i("juhua", "进入原生谷歌支付");

            GooglePayHelper.getInstance().googlePay(context, 0, amount, cpProductCode, produceName, cpOrderId, organOrder, new GooglePayHelper.GooglePayListener() {
                @Override
                public void paySuccess() {
                }

                @Override
                public void payFaile() {

                }
            });
        }


    }

    // ------------------------------------------------------------------------工具-------------------
    public void startLoading() {
        // Ignored until registCommontLoadingListener supplies a listener.
        if (loadingListener != null) {
            loadingListener.startLoading();
        }


    }

    public void initStetho(Context context) {
        // Only logs; the context argument is not read.
        Log.i("initStetho", "initStetho init");

    }


    /**
     * 打开客服页面
     *
     * @param json
     */
    public void openServicePage(Activity activity, String json) {


        Log.i("juhua", "openServicePage is run");
        Log.i("juhua", "openServicePage json is " + json);
        // Gson throws on malformed JSON and returns null for null or empty input, so json must be
        // a non-empty object matching ServicePageEntity.
        ServicePageEntity servicePageEntity = new Gson().fromJson(json, ServicePageEntity.class);
        // Signed with the service-chat key from Const, not with the app key used for login
        // requests.
        servicePageEntity.generateSign(Const.BASE_SERVICE_CHAT_APP_KEY);
        String webData = servicePageEntity.getWebContent();

        // isPortrait 2 opens the portrait page and 1 opens ServicePageActivity; any other value
        // opens nothing.
        if (servicePageEntity.getIsPortrait() == 2) {
            Intent intent = new Intent();
            // The generated page content travels to the activity as the "webData" extra.
            intent.putExtra("webData", webData);
            intent.setClass(activity, ServicePagePortraitActivity.class);
            activity.startActivity(intent);
        } else if (servicePageEntity.getIsPortrait() == 1) {

            Intent intent = new Intent();
            intent.putExtra("webData", webData);
            intent.setClass(activity, ServicePageActivity.class);
            activity.startActivity(intent);

        }
    }

    public void endLoading() {
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
    }

    public void sentBindData(String bindTypes) {
        // Bind information is dropped when no login listener is registered.
        if (loginListener != null) {
            loginListener.bindInfo(bindTypes);
        }
    }

    public void sentBindResult(String result) {
        // Receives strings such as "4-0"; dropped when no login listener is registered.
        if (loginListener != null) {
            loginListener.bindResult(result);
        }
    }

    private BindTypeEntity bindTypeEntity;


    public void setBindTypeEntity(BindTypeEntity bindTypeEntity) {
        // Null is ignored, so once set, the entity cannot be cleared through this setter.
        if (bindTypeEntity != null) {
            this.bindTypeEntity = bindTypeEntity;
        }

    }

    public BindTypeEntity getBindTypeEntity() {
        return bindTypeEntity;
    }

    public void sentLoginSucceed(Account account) {
        // Goes straight to the game listener, bypassing the login module and the SoftReference
        // adapter.
        if (loginListener != null) {
            loginListener.loginSuccess(account);
        }
    }



    public void onCreate(Activity context) {
        // inInit makes the setup run once per process; later calls, even with a new Activity, keep
        // the first Activity in context.
        if (!inInit) {
            // Payment setup gets the Activity passed in before context is stored.
            GooglePayHelper.getInstance().initGooglePayment(context);


            // The 100 ms delay lets the rest of onCreate, including the assignment of context,
            // finish before the first pass reads the database.
            mHandler.postDelayed(payCheckRunnable, 100);

            // Must come before the two init calls below, since both read context.
            this.context = context;
            initFacebookLoginConfig();
            initGoogleLoginConfig();
            inInit = true;
            // The privacy prompt is shown only when this Const flag equals 1.
            if (Const.BASE_PRIVATE_PRIVACY == 1) {
                alertUserAgreement();
            }
        }
    }

    /**
     * Shows PrivacyPolicyActivity with request code 3000 until the user has accepted once;
     * onActivityResult stores the acceptance in the same preferences file under the same key.
     */
    private void alertUserAgreement() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        boolean agreementFlag = sharedPreferences.getBoolean("userAgreementResult", false);
        if (agreementFlag) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, PrivacyPolicyActivity.class);
        context.startActivityForResult(intent, 3000);
    }

    public void reDisPay(Activity activity) {
        Log.i("juhua", "reDisPay is run");
        // Delegates the check of unfinished purchases to GooglePayHelper.
        GooglePayHelper.getInstance().checkUnfinishList();
    }

    public void delAccount(){
        // Requires a logged-in account, since the user id is read without a check.
        Account baseAccount = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        SDKAPIServer.getServer().delAccount(baseAccount.getUserId(), new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data) {
                Log.i("OVLoginActivity", new Gson().toJson(data));
                // Status arrives as a string; "0" maps to deleteSuccess, any other number to
                // deleteFailed, and a non-numeric value makes parseInt throw
                // NumberFormatException.
                if(Integer.parseInt(data.getStatus()) == 0){
                    delListener.deleteSuccess();
                }else{
                    delListener.deleteFailed();
                }
            }

            @Override
            public void onFailer(Throwable e) {
                Log.i("OVLoginActivity", new Gson().toJson(e));
                // A network failure is reported the same way as a server refusal.
                delListener.deleteFailed();
            }
        });

    }
    // ------------------------------------------------------------------------工具-------------------

    // 隐私政策
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The privacy result is recognised by result code 2000 whatever the request code, and data
        // must be non-null then. Refusal finishes the Activity and kills the process; acceptance
        // is saved so alertUserAgreement stops showing the page.
        if (resultCode == 2000) {
            boolean privacyResult = data.getBooleanExtra("privacy", false);
            if (!privacyResult) {
                context.finish();
                System.gc();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("userAgreementResult", true);
                editor.apply();
            }
        }

        // Facebook results are forwarded only while the last started flow was Facebook; loginType
        // keeps that value until openWithGoogle replaces it.
        if (loginType == FACEBOOK_LOGIN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Google results are matched by request code alone, independent of loginType.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    // google第二段，得到signin之后执行的代码。-------------------------------------------------
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Runs on every RC_SIGN_IN result, including cancelled ones.
        Log.i("handleSignInResult", "handleSignInResult");

        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which the catch
            // below reports through loginFailer.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Same login and bind split as facebookLogin, but the Google server auth code is sent
            // instead of an access token.
            if (isLoginType) {

                LoginRequestEntity loginEntity = new LoginRequestEntity();
                loginEntity.appid = getInstance().getConfiguration().getAppId();
                loginEntity.type = GOOGLE_LOGIN;
                loginEntity.username = account.getServerAuthCode();

                loginEntity.generateSign(getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {

                        Log.i("OVLoginActivity", new Gson().toJson(data));
                        LoginEntity.DataBean dataBean = data.getData();
                        Account baseAccount = new Account();
                        baseAccount.setUserId(String.valueOf(dataBean.getAccount_id()));
                        baseAccount.setAccessToken(dataBean.getToken());
                        baseAccount.setAccountType(GOOGLE_LOGIN);
                        // The display name comes from the Google account rather than the server
                        // response.
                        baseAccount.setUsername(account.getDisplayName());
                        baseAccount.setRealWay(data.getData().getIs_real_way());
                        baseAccount.setLogin(Account.LOGIN);
                        baseAccount.setIsNew(dataBean.getIs_new());
                        baseAccount.setIsRealName(dataBean.getIs_real_name());
                        baseAccount.setPayWay(dataBean.getPay_way());
                        baseAccount.setBackInfo(data.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, baseAccount);
                    }

                    @Override
                    public void onFailer(Throwable e) {

                        Log.i("OVLoginActivity", new Gson().toJson(e));

                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);

                    }

                });
            } else {
                // As on the Facebook side, binding needs a logged-in account and returns silently
                // without one.
                Account currentAccount = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
                if (currentAccount == null) {
                    return;
                }
                // Binds the server auth code to the current user id with type 4 and an empty third
                // argument.
                SDKAPIServer.getServer().bindAccountNew(currentAccount.getUserId(), account.getServerAuthCode(), "", GOOGLE_LOGIN, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                    @Override
                    public void onSuccess(BindAccountEntity data) {
                        //在这里接收到绑定成功之后，需要启动登陆。
                        String bindCode = data.getData().getToken();
                        LoginRequestEntity loginEntity = new LoginRequestEntity();
                        loginEntity.appid = getInstance().getConfiguration().getAppId();
                        // Here the follow-up login uses LoginRequestEntity.TOKEN_LOGIN, whereas
                        // the Facebook bind path uses FACEBOOK_BIND.
                        loginEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                        loginEntity.username = bindCode;
                        loginEntity.generateSign(getInstance().getConfiguration().getAppKey());
                        // "4-0" is reported before the follow-up login has finished.
                        sentBindResult(GOOGLE_LOGIN + "-0");
                        SDKAPIServer.getServer().login(loginEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                            @Override
                            public void onSuccess(LoginEntity data) {
                                Log.i("EmailLoginActivity", new Gson().toJson(data));
                                LoginEntity.DataBean dataBean = data.getData();
                                Account baseAccount = new Account();
                                baseAccount.setUserId(String.valueOf(dataBean.getAccount_id()));
                                baseAccount.setAccessToken(dataBean.getToken());
                                baseAccount.setAccountType(GOOGLE_LOGIN);
                                baseAccount.setUsername(account.getDisplayName());
                                baseAccount.setRealWay(data.getData().getIs_real_way());
                                baseAccount.setLogin(Account.LOGIN);
                                baseAccount.setIsNew(dataBean.getIs_new());
                                baseAccount.setIsRealName(dataBean.getIs_real_name());
                                baseAccount.setPayWay(dataBean.getPay_way());
                                baseAccount.setBackInfo(data.getData().getBackinfo());
                                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, baseAccount);


                            }

                            @Override
                            public void onFailer(Throwable e) {

                                Log.i("EmailLoginActivity", new Gson().toJson(e));

                                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);

                            }
                        });

                    }

                    @Override
                    public void onFailer(BindAccountEntity data) {
                        // A server refusal gives "4-" plus the server's status.
                        sentBindResult(GOOGLE_LOGIN + "-" + data.getStatus());
                    }

                    @Override
                    public void NetOnFailer(Throwable e) {
                        // Network failures use the fixed status 3003, giving "4-3003".
                        sentBindResult(GOOGLE_LOGIN + "-" + "3003");
                    }
                });
            }


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
            Log.i("GoogleLogin", "Login in Error: " + e.getMessage() + "\n " + e.toString());

            // A user cancel also arrives as ApiException, so for Google it is reported through
            // loginFailer rather than loginCancle.
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);


        }


    }

    /**
     * Each listener field holds only the latest registration and may be null until the game
     * registers one.
     */
    private SDKLoginListener loginListener;
    private SDKLogoutListener logoutListener;
    private SDKDelListener delListener;
    private SDKPayListener payListener;
    private SDKLoadingListener loadingListener;
    /**
     * Holds FACEBOOK_LOGIN or GOOGLE_LOGIN from the last open call, and 0 before any.
     */
    private int loginType; // 这里记录回调的方式。

    public boolean isPayListenerNull() {
        // Equivalent to payListener == null.
        if (payListener == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Debug dump run after every payment pass; it reads the failed-payment list from the database
     * a second time.
     */
    public void showDataInfo() {
        Log.i("juhua", "开始显示数据库信息");
        List<PayInfo> payInfos = AccountDBManager.getManager(context).getFailPayInfoList();
        if (payInfos != null && payInfos.size() > 0) {
            for (int i = 0; i < payInfos.size(); i++) {
                PayInfo payInfo = payInfos.get(i);
                Log.i("juhua", "PayInfo data item" + payInfo.getGoogleOrderId() + "第" + (i + 1) + "数据");
                Log.i("juhua", "PayInfo data item" + payInfo.toString() + "第" + (i + 1) + "数据");
            }
        }
        Log.i("juhua", "显示数据库信息结束");
    }

    /**
     * Replaces any earlier listener; beginLogin wraps whichever one is current at its call.
     */
    public void registLoginListener(SDKLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void registDelListener(SDKDelListener delListener) {
        this.delListener = delListener;
    }

    public void registLogoutListener(SDKLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /**
     * Held strongly here, so the listener stays reachable while registered even where an adapter
     * references it softly.
     */
    public void registPayListener(SDKPayListener payListener) {
        this.payListener = payListener;
    }

    public void registCommontLoadingListener(SDKLoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Guards onCreate and is never reset in this class.
     */
    private boolean inInit = false;


    /**
     * These lifecycle hooks have empty bodies, so calling them has no effect.
     */
    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }



}

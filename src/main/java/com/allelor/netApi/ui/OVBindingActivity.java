/*
 * Lets the logged-in SDK account attach a Google or Facebook sign-in, and shows the bound email
 * address. initData takes the list of login types already bound, either cached in HNSDK or fetched
 * from the server, and hides the rows for types that are already bound. A tap on Google or
 * Facebook sets loginType and starts that provider's sign-in. The provider result, from
 * onActivityResult or the Facebook callback, is sent to bindAccountNew; after a successful bind, a
 * token login runs and its Account goes to the login module. Each bind outcome is also reported to
 * HNSDK as a "type-status" string, such as "4-0" for a successful Google bind.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * showBindData writes into views that initView looks up, so those lookups must already have run
 * when bind data arrives.
 */
public class OVBindingActivity extends BaseActivity {

    /**
     * Built in initGoogleLoginConfig during initData; the Google row's click handler reads it, so
     * it must be set before that tap.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Login type codes. They are matched against the server's bound-type list, passed as the bind
     * type to bindAccountNew and stored as the Account type. The Facebook and Google codes also
     * form the prefix of the results sent through sentBindResult.
     */
    private static final int LOGIN_EMAIL = 1;
    private static final int LOGIN_FACEBOOK = 3;
    private static final int LOGIN_GOOGLE = 4;

    /**
     * Stays 0 until the Facebook or Google row is tapped. onActivityResult forwards results to the
     * Facebook callback manager only while this equals LOGIN_FACEBOOK.
     */
    private int loginType;

    private LinearLayout ll_facebook_binding, ll_google_binding;
    private LinearLayout ll_email_binding;

    private TextView tv_binding_email;

    /**
     * Bound-type info for the current account. It is null until it is loaded from the HNSDK cache
     * or the server, so the email click handler checks for null before reading it.
     */
    private BindTypeEntity bindTypeEntity;
    private LinearLayout ll_other_bind;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected void initView() {
        ll_facebook_binding = findViewById(R.id.ll_facebook_binding);
        ll_google_binding = findViewById(R.id.ll_google_binding);
        ll_email_binding = findViewById(R.id.ll_email_binding);
        tv_binding_email = findViewById(R.id.tv_binding_email);
        ll_other_bind = findViewById(R.id.ll_other_bind);
        showUI();
    }

    /**
     * Sets only the starting visibility from static Const flags: each row is shown only when its
     * flag equals BASE_UI_IS_SHOW. showBindData may later hide the Google and Facebook rows again,
     * but it never shows a row this method hid.
     */
    private void showUI() {
        if(Const.BASE_UI_GOOGLE_SHOW ==Const.BASE_UI_IS_SHOW){
            ll_google_binding.setVisibility(View.VISIBLE);
        }else {
            ll_google_binding.setVisibility(View.GONE);
        }

        if(Const.BASE_UI_FACEBOOK_SHOW ==Const.BASE_UI_IS_SHOW){
            ll_facebook_binding.setVisibility(View.VISIBLE);
        }else {
            ll_facebook_binding.setVisibility(View.GONE);
        }

        if(Const.BASE_UI_EMAIL_SHOW ==Const.BASE_UI_IS_SHOW){
            ll_email_binding.setVisibility(View.VISIBLE);
        }else {
            ll_email_binding.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Both sign-in clients are set up before the bound-type lookup, so the provider rows work
        // while that request is still pending.
        initFacebookLoginConfig();
        initGoogleLoginConfig();

        // A response cached in HNSDK by an earlier fetch is reused, so reopening this screen sends
        // no request.
        bindTypeEntity = HNSDK.getInstance().getBindTypeEntity();

        if (bindTypeEntity == null) {
            // Uses the most recent account in the local database, and its result is read directly,
            // so one must exist. This can differ from the login module's current account, which
            // the bind calls use.
            Account account = AccountDBManager.getManager(OVBindingActivity.this).lastTimeLoginAccount();
            SDKAPIServer.getServer().getBindType(account.getUserId(), new SDKAPIServer.NetWorkResultListener<BindTypeEntity>() {
                @Override
                public void onSuccess(BindTypeEntity data) {
                    // The response is cached in HNSDK before the views are updated, so later
                    // visits take the else branch.
                    HNSDK.getInstance().setBindTypeEntity(data);
                    bindTypeEntity = data;
                    showBindData(bindTypeEntity);
                }

                // On failure nothing changes: rows keep their showUI visibility and bindTypeEntity
                // stays null, so the email row still opens the binding screen.
                @Override
                public void onFailer(Throwable e) {
                }
            });
        } else {
            showBindData(bindTypeEntity);
        }

    }

    /**
     * Only fills text or hides views. Example: a type list of [1, 4] sets the email text and hides
     * the Google row, but the Facebook row and ll_other_bind stay visible. A list of [3, 4] hides
     * both rows and the whole other-bind container. getData and getTypeList are read without null
     * checks.
     */
    private void showBindData(BindTypeEntity bindTypeEntity) {
        List<Integer> typeList = bindTypeEntity.getData().getTypeList();

        if(typeList.contains(LOGIN_EMAIL)){
            tv_binding_email.setText(bindTypeEntity.getData().getBindEmail());
        }

        if(typeList.contains(LOGIN_FACEBOOK)){
            Log.i("juhua","LOGIN_FACEBOOK");

            ll_facebook_binding.setVisibility(View.GONE);
        }

        if(typeList.contains(LOGIN_GOOGLE)){
            ll_google_binding.setVisibility(View.GONE);
        }

        //若绑定了谷歌和FB 则隐藏
        if(typeList.contains(LOGIN_GOOGLE) && typeList.contains(LOGIN_FACEBOOK)){
            ll_other_bind.setVisibility(View.GONE);
        }
    }

    /**
     * The same server client ID is used for both the server auth code and the ID token; only the
     * auth code is later sent to the bind endpoint. An extra scope and the email are also
     * requested.
     */
    private void initGoogleLoginConfig() {
        String serverClientID = HNSDK.getInstance().getConfiguration().getLoginModule().getServerClientID();
       GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientID)
                .requestIdToken(serverClientID)
                .requestEmail()
                .build();
        mGoogleSignInClient= GoogleSignIn.getClient(this, gso);
    }
    /**
     * The Facebook callback manager gets the result only in the Facebook flow. Google results are
     * then handled by request code alone, whatever loginType is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(loginType==LOGIN_FACEBOOK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Links the Google sign-in intent started in the click handler to its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 10001;
    /**
     * getResult throws ApiException when Google sign-in fails or is cancelled; that path only logs
     * and calls neither loginFailer nor sentBindResult. On success, the server auth code is bound
     * to the current account, and the token returned by the bind is used for a token login.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Binding targets the login module's current account.
            Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            // The loading indicator stays up across both the bind and login requests; each final
            // callback hides it.
            showLoading();
            SDKAPIServer.getServer().bindAccountNew(currentLoginAccout.getUserId(), account.getServerAuthCode(),"",LOGIN_GOOGLE, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                @Override
                public void onSuccess(BindAccountEntity data) {
                    // The bind response token becomes the username of a TOKEN_LOGIN request, and
                    // the request is signed with the app key after its fields are set.
                    String username = data.getData().getToken();
                    LoginRequestEntity loginrequest = new LoginRequestEntity();
                    loginrequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                    loginrequest.type = LoginRequestEntity.TOKEN_LOGIN;
                    loginrequest.username = username;
                    loginrequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                    // Success is reported as "4-0" before the login request is sent, so it is
                    // reported even if that login later fails.
                    HNSDK.getInstance().sentBindResult("4-0");
                    SDKAPIServer.getServer().login(loginrequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity data) {
                            hideLoading();
                            Log.i("EmailLoginActivity", "login success, account_id=" + data.getData().getAccount_id());

                            LoginEntity.DataBean bean = data.getData();
                            // A new Account is built from the login response; only the display
                            // name comes from the Google account, not the server.
                            Account account_data = new Account();
                            account_data.setUserId(String.valueOf(bean.getAccount_id()));
                            account_data.setAccessToken(bean.getToken());
                            account_data.setAccountType(LOGIN_GOOGLE);
                            account_data.setUsername(account.getDisplayName());
                            //设置是否是实名账号  -  游客还是google
                            account_data.setRealWay(data.getData().getIs_real_way());
                            //是否已登录过
                            account_data.setLogin(Account.LOGIN);
                            //是否是新用户
                            account_data.setIsNew(bean.getIs_new());
                            //是否实名用户
                            account_data.setIsRealName(bean.getIs_real_name());
                            //是否已设置过充值方式
                            account_data.setPayWay(bean.getPay_way());
                            account_data.setBackInfo(data.getData().getBackinfo());

                            // The finished Account goes to the login module, with this activity as
                            // the context.
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account_data);
                        }

                        @Override
                        public void onFailer(Throwable e) {
                            hideLoading();
                            Log.i("EmailLoginActivity", new Gson().toJson(e));
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                        }
                    });
                }
                @Override
                public void onFailer(BindAccountEntity data) {
                    hideLoading();
                    Log.i("EmailLoginActivity",data.getMsg());
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable(data.getMsg()));
                    HNSDK.getInstance().sentBindResult("4-"+data.getStatus());
                }

                @Override
                public void NetOnFailer(Throwable e) {
                    hideLoading();
                    Toast.makeText(OVBindingActivity.this,e.getMessage(),Toast.LENGTH_LONG).show();
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    HNSDK.getInstance().sentBindResult("4-"+3003);
                }
            });
        } catch (ApiException e) {
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Created in initFacebookLoginConfig. onActivityResult passes activity results into it, which
     * lets the registered LoginManager callback fire.
     */
    private CallbackManager callbackManager;

    /**
     * Registers one LoginManager callback for this activity. Success goes on to
     * facebookLoginSucceed, which fetches the profile and then calls facebookLogin. Cancel calls
     * loginCancle on the login module and error calls loginFailer, with no bind result reported in
     * either case.
     */
    private void initFacebookLoginConfig() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        final AccessToken token = loginResult.getAccessToken();
                        Log.e("OVLoginActivity", "LocalLogin - onSuccess --------" + loginResult.getAccessToken());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_cancer), Toast.LENGTH_LONG).show();
                        // Shown here and hidden only by the bind or login callbacks in
                        // facebookLogin.
                        showLoading();
                        facebookLoginSucceed(token);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("OVLoginActivity", "LocalLogin - onCancel");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_cancer), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("OVLoginActivity", "LocalLogin - onError: " + exception.getMessage() + "\n " + exception.toString());
                        Toast.makeText(getApplicationContext(), "Login in Error: " + exception.getMessage() + "\n " + exception.toString(), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(exception);
                    }
                });

    }

    /**
     * Fetches the user's profile with an async Graph "me" request for the given token. Binding
     * continues only when a profile object comes back; if it is null, nothing further happens.
     */
    private void facebookLoginSucceed(final com.facebook.AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        if (object != null) {
                            facebookLogin(token, object);
                        }
                    }
                });
        request.executeAsync();
    }

    /**
     * Follows the same order as the Google flow, with type 3. It binds the raw Facebook access
     * token, reports "3-0", then logs in with the token from the bind response.
     */
    private void facebookLogin(final com.facebook.AccessToken token, final JSONObject object) {

        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        SDKAPIServer.getServer().bindAccountNew(currentLoginAccout.getUserId(), token.getToken(),"",LOGIN_FACEBOOK, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity data) {
                String username = data.getData().getToken();
                LoginRequestEntity loginrequest = new LoginRequestEntity();
                loginrequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                loginrequest.type = LoginRequestEntity.TOKEN_LOGIN;
                loginrequest.username = username;
                loginrequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

                // Reported before the login request, so "3-0" is sent even if that login fails.
                HNSDK.getInstance().sentBindResult("3-0");
                SDKAPIServer.getServer().login(loginrequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>(){
                    @Override
                    public void onSuccess(LoginEntity data) {
                        hideLoading();
                        Log.i("EmailLoginActivity", "login success, account_id=" + data.getData().getAccount_id());

                        LoginEntity.DataBean bean = data.getData();
                        Account account = new Account();
                        account.setUserId(String.valueOf(bean.getAccount_id()));
                        account.setAccessToken(bean.getToken());
                        account.setAccountType(LOGIN_FACEBOOK);
                        // optString returns an empty string when the profile has no "name" field,
                        // so the username is never null.
                        account.setUsername(object.optString("name"));
                        //设置是否是实名账号  -  游客还是google
                        account.setRealWay(data.getData().getIs_real_way());
                        //是否已登录过
                        account.setLogin(Account.LOGIN);
                        //是否是新用户
                        account.setIsNew(bean.getIs_new());
                        //是否实名用户
                        account.setIsRealName(bean.getIs_real_name());
                        //是否已设置过充值方式
                        account.setPayWay(bean.getPay_way());
                        // The finished Account goes to the login module, with this activity as the
                        // context.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        hideLoading();
                        Log.i("EmailLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
            @Override
            public void onFailer(BindAccountEntity data) {
                hideLoading();
                Log.i("EmailLoginActivity",data.getMsg());
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable(data.getMsg()));
                HNSDK.getInstance().sentBindResult("3-"+data.getStatus());
            }

            @Override
            public void NetOnFailer(Throwable e) {
                hideLoading();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                HNSDK.getInstance().sentBindResult("3-"+3003);
            }
        });
    }

    @Override
    protected void initViewEvent() {

        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.ll_facebook_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = LOGIN_FACEBOOK;
                // The login module is told a login is starting before the provider flow begins; it
                // is later paired with loginSuccess, loginFailer or loginCancle.
                HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();

                // With a cached, unexpired token, binding starts at once. The code then still logs
                // out and runs an interactive login, and that login's success goes through the
                // registered callback into facebookLoginSucceed.
                com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    facebookLoginSucceed(accessToken);
                }
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(OVBindingActivity.this, Arrays.asList("public_profile"));
            }
        });

        findViewById(R.id.ll_google_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = LOGIN_GOOGLE;
                HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
                // The sign-in result comes back through onActivityResult under RC_SIGN_IN.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        findViewById(R.id.ll_email_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap is ignored once email is in the bound list. If bind info has not loaded
                // (null), the email binding screen opens anyway.
                if(bindTypeEntity!=null && bindTypeEntity.getData().getTypeList().contains(LOGIN_EMAIL))
                    return;

                Intent intent = new Intent(OVBindingActivity.this, BindingEmailAccountActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.tv_switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens account selection on top of this screen without finishing it.
                Intent intent = new Intent(OVBindingActivity.this, ChooseAccountActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Uses bindAccount, passes null as the second credential and signs a FACEBOOK_LOGIN request.
     * Unlike facebookLogin, it shows no loading indicator and reports no bind result.
     */
    private void bindFacebookAccount(final com.facebook.AccessToken accessToken) {

        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        SDKAPIServer.getServer().bindAccount(currentLoginAccout.getUserId(), accessToken.getToken(), null, LOGIN_FACEBOOK, new SDKAPIServer.NetWorkResultListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity data) {
                //绑定成功
                LoginRequestEntity loginrequest = new LoginRequestEntity();
                loginrequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                loginrequest.type = LoginRequestEntity.FACEBOOK_LOGIN;
                loginrequest.username = data.getData().getToken();
                loginrequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

                SDKAPIServer.getServer().login(loginrequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        Log.i("EmailLoginActivity", "login success, account_id=" + data.getData().getAccount_id());

                        LoginEntity.DataBean bean = data.getData();
                        // If the local database already has an Account for the returned id, that
                        // Account is updated instead of creating a new one. Its username is set to
                        // the Facebook user id.
                        Account account = AccountDBManager.getManager(OVBindingActivity.this).getAccount(String.valueOf(bean.getAccount_id()));
                        if (account == null) {
                            account = new Account();
                        }
                        account.setUserId(String.valueOf(bean.getAccount_id()));
                        account.setAccessToken(bean.getToken());
                        account.setAccountType(LOGIN_FACEBOOK);
                        account.setUsername(accessToken.getUserId());
                        //设置是否是实名账号  -  游客还是google
                        account.setRealWay(data.getData().getIs_real_way());
                        //是否已登录过
                        account.setLogin(Account.LOGIN);
                        //是否是新用户
                        account.setIsNew(bean.getIs_new());
                        //是否实名用户
                        account.setIsRealName(bean.getIs_real_name());
                        //是否已设置过充值方式
                        account.setPayWay(bean.getPay_way());

                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Log.i("EmailLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }

            @Override
            public void onFailer(Throwable e) {
                Toast.makeText(OVBindingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}

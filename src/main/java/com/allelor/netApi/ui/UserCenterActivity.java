/*
 * Hosts the user-center web page in a bridge WebView and answers the page's named bridge calls.
 * initData builds the page URL by appending account_id, appid, sign and ver to either the base
 * personal URL or an intent-supplied prefix. initView registers handlers the page can call to
 * close or navigate, open other SDK screens, bind a phone or email, change the stored phone, or
 * reset the password. The bind and reset handlers log out, log in again through SDKAPIServer and
 * pass the resulting account to the login module. One loading dialog field is shared by page
 * loading and the bind logins, and the activity registers with SDKActivityManager while alive.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.galrarex.H5Web.LoadingDialog;
import com.allelor.netApi.SDKActivityManager;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.js_brige.BridgeHandler;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.allelor.netApi.net.js_brige.CallBackFunction;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.UserCenterRequestEntity;

import java.util.HashMap;

public class UserCenterActivity extends AppCompatActivity {

    private BridgeWebView webView;

    /**
     * Intent extra read in initData; its value is used as a URL prefix and the query text
     * "account_id=..." is appended with no separator added, so the prefix must already end in "?"
     * or "&".
     */
    public final static String JUMP_URL_KEY = "JUMP_URL_KEY";

    private static final String TAG = "UserCenterActivity";

    /**
     * Single dialog shared by the page load and the bind logins; whichever finishes first and
     * calls hideLoading dismisses it for both.
     */
    private LoadingDialog loadingDialog;

    /**
     * Reuses an existing dialog instead of stacking a second one, so repeated calls show one
     * dialog.
     */
    protected void showLoading(){
        if(this.loadingDialog == null){
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.show();
        }else{
            this.loadingDialog.show();
        }
    }

    /**
     * Clearing the field after dismiss makes the next showLoading build a fresh dialog; calling
     * this with no dialog does nothing.
     */
    protected void hideLoading(){
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Paired with removeActivity in onDestroy.
        SDKActivityManager.getInstance().addActivity(this);

        // Lollipop and later draw content edge to edge behind transparent status and navigation
        // bars; KitKat only gets a translucent status bar; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏和导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏和导航栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置导航栏颜色
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initView must run first: it assigns webView, which initData calls loadUrl on, and it
        // registers the handlers before the page can call them.
        initView();
        initData();

    }

    private void initView(){
        webView = findViewById(R.id.user_center_webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Dismisses the dialog shown in initData once the page is fully loaded; it also
                // dismisses one shown by a bind login if still open.
                if(newProgress == 100){
                    hideLoading();
                }
            }

        });

        /**
         * 安卓注册事件
         */
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "finish: " + data);
                finish();
            }
        });

        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "back: " + data);
                // Same rule as onBackPressed: walk web history first and close the screen only
                // when there is none.
                if(webView.canGoBack()) {
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });


        webView.registerHandler("mailReg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "mailReg");
                // Closing after starting registration removes the user center from the back stack.
                Intent intent  = new Intent(UserCenterActivity.this, EmailAccountRegistActivity.class);
                startActivity(intent);
                finish();
            }
        });


        webView.registerHandler("bindPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "bindPhone");
                // Payload is a JSON object with "phone" and "password" keys, parsed into a plain
                // map.
                HashMap<String, String> map = new Gson().fromJson(data, HashMap.class);
                final String phone = map.get("phone");
                final String psw = map.get("password");

                // Logs out before reading the stored account; the first entry of getAllAccount is
                // treated as the current account, so the list must not be empty.
                HNSDK.getInstance().logout();
                final Account currentLoginAccout = AccountDBManager.getManager(UserCenterActivity.this).getAllAccount().get(0);
                // A guest account is deleted from the store, but the in-memory object stays usable
                // below for its password.
                if(currentLoginAccout.getAccountType() == Account.GUEST_TYPE) {
                    AccountDBManager.getManager(UserCenterActivity.this).deleteAccount(currentLoginAccout);
                }

                showLoading();
                LoginRequestEntity entity = new LoginRequestEntity();
                entity.type = LoginRequestEntity.PHONE_LOGIN;
                // An empty payload password falls back to the stored password, e.g.
                // {"phone":"x","password":""} logs in with the guest's saved password.
                entity.password = TextUtils.isEmpty(psw) ? currentLoginAccout.getPsw() : psw;
                entity.username = phone;
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        hideLoading();
                        // Builds a new phone-type account from the response plus the same password
                        // fallback and hands it to the login module with this activity.
                        Account account = new Account();
                        account.setPayWay(data.getData().getPay_way());
                        account.setIsRealName(data.getData().getIs_real_name());
                        account.setIsNew(data.getData().getIs_new());
                        account.setLogin(Account.LOGIN);
                        account.setPsw(TextUtils.isEmpty(psw) ? currentLoginAccout.getPsw() : psw);
                        account.setUsername(phone);
                        account.setAccountType(Account.PHONE_TYPE);
                        account.setAccessToken(data.getData().getToken());
                        account.setRealWay(data.getData().getIs_real_way());
                        account.setUserId(String.valueOf(data.getData().getAccount_id()));
                        account.setBackInfo(data.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(UserCenterActivity.this,account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        // Dismisses the dialog, shows the throwable's message and reports the
                        // failure to the login module.
                        hideLoading();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
        });

        webView.registerHandler("bindMail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "bindMail");
                // Same flow as bindPhone, but reads "email" and logs in and stores the account as
                // the email type.
                HashMap<String, String> map = new Gson().fromJson(data, HashMap.class);
                final String email = map.get("email");
                final String psw = map.get("password");
                HNSDK.getInstance().logout();
                final Account currentLoginAccout = AccountDBManager.getManager(UserCenterActivity.this).getAllAccount().get(0);
                if(currentLoginAccout.getAccountType() == Account.GUEST_TYPE) {
                    AccountDBManager.getManager(UserCenterActivity.this).deleteAccount(currentLoginAccout);
                }

                showLoading();
                LoginRequestEntity entity = new LoginRequestEntity();
                entity.type = LoginRequestEntity.EMAIL_LOGIN;
                entity.password = TextUtils.isEmpty(psw) ? currentLoginAccout.getPsw() : psw;
                entity.username = email;
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        hideLoading();
                        Account account = new Account();
                        account.setPayWay(data.getData().getPay_way());
                        account.setIsRealName(data.getData().getIs_real_name());
                        account.setIsNew(data.getData().getIs_new());
                        account.setLogin(Account.LOGIN);
                        account.setPsw(TextUtils.isEmpty(psw) ? currentLoginAccout.getPsw() : psw);
                        account.setUsername(email);
                        account.setAccountType(Account.EMAIL_TYPE);
                        account.setRealWay(data.getData().getIs_real_way());
                        account.setAccessToken(data.getData().getToken());
                        account.setUserId(String.valueOf(data.getData().getAccount_id()));
                        account.setBackInfo(data.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(UserCenterActivity.this,account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        hideLoading();
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
        });

        webView.registerHandler("changePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "changePhone: " + data);
                HashMap<String, String> map = new Gson().fromJson(data, HashMap.class);
                String phone = map.get("phone");
                // A missing or empty phone leaves everything unchanged; otherwise only the local
                // account's username is updated, with no network call.
                if (TextUtils.isEmpty(phone)) return;
                Account account = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
                account.setUsername(phone);
                AccountDBManager.getManager(UserCenterActivity.this).updateAccount(account);
                Toast.makeText(UserCenterActivity.this,R.string.change_phone_success,Toast.LENGTH_LONG).show();
            }
        });

        // Stores the new password on the current account, then logs out and logs in again with
        // that same account object.
        webView.registerHandler("resetPsw", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "resetPsw");
                HashMap<String, String> map = new Gson().fromJson(data, HashMap.class);
                String password = map.get("password");
                final Account account = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
                // Returning here leaves the session logged in and the store untouched.
                if (account == null) return;
                account.setPsw(password);
                AccountDBManager.getManager(UserCenterActivity.this).updateAccount(account);
                HNSDK.getInstance().logout();
                LoginRequestEntity entity = new LoginRequestEntity();
                entity.password = account.getPsw();
                entity.username = account.getUsername();
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                // Only EMAIL_TYPE maps to email login; every other account type, guest included,
                // is sent as a phone login.
                entity.type = account.getAccountType() == Account.EMAIL_TYPE ? LoginRequestEntity.EMAIL_LOGIN : LoginRequestEntity.PHONE_LOGIN;
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                // No loading dialog is shown for this login, unlike the bind handlers.
                SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        // Only the token is replaced; the rest of the account, including the new
                        // password, is reused as stored.
                        account.setAccessToken(data.getData().getToken());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(UserCenterActivity.this,account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
        });

        webView.registerHandler("switchAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "switchAccount data :" + data);
                finish();
                // Starts from the SDK configuration context, which may not be an Activity; Android
                // then requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent  = new Intent(HNSDK.getInstance().getConfiguration().getContext(), ChooseAccountActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HNSDK.getInstance().getConfiguration().getContext().startActivity(intent);
            }
        });


        webView.registerHandler("realWay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "realWay");
                // Restarts the SDK login flow from this activity without closing it.
                HNSDK.getInstance().beginLogin(UserCenterActivity.this);
            }
        });

        webView.registerHandler("tokenBind", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, data);
                finish();
                // The launch goes through this activity's startActivity, so no new-task flag is
                // set even though the intent is built on the SDK context.
                Intent intent  = new Intent(HNSDK.getInstance().getConfiguration().getContext(), OVBindingActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // 物理返回键按下时，判断webView是否可以返回上一页
        if(webView.canGoBack()){
            // 如果可以返回上一页，则调用WebView的goBack()方法返回上一页
            webView.goBack();
        }else{
            // 如果不能返回上一页，则关闭当前页面
            finish();
        }
    }

    /**
     * Picks one of three URLs: no prefix uses the base URL; a prefix with a logged-in account adds
     * its userId; a prefix without one leaves account_id unset.
     */
    private void initData(){
        String jumpUrl = null;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            jumpUrl = bundle.getString(JUMP_URL_KEY);
        }

        // 是否已经有登录的账户信息
        Account loginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();

            if(TextUtils.isEmpty(jumpUrl)) {
                UserCenterRequestEntity requestEntity = new UserCenterRequestEntity();
                // With no logged-in account, %s renders the null id as the literal text "null",
                // giving "account_id=null&appid=...".
                requestEntity.account_id = loginAccout != null ? loginAccout.userId : null;
                requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                // Shown before loadUrl and dismissed by the progress callback at 100.
                showLoading();

                String signedUrl = Const.BASE_PERSONAL_URL +
                        String.format("account_id=%s&appid=%s&sign=%s&ver=%s",
                                requestEntity.account_id,
                                requestEntity.appid,
                                requestEntity.sign,
                                requestEntity.ver
                        );
                webView.loadUrl(signedUrl);
                // Reassigned so the log below records the full signed URL; every branch sets it,
                // so the log never gets null.
                jumpUrl = signedUrl;

            }else {
                if(loginAccout != null){
                    UserCenterRequestEntity requestEntity = new UserCenterRequestEntity();
                    requestEntity.account_id = loginAccout.userId;
                    requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                    requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                    showLoading();


                    // E.g. a prefix ending in "?" and userId "42" gives prefix +
                    // "account_id=42&appid=...&sign=...&ver=...".
                    String signedUrl = jumpUrl +
                            String.format("account_id=%s&appid=%s&sign=%s&ver=%s",
                                    requestEntity.account_id,
                                    requestEntity.appid,
                                    requestEntity.sign,
                                    requestEntity.ver
                            );
                    webView.loadUrl(signedUrl);
                    jumpUrl = signedUrl;
                }else {
                    // account_id is never assigned here, so the signed URL carries
                    // "account_id=null".
                    UserCenterRequestEntity requestEntity = new UserCenterRequestEntity();
                    requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                    requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                    showLoading();

                    String signedUrl = jumpUrl +
                            String.format("account_id=%s&appid=%s&sign=%s&ver=%s",
                                    requestEntity.account_id,
                                    requestEntity.appid,
                                    requestEntity.sign,
                                    requestEntity.ver
                            );
                    webView.loadUrl(signedUrl);
                    jumpUrl = signedUrl;
                }
            }

        Log.i("jumpUrl",jumpUrl);
    }


    @Override
    protected void onDestroy() {
        // Android expects a WebView to be removed from the view hierarchy before destroy() is
        // called.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Dismisses a still-visible dialog so it does not outlive the activity's window.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()){
            hideLoading();
        }

        webView.destroy();
        // Unregistered before super.onDestroy so the manager stops tracking this instance.
        SDKActivityManager.getInstance().removeActivity(this);
        super.onDestroy();

    }
}

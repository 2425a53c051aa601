/*
 * Presents a sign-in screen with three server logins (email with password, Facebook and Google)
 * and a guest path that is handed to the login module's fastLogin. Setup happens in three steps:
 * initView finds views, hides disabled provider buttons and masks the password; initData sets up
 * the provider clients and fetches email suffixes that feed a suggestion popup; initViewEvent
 * wires the listeners. Each login path follows the same shape: build a LoginRequestEntity, sign it
 * with the app key and call SDKAPIServer.login. On success it fills an Account and passes it to
 * the login module's loginSuccess, and on failure it passes the error to loginFailer. Facebook and
 * Google results come back through onActivityResult, where loginType decides whether the Facebook
 * callback manager sees them, and the two text watchers share length fields that switch the email
 * button between orange and yellow.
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

import androidx.appcompat.widget.AppCompatEditText;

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
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.ui.adapter.EmailFormatPopupWindowAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Fields are filled in three places: initView, initData's network callback and the click handlers.
 * emailFormat, window and adapter are all set inside the suffix callback, so each of them stays
 * null until that request answers.
 */
public class OVLoginActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to recognise the Google sign-in intent's result;
     * results with any other code are not treated as Google.
     */
    private static final int RC_SIGN_IN = 10001;
    /**
     * Built in initGoogleLoginConfig and used by the Google button to obtain the sign-in intent.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout ll_facebook_login;
    private LinearLayout ll_google_login;
    private AppCompatEditText emailInput;
    private TextView emailLogin;
    private LinearLayout emailHolder;
    /**
     * Suggestion dropdown anchored under emailHolder; it stays null until the suffix request
     * finishes, which is why afterTextChanged checks it first.
     */
    private PopupWindow window;
    private ListView listView;
    private EmailFormatPopupWindowAdapter adapter;
    /**
     * Latest length of the email text, written in onTextChanged and read together with
     * emailPswEditTextLength to pick the login button background.
     */
    private int emailInputLength;
    /**
     * Suffixes from the server, or an empty list if the request fails. It is null only before
     * either callback runs, and each suggestion is the typed text followed by one suffix.
     */
    private List<String> emailFormat;
    private ImageView showPsw;
    private int emailPswEditTextLength;
    private AppCompatEditText emailPswEditText;
    /**
     * Created in initFacebookLoginConfig; onActivityResult forwards results to it only when
     * loginType holds the Facebook value.
     */
    private CallbackManager callbackManager;
    // 3: Facebook, 4: Google
    private int loginType;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView() {
        ll_facebook_login = findViewById(R.id.ll_facebook_login);
        ll_google_login = findViewById(R.id.ll_google_login);

        showUI();

        emailPswEditText = findViewById(R.id.et_login_password_input);
        showPsw = findViewById(R.id.iv_email_login_showPsw);
        emailInput = findViewById(R.id.email_ov_login_input);
        emailLogin = findViewById(R.id.email_login);
        emailHolder = findViewById(R.id.email_input_holder);


        // The field is masked first, so the instanceof test below sees
        // PasswordTransformationMethod and the else branch runs, leaving the field hidden with the
        // hide_password icon.
        emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            showPsw.setBackgroundResource(R.mipmap.email_view);
            emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPsw.setBackgroundResource(R.drawable.hide_password);
            emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showUI() {
        // Each provider button is shown only when its Const flag equals BASE_UI_IS_SHOW; any other
        // value removes it from the layout with GONE.
        if (Const.BASE_UI_GOOGLE_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_google_login.setVisibility(View.VISIBLE);
        } else {
            ll_google_login.setVisibility(View.GONE);
        }
        if (Const.BASE_UI_FACEBOOK_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_facebook_login.setVisibility(View.VISIBLE);
        } else {
            ll_facebook_login.setVisibility(View.GONE);
        }

        // Touches outside the activity window do not close it, so the user leaves through the back
        // arrow or the back key, and both of those report loginFailer.
        setFinishOnTouchOutside(false);

    }

    @Override
    protected void initData() {
        initFacebookLoginConfig();
        initGoogleLoginConfig();
        // The suffix request is asynchronous. Both of its callbacks build the popup and call
        // hideLoading, so the screen becomes usable whether the request succeeds or fails.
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
                Toast.makeText(OVLoginActivity.this, getString(R.string.get_email_f_err), Toast.LENGTH_SHORT).show();
                // An empty list keeps emailFormat non-null, so the editor and watcher paths still
                // run but produce no suggestion rows.
                emailFormat = new ArrayList<>();
                initEmailFormatPopupWindow();
                hideLoading();
            }
        });
    }



    private void initEmailFormatPopupWindow() {
        // Inflated with a null root, so the ListView carries no parent layout params; it becomes
        // the whole content of the popup.
        listView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout, null, false);
        adapter = new EmailFormatPopupWindowAdapter();
        listView.setAdapter(adapter);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < emailFormat.size(); i++) {
            list.add(emailInput.getText().toString() + emailFormat.get(i));
        }
        adapter.setData(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // Setting the text fires the TextWatcher. If the chosen item contains "@",
                // afterTextChanged dismisses the window first, which is why isShowing is checked
                // here.
                emailInput.setText(item);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        // Width is the holder's measured width at the moment the suffix response arrives, so the
        // dropdown lines up with the input row; height wraps the rows.
        window = new PopupWindow(listView, emailHolder.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(false);
        // Not focusable, so the email field keeps focus and keeps receiving typing while the list
        // is open.
        window.setFocusable(false);
        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initGoogleLoginConfig(){
        // The same serverClientID feeds both requestServerAuthCode and requestIdToken. The auth
        // code this produces is what handleSignInResult sends to the server as the username.
        String serverClientID = HNSDK.getInstance().getConfiguration().getLoginModule().getServerClientID();
        Log.i("GoogleLogin","serverClientID is "+serverClientID);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientID)
                .requestIdToken(serverClientID)
                .requestEmail()
                .build();
        // The client is only configured here; sign-in starts when the Google button launches its
        // intent.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void initFacebookLoginConfig() {
        // Each activity gets a fresh CallbackManager. LoginManager reaches the callback below only
        // after onActivityResult passes the result through this manager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Hands the token to facebookLoginSucceed, the same entry the button uses
                        // when a still-valid token already exists.
                        final AccessToken accessToken = loginResult.getAccessToken();
                        Log.i("OVLoginActivity", "LocalLogin - onSuccess --------" + loginResult.getAccessToken());
                        facebookLoginSucceed(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("OVLoginActivity", "LocalLogin - onCancel");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_cancer), Toast.LENGTH_LONG).show();
                        // A cancel goes to loginCancle, unlike errors, the back arrow and the back
                        // key, which all go to loginFailer.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("OVLoginActivity", "LocalLogin - onError: " + error.getMessage() + "\n " + error.toString());
                        Toast.makeText(getApplicationContext(), "facebook init error : " + error.getMessage() + "\n " + error.toString(), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(error);
                    }
                });
    }

    /**
     * Fetches the user's own Graph profile asynchronously so facebookLogin can take the display
     * name from it; the server itself receives only the access token.
     */
    private void facebookLoginSucceed(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object ends the flow here. No loading indicator is shown, and
                        // neither loginSuccess nor loginFailer is called.
                        if (object != null) {
                            facebookLogin(accessToken, object);
                        }
                    }
                });
        request.executeAsync();
    }

    private void facebookLogin(final AccessToken accessToken, final JSONObject object) {
        // Loading is shown here and hidden again in both server callbacks.
        showLoading();

        LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
        loginRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        loginRequestEntity.type = LoginRequestEntity.FACEBOOK_LOGIN;
        // The Facebook access token travels in the username field; no password is set for this
        // login type.
        loginRequestEntity.username = accessToken.getToken();
        // Signing with the app key is the last step, after appid, type and username are set; the
        // Google and email paths use the same order.
        loginRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

        SDKAPIServer.getServer().login(loginRequestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data) {
                hideLoading();
                Log.i("OVLoginActivity", "login success");

                LoginEntity.DataBean dataBean = data.getData();
                Account account = new Account();
                account.setUserId(String.valueOf(dataBean.getAccount_id()));
                account.setAccessToken(dataBean.getToken());
                account.setAccountType(Account.FACEBOOK_TYPE);
                // optString returns an empty string when the profile has no name, so the stored
                // username is never null.
                account.setUsername(object.optString("name"));
                account.setRealWay(data.getData().getIs_real_way());
                account.setLogin(Account.LOGIN);
                account.setIsNew(dataBean.getIs_new());
                account.setIsRealName(dataBean.getIs_real_name());
                account.setPayWay(dataBean.getPay_way());
                // Passes this activity along with the account; unlike the Google and email paths,
                // this one sets no back info.
                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, account);
            }

            @Override
            public void onFailer(Throwable e) {
                hideLoading();
                Log.i("OVLoginActivity", new Gson().toJson(e));
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Facebook-started results go to the callback manager, keyed on the loginType set by
        // the button click. A Google result goes to the RC_SIGN_IN branch below instead.
        if(loginType == LoginRequestEntity.FACEBOOK_LOGIN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // The Google result is read from the returned intent whatever the resultCode is; a
            // cancelled or failed sign-in surfaces as an ApiException in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.i("handleSignInResult","handleSignInResult");
        try {
            // getResult throws ApiException when sign-in failed, which skips the server login
            // entirely and jumps to the catch.
            final GoogleSignInAccount googleAccount = completedTask.getResult(ApiException.class);
            showLoading();

            LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
            loginRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
            loginRequestEntity.type = LoginRequestEntity.GOOGLE_LOGIN;
            // The server auth code, requested with serverClientID in the options, is what the
            // server receives; the display name below only labels the stored account.
            loginRequestEntity.username = googleAccount.getServerAuthCode();
            loginRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

            SDKAPIServer.getServer().login(loginRequestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity data) {
                    hideLoading();
                    Log.i("OVLoginActivity", "login success");
                    LoginEntity.DataBean dataBean = data.getData();

                    Account account = new Account();
                    account.setUserId(String.valueOf(dataBean.getAccount_id()));
                    account.setAccessToken(dataBean.getToken());
                    account.setAccountType(Account.GOOGLE_TYPE);
                    account.setUsername(googleAccount.getDisplayName());
                    account.setRealWay(data.getData().getIs_real_way());
                    account.setLogin(Account.LOGIN);
                    account.setIsNew(dataBean.getIs_new());
                    account.setIsRealName(dataBean.getIs_real_name());
                    account.setPayWay(dataBean.getPay_way());
                    account.setBackInfo(data.getData().getBackinfo());
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, account);
                }

                @Override
                public void onFailer(Throwable e) {
                    hideLoading();
                    Log.i("OVLoginActivity", new Gson().toJson(e));
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                }
            });
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
            // The Google failure goes through the same loginFailer used for network errors.
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
        }
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow counts as a failure rather than a loginCancle, and it closes the
                // screen.
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Exception("Login in Cancer"));
                finish();
            }
        });

        findViewById(R.id.ll_facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = LoginRequestEntity.FACEBOOK_LOGIN;
                // An existing unexpired token skips the Facebook dialog and goes straight to the
                // Graph profile request.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    facebookLoginSucceed(accessToken);
                } else {
                    // Logging out first clears any expired session before asking again for the
                    // public_profile permission; the result arrives through onActivityResult.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(OVLoginActivity.this, Arrays.asList("public_profile"));
                }
            }
        });
        findViewById(R.id.ll_google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginType must be set before the intent starts, because onActivityResult reads
                // it to decide whether the Facebook manager sees the result.
                loginType = LoginRequestEntity.GOOGLE_LOGIN;
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        findViewById(R.id.ll_fast_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guestLogin();
            }
        });

        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Only the Done action refreshes the dropdown. Returning false leaves the event
                // unconsumed, so the editor's normal Done handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The suffix callback assigns emailFormat just before it builds window
                            // and adapter, so a non-null list means both of them exist.
                            if (emailFormat == null) {
                                return;
                            }
                            String s = v.getText().toString();
                            // Suggestions appear only for non-empty text without "@". For example,
                            // "bob" shows one row per suffix, while "bob@" or an empty field
                            // dismisses the list.
                            if (!TextUtils.isEmpty(s) && !s.contains("@")) {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < emailFormat.size(); i++) {
                                    list.add(v.getText().toString() + emailFormat.get(i));
                                }
                                adapter.setData(list);

                                // If the dropdown is already showing, the data refresh above is
                                // enough and showing it again is skipped.
                                if (window.isShowing()) {
                                    return;
                                }
                                // Dropped 3 pixels below the holder with no horizontal offset.
                                window.showAsDropDown(emailHolder, 0, 3);
                            } else {
                                window.dismiss();
                            }
                        }
                    });
                }
                return false;
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field gives 0, which turns the login button back to yellow.
                emailInputLength = s.length();
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Until the suffix request has returned, window is null, and this early return
                // also skips the button background update at the end.
                if (window == null) {
                    return;
                }
                // Unlike the Done action, typing only updates a dropdown that is already open; it
                // never opens one.
                if (window.isShowing()) {
                    if (emailFormat == null) {
                        return;
                    }
                    String s = editable.toString();
                    if (!TextUtils.isEmpty(s) && !s.contains("@")) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < emailFormat.size(); i++) {
                            list.add(editable.toString() + emailFormat.get(i));
                        }
                        adapter.setData(list);
                    } else {
                        window.dismiss();
                    }
                }
                // The button is orange when both fields hold at least one character and yellow
                // otherwise; the lengths come from the two onTextChanged handlers.
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailLogin.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailLogin.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });

        emailPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("juhua", "emailPswEditText i = " + start + " i1 = " + before + " i2 = " + count);
                // Deleting every character gives 0 and turns the button yellow.
                emailPswEditTextLength = s.length();
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Same rule as the email watcher, so editing either field re-evaluates the button.
                // For example, email "a" with an empty password stays yellow.
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailLogin.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailLogin.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });

        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is replaced by the later setOnClickListener on the same view near
                // the end of this method, so only that later handler takes effect.
                if (HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout() == null) {
                    Intent phoneForget = new Intent(OVLoginActivity.this, PhoneLoginActivity.class);
                    startActivity(phoneForget);
                } else {
                    Intent phoneForget = new Intent(OVLoginActivity.this, UserCenterActivity.class);
                    startActivity(phoneForget);
                }
            }
        });

        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps between plain and masked text and switches the icon to match the current
                // state.
                if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    showPsw.setBackgroundResource(R.drawable.hide_password);
                    emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPsw.setBackgroundResource(R.drawable.show_password);
                    emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        findViewById(R.id.email_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = ((EditText) findViewById(R.id.email_ov_login_input)).getText().toString();
                final String psw = ((EditText) findViewById(R.id.et_login_password_input)).getText().toString();
                // The checks run in order and stop at the first failure: empty email, then
                // Util.isEmail, then password length.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_enter_email), Toast.LENGTH_LONG).show();
                    return;
                }if(!Util.isEmail(email)){
                    Toast.makeText(v.getContext(), getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
                    return;
                }
                // Passwords need at least six characters: "12345" is rejected with a toast, while
                // "123456" passes.
                if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_enter_password), Toast.LENGTH_LONG).show();
                    return;
                }
                LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
                loginRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                loginRequestEntity.type = LoginRequestEntity.EMAIL_LOGIN;
                // Unlike the social paths, this one sends the raw email and password and shows no
                // loading indicator.
                loginRequestEntity.username = email;
                loginRequestEntity.password = psw;
                loginRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

                SDKAPIServer.getServer().login(loginRequestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity data) {
                        Log.i("OVLoginActivity", "login success");
                        LoginEntity.DataBean dataBean = data.getData();

                        Account account = new Account();
                        account.setUserId(String.valueOf(dataBean.getAccount_id()));
                        // The typed password is kept on the account object alongside the server
                        // token.
                        account.setPsw(psw);
                        account.setAccessToken(dataBean.getToken());
                        account.setAccountType(Account.EMAIL_TYPE);
                        account.setUsername(email);
                        account.setRealWay(data.getData().getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(dataBean.getIs_new());
                        account.setIsRealName(dataBean.getIs_real_name());
                        account.setPayWay(dataBean.getPay_way());
                        account.setBackInfo(data.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Log.i("OVLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
        });

        findViewById(R.id.btn_email_account_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OVLoginActivity.this, EmailAccountRegistActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OVLoginActivity.this, UserCenterActivity.class);
                // Opens UserCenterActivity with the reset-password URL under JUMP_URL_KEY. Because
                // it is the last listener set on forget_password_text, it is the one that runs.
                intent.putExtra("JUMP_URL_KEY", Const.BASE_RESET_PSW_URL);
                startActivity(intent);
            }
        });

    }

    private void emailLogin() {
        Intent intent = new Intent(OVLoginActivity.this, OVLoginActivity.class);
        startActivity(intent);
    }

    private void guestLogin() {
        // Guest login is left entirely to the login module; this activity neither shows loading
        // nor finishes here.
        HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key-down only, so one press reports failure once; the event is still passed to
        // super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Exception("Login in Cancer"));
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}

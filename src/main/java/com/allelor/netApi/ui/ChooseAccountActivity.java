/*
 * Lets the user pick a stored account and log in with it. On start, the login module's current
 * account, or else the first stored account, becomes the preselected choice in currentChosed and
 * is shown in the header row. Tapping that row opens a dropdown of all stored accounts; picking
 * one replaces the choice, and deleting one runs refresh to work out the default again. The login
 * button finishes the activity, then either asks the login module for a guest fast login or sends
 * a token login built from the chosen account. The outcome is reported through the module's
 * loginStart, loginSuccess and loginFailer calls.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.ui.adapter.PopupWindowListViewAdapter;

import java.util.List;

public class ChooseAccountActivity extends BaseActivity {

    /**
     * Filled in by initView and used by initData and refresh, so initView has to run before either
     * of them.
     */
    private ImageView lastTimeLoginAccountTypeIcon;
    private TextView lastTimeLoginAccountName;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_choose_account;
    }

    @Override
    protected void initView() {

        lastTimeLoginAccountTypeIcon = findViewById(R.id.chose_account_type_icon);
        lastTimeLoginAccountName = findViewById(R.id.chose_account_name);


    }

    @Override
    protected void initData() {

        // An account the login module already holds comes before the stored list; the database is
        // read only when this is null.
        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();

        if(currentLoginAccout == null){
            AccountDBManager dbManager = AccountDBManager.getManager(this);
            List<Account> allAccount = dbManager.getAllAccount();
            // The fallback is whichever account the manager returns first, so the order of
            // getAllAccount decides the default.
            if(allAccount!=null && allAccount.size()>0){
                currentLoginAccout = allAccount.get(0);
            }
        }


        // With no account found, currentChosed stays null and the header keeps its layout
        // defaults, so the login button shows the choose-an-account toast.
        if(currentLoginAccout == null){
            return;
        }else {

            currentChosed = currentLoginAccout;
            int accountType = currentLoginAccout.getAccountType();
            // Each type gets its own label prefix and icon. Guests show their user id instead of a
            // username. A type not listed here leaves the text and icon unchanged.
            switch (accountType){
                case Account.PHONE_TYPE:
                    lastTimeLoginAccountName.setText(getString(R.string.tel)+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.login_phone_icon);
                    break;
                case Account.EMAIL_TYPE:
                    lastTimeLoginAccountName.setText(getString(R.string.email_account)+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.email_account_icon);
                    break;
                case Account.GUEST_TYPE:
                    lastTimeLoginAccountName.setText(getString(R.string.visitor)+currentLoginAccout.getUserId());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                    break;
                case Account.FACEBOOK_TYPE:
                    lastTimeLoginAccountName.setText(getString(R.string.facebook)+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.login_success_toast_icon);
                    break;
                case Account.GOOGLE_TYPE:
                    lastTimeLoginAccountName.setText(getString(R.string.google)+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.login_success_toast_icon);
                    break;
            }
        }

    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.chose_account_finish_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.chose_account_user_other_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseAccountActivity.this,OVLoginActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rl_chose_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllAccount(v);

            }
        });
        findViewById(R.id.chose_account_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With an account chosen, the activity finishes before the login outcome is known.
                // The result reaches the caller only through the login module's loginSuccess or
                // loginFailer.
                if(currentChosed == null){
                    Toast.makeText(ChooseAccountActivity.this,getResources().getString(R.string.chose_a_account),Toast.LENGTH_LONG).show();
                }else {
                    // finish is called before the request starts. The callbacks below still run
                    // and still pass this finishing activity to loginSuccess.
                    finish();
                    if (currentChosed.getAccountType() == Account.GUEST_TYPE) {
                        // A guest login is handed to fastLogin as a whole, so no token request is
                        // built here.
                        HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
                    } else {
                        // loginStart comes before the request so the module sees a start that is
                        // later matched by loginSuccess or loginFailer.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
                        LoginRequestEntity loginRequestEntity = new LoginRequestEntity();
                        loginRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                        loginRequestEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                        // In a token login the stored access token travels in the username field,
                        // not the account's username.
                        loginRequestEntity.username = currentChosed.getAccessToken();
                        // generateSign is called only after appid, type and username are set, so
                        // any of these it reads already holds its final value.
                        loginRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                        SDKAPIServer.getServer().login(loginRequestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                            @Override
                            public void onSuccess(LoginEntity data) {
                                Log.i("OVLoginActivity", new Gson().toJson(data));
                                LoginEntity.DataBean entityData = data.getData();
                                // A fresh Account is built. Username, user id and type are copied
                                // from the chosen account, while the token and the server flags
                                // come from the response, so the new token replaces the stored
                                // one.
                                Account account = new Account();
                                account.setUsername(currentChosed.getUsername());
                                account.setUserId(currentChosed.getUserId());
                                account.setAccessToken(entityData.getToken());
                                account.setRealWay(data.getData().getIs_real_way());
                                account.setAccountType(currentChosed.getAccountType());
                                account.setLogin(Account.LOGIN);
                                account.setIsNew(entityData.getIs_new());
                                account.setIsRealName(entityData.getIs_real_name());
                                account.setPayWay(entityData.getPay_way());
                                account.setBackInfo(data.getData().getBackinfo());
                                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(ChooseAccountActivity.this, account);
                            }

                            @Override
                            public void onFailer(Throwable throwable) {
                                // The failure goes only to the login module, because this activity
                                // is already finishing and shows nothing.
                                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(throwable);
                                throwable.printStackTrace();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * The account the login button acts on. initData, a popup pick and refresh all set it; null
     * means nothing is chosen.
     */
    private Account currentChosed;
    /**
     * The popup currently shown, if any. It is cleared when an item is picked so the next tap
     * builds a new one.
     */
    private PopupWindow window;
    /**
     * Builds a dropdown as wide as the anchor's measured width and shows it 3 pixels below the
     * anchor. When there are no stored accounts it returns without showing anything.
     */
    private void showAllAccount(View anchor) {

        AccountDBManager dbManager = AccountDBManager.getManager(this);
        final List<Account> allAccount = dbManager.getAllAccount();

        if(allAccount == null || allAccount.size() <= 0)
            return;

        View popupListViewRoot = LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout,null,false);

        // The inflated layout's root must itself be a ListView, or this cast throws
        // ClassCastException.
        ListView listView = (ListView) popupListViewRoot;

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                final Account account = (Account) adapterView.getItemAtPosition(position);
                currentChosed = account;

                // These lookups use the same ids as initView, so they find the same views as the
                // fields.
                ImageView lastTimeLoginAccountTypeIcon = findViewById(R.id.chose_account_type_icon);
                TextView  lastTimeLoginAccountName = findViewById(R.id.chose_account_name);

                int accountType = account.getAccountType();
                switch (accountType){
                    case Account.PHONE_TYPE:
                        lastTimeLoginAccountName.setText(getString(R.string.tel)+account.getUsername());
                        lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.login_phone_icon);
                        break;
                    case Account.EMAIL_TYPE:
                        lastTimeLoginAccountName.setText(getString(R.string.email_account)+account.getUsername());
                        lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.email_account_icon);
                        break;
                    case Account.GUEST_TYPE:
                        lastTimeLoginAccountName.setText(getString(R.string.visitor)+account.getUserId());
                        lastTimeLoginAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                        break;
                    // Here Facebook and Google share a generic account label and icon, while
                    // initData gives each its own label.
                    case Account.FACEBOOK_TYPE:
                    case Account.GOOGLE_TYPE:
                        lastTimeLoginAccountName.setText(getString(R.string.account)+account.getUsername());
                        lastTimeLoginAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                        break;
                }
                // Dismissing after a pick closes the dropdown once the header shows the new
                // choice.
                if(window != null){
                    window.dismiss();
                    window = null;
                }

            }
        });

        PopupWindowListViewAdapter popupWindowListViewAdapter = new PopupWindowListViewAdapter();
        listView.setAdapter(popupWindowListViewAdapter);
        // The adapter gets the list read when the popup opened, so accounts added later do not
        // show until it is opened again.
        popupWindowListViewAdapter.setAccounts(allAccount);

        // After a delete, the header and currentChosed are worked out again, since the deleted
        // account may have been the one chosen. The popup itself stays open.
        popupWindowListViewAdapter.setOnDeleteAccountListener(new PopupWindowListViewAdapter.OnDeleteAccountListener() {
            @Override
            public void deleted() {
                refresh();

            }
        });


        window = new PopupWindow(popupListViewRoot,anchor.getMeasuredWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置一个触摸以外区域取消窗体
        window.setOutsideTouchable(true);
        // Focusable lets the popup take key and touch input. The transparent background gives
        // PopupWindow the drawable that outside-touch dismissal relies on.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.showAsDropDown(anchor,0,3);

    }

    /**
     * Repeats the choice made in initData after an account is deleted: the module's current
     * account first, else the first stored account. When neither exists, the selection is cleared.
     */
    private void refresh() {

        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();

        if(currentLoginAccout == null){
            AccountDBManager dbManager = AccountDBManager.getManager(this);
            List<Account> allAccount = dbManager.getAllAccount();
            if(allAccount!=null && allAccount.size()>0){
                currentLoginAccout = allAccount.get(0);
            }
        }

        if(currentLoginAccout != null){
            currentChosed = currentLoginAccout;
            int accountType = currentLoginAccout.getAccountType();
            switch (accountType){
                case Account.PHONE_TYPE:
                    lastTimeLoginAccountName.setText("电话 "+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.login_phone_icon);
                    break;
                case Account.EMAIL_TYPE:
                    lastTimeLoginAccountName.setText("邮箱 "+currentLoginAccout.getUsername());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.mipmap.email_account_icon);
                    break;
                case Account.GUEST_TYPE:
                    lastTimeLoginAccountName.setText("游客 "+currentLoginAccout.getUserId());
                    lastTimeLoginAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
                    break;
            }
        }else{
            // Clearing the choice makes the login button show the toast instead of logging in with
            // a deleted account.
            currentChosed = null;
            lastTimeLoginAccountName.setText(getString(R.string.chose_a_account));
            lastTimeLoginAccountTypeIcon.setBackgroundResource(R.drawable.chose_account_icon_acc_type);
        }

    }
}

/*
 * Declares the login operations a login module offers: starting a login and reporting how it
 * ended, logout, switching accounts, and holding a Google server client ID. Three nested callback
 * interfaces tell the caller that a logout, an account switch or an SDK login has finished.
 */
package com.allelor.netApi.login;

import android.content.Context;

import com.allelor.netApi.db.model.Account;

public interface ILoginModule {
    void fastLogin();

    void loginStart();

    void switchAccount(Context context, OnSwitchSuccessListener switchSuccessListener);

    void loginSuccess(Context context, Account account);

    void loginFailer(Throwable e);

    void beginLogin(Context context, OnSDKLoginListener loginSuccessListener);

    void logout(OnLogoutSuccessListener logoutSuccessListener);

    void loginCancle();

    void setGoogleServerClientID(String serverClientID);


    String getServerClientID();

    public Account getCurrentLoginAccout();

    public interface OnLogoutSuccessListener {
        void logoutSuccess();
    }

    public interface OnSwitchSuccessListener {
        void switchSuccess();
    }


    public interface OnSDKLoginListener {
        void success(Account account);

        void failer(Throwable e);

        void cancle();

    }


}

/*
 * Request body for the signlog endpoint. It uses the same login-type constants and signed layout
 * as the login request, but also keeps the text that was hashed.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class SignLogRequestEntity implements IRequestEntity{

    public static final int PHONE_LOGIN = 0;//手机登录
    public static final int EMAIL_LOGIN = 1;//邮箱登录
    public static final int GUEST_LOGIN = 2;//游客登录
    public static final int FACEBOOK_LOGIN = 3;//facebook登录
    public static final int GOOGLE_LOGIN = 4;//google登录
    public static final int TOKEN_LOGIN = 5;//token登录

    public String appid = "";
    public int type = PHONE_LOGIN;
    public String username = "";
    public String password = "";
    public String code = "";
    private String ver = "";
    public String sign = "";
    /**
     * Being transient, unSign is left out of Java serialization and, by default, out of Gson
     * output. After signing it holds the full hashed text, key included.
     */
    private transient String unSign = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        unSign = String.format("appid=%s&code=%s&password=%s&type=%s&username=%s&ver=%s",appid,code,password,type,username,ver)+key;
        sign = Util.md5(unSign);
    }
}

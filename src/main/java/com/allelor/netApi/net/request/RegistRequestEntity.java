/*
 * Request body for creating an account by phone, email or as a guest, chosen by type. generateSign
 * hashes the same key layout as the login request, with the key appended.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class RegistRequestEntity implements IRequestEntity{

    public static final int PHONE_REGIST = 0;//手机注册
    public static final int EMAIL_REGIST = 1;//邮箱注册
    public static final int Guest_REGIST = 2;//游客注册

    public String appid = "";
    public int type = PHONE_REGIST;
    public String username = "";
    public String password = "";
    public String code = "";
    private String ver = "";
    private String sign = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        // With type left at PHONE_REGIST, the signed text contains 'type=0'.
        sign = Util.md5(String.format("appid=%s&code=%s&password=%s&type=%s&username=%s&ver=%s",appid,code,password,type,username,ver)+key);
    }
}

/*
 * Request body for binding an account. generateSign derives the signature from every other field,
 * so those fields must be set before it is called.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class BindAccountRequestEntity implements IRequestEntity{
    public String accountId = "";
    public String appid = "";
    public String code = "";
    public String password = "";
    private String sign = "";
    public int type = 1;
    public String username = "";
    private String ver = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        // Keys are in alphabetical order and the key is appended with no separator; an int type
        // prints as its digits, so 1 gives 'type=1'.
        sign = Util.md5(String.format("accountId=%s&appid=%s&code=%s&password=%s&type=%s&username=%s&ver=%s",accountId,appid,code,password,type,username,ver)+key);
    }
}

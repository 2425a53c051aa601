/*
 * Request body naming an account by account_id. generateSign overwrites the public ver with the
 * build value and hashes account_id, appid and ver with the key appended.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class UserCenterRequestEntity implements IRequestEntity{
    public String account_id = "";
    public String appid = "";
    public String ver = "";
    public String sign = "";


    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("account_id=%s&appid=%s&ver=%s",account_id,appid,ver)+key);
    }
}

/*
 * Request body for a web payment order carrying amount, type and paysign alongside the ids.
 * generateSign overwrites the public ver with the build value, then hashes the fields in
 * alphabetical key order with the key appended.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class H5WebRequestEntity implements IRequestEntity {
    public String accountId = "";
    public String amount = "";
    public String appid = "";
    public String cpOrderId = "";
    public String paysign = "";
    private String sign = "";
    public String type = "";
    public String ver = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("accountId=%s&amount=%s&appid=%s&cpOrderId=%s&paysign=%s&sign=%s&type=%s&ver=%s",accountId,amount,appid,cpOrderId,paysign,sign,type,ver)+key);
    }
}

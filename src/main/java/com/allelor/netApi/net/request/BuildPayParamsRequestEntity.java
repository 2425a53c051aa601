/*
 * Request body for building a payment order. generateSign stamps ver from the build and hashes all
 * nine values with the key appended, so every field must be final before it is called.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class BuildPayParamsRequestEntity implements IRequestEntity {
    public String accountId = "";
    public String appid = "";
    private String sign = "";
    private String ver = "";
    public String cpOrderId = "";
    public String callbackinfo = "";
    public String channel = "";
    public String productCode = "";
    public String productName = "";
    public int type;

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        // type has no initializer, so it defaults to 0 and signs as 'type=0' if never set.
        sign = Util.md5(String.format("accountId=%s&appid=%s&callbackinfo=%s&channel=%s&cpOrderId=%s&productCode=%s&productName=%s&type=%s&ver=%s",accountId,appid,callbackinfo,channel,cpOrderId,productCode,productName,type,ver)+key);
    }
}

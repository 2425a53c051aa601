/*
 * Request body for a payment-center order. Its fields start null, and generateSign writes any
 * unset one as 'null' in the signed text.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class PayCenterRequestEntity implements IRequestEntity{
    public String accountId;
    public String amount;
    public String appid;
    public String callbackinfo;
    public String clientType;
    public String cpOrderId;
    public String productCode;
    public String productName;
    public String sign;
    public String ver;
    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        // Only the eight values named in this format string are signed; changing any of them after
        // this call leaves sign out of date.
        sign = Util.md5(String.format("accountId=%s&appid=%s&callbackinfo=%s&clientType=%s&cpOrderId=%s&productCode=%s&productName=%s&ver=%s",accountId,appid,callbackinfo,clientType,cpOrderId,productCode,productName,ver)+key);
    }
}

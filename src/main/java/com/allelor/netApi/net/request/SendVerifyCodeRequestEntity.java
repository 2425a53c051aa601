/*
 * Request body asking for a verification code for a phone. appid and phone start null, and
 * String.format writes an unset one as 'null' in the signed text.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class SendVerifyCodeRequestEntity implements IRequestEntity{
    public String appid;
    public String phone;
    private String sign;
    private String ver;

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("appid=%s&phone=%s&ver=%s",appid,phone,ver)+key);
    }
}

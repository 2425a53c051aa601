/*
 * Request body naming an account and app. generateSign signs accountId, appid and the build's ver,
 * so set both ids before calling it.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class BindTypeRequestEntity implements IRequestEntity {
    public String accountId = "";
    public String appid = "";
    private String sign = "";
    private String ver = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("accountId=%s&appid=%s&ver=%s",accountId,appid,ver)+key);
    }
}

/*
 * Request body carrying only appid; generateSign overwrites the public ver with the build value
 * and signs appid and ver plus the key.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class LogoUrlRequestEntity implements IRequestEntity{
    public String appid = "";
    public String ver = "";
    public String sign = "";
    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("appid=%s&ver=%s",appid,ver)+key);
    }
}

/*
 * Request body carrying csign and dsign alongside appid. generateSign sets ver from the build and
 * hashes the four values with the key appended, using the exact separators in its format string.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.BuildConfig;
import com.allelor.netApi.Util;

public class PutTestInfoRequestEntity implements IRequestEntity {
    public String appid = "";
    private String sign = "";
    private String ver = "";
    public String csign = "";
    public String dsign = "";

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(BuildConfig.VER);
        sign = Util.md5(String.format("appid=%s&csign=%s&&dsign=%s&ver=%s",appid,csign,dsign,ver)+key);
    }
}

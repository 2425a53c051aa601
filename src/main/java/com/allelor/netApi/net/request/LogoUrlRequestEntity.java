package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class LogoUrlRequestEntity implements IRequestEntity{
    public String appid = "";
    public String ver = "";
    public String sign = "";
    @Override
    public void generateSign(String key) {
        ver = String.valueOf(1.2);
        sign = Util.md5(String.format("appid=%s&ver=%s",appid,ver)+key);
    }
}

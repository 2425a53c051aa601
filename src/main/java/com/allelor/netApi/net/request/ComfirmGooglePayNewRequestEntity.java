/*
 * Request body carrying a signature and signed data. Its ver is always the literal "1.2", and its
 * fields start null, which String.format writes as 'null' in the signed text.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class ComfirmGooglePayNewRequestEntity implements IRequestEntity {
    public String appid;
    private String sign;
    public String sinature;
    public String sinedData;
    private String ver;

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(1.2);
        sign = Util.md5(String.format("appid=%s&sinature=%s&sinedData=%s&ver=%s",appid,sinature,sinedData,ver)+key);
    }
}

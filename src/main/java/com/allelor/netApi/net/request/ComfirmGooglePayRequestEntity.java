/*
 * Builds the same signed payload as the newer confirmation entity, with ver fixed at "1.2".
 * generateSign also logs the text before the key is added, and then logs the resulting sign.
 */
package com.allelor.netApi.net.request;

import android.util.Log;

import com.allelor.netApi.Util;

public class ComfirmGooglePayRequestEntity implements IRequestEntity {
    public String appid;
    private String sign;
    public String sinature;
    public String sinedData;
    private String ver;

    @Override
    public void generateSign(String key) {
        ver = String.valueOf(1.2);
        String content = String.format("appid=%s&sinature=%s&sinedData=%s&ver=%s",appid,sinature,sinedData,ver);
        Log.i("juhua", "generateSign content is "+content);
        // The key is appended only after the first log call, so the logged content excludes it.
        content +=key;
        sign = Util.md5(content);
        Log.i("juhua", "generateSign sign is "+sign);
    }
}

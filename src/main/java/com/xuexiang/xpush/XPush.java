package com.xuexiang.xpush;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.xuexiang.xpush.core.IPushClient;
import com.xuexiang.xpush.entity.PushMsg;
import com.xuexiang.xpush.util.MD5Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Push entry: init keeps the game's push client and server, register gets the client's token,
 * upLoadServiceToken binds that token to the game's player on the push server.
 */
public class XPush {
    private static final String TAG = "XPush";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    private static IPushClient sPushClient;
    private static String sAppId;
    private static String sSecret;
    private static String sHost;
    private static boolean sIsDebug;

    /**
     * host is the server's base url with its trailing "/", as SCStatistics takes it.
     */
    public static void init(Application application, IPushClient pushClient, String appId, String secret, String host, boolean isDebug) {
        sPushClient = pushClient;
        sAppId = appId;
        sSecret = secret;
        sHost = host;
        sIsDebug = isDebug;
        pushClient.init(application);
    }

    public static void register() {
        sPushClient.register();
    }

    /**
     * content is the game's JSON of the PushMsg fields (serverid, userid, accountid, lev, ...);
     * token[0], when given and not empty, is the push token, else the client's own. The message
     * is POSTed as JSON to host + "push/token" with access_token = appid + "_" + md5(secret + body),
     * as the statistics requests are signed.
     */
    public static void upLoadServiceToken(String content, String... token) {
        try {
            Gson gson = new Gson();
            PushMsg msg = gson.fromJson(content, PushMsg.class);
            msg.setAppid(sAppId);
            msg.setRegid(token.length > 0 && !TextUtils.isEmpty(token[0]) ? token[0] : sPushClient.getRegId());
            msg.setClient_type("android");
            msg.setPlatform(sPushClient.getPlatformName());
            msg.setPush_type(String.valueOf(sPushClient.getPlatformCode()));
            String body = gson.toJson(msg);
            String url = sHost + "push/token?access_token=" + sAppId + "_" + MD5Util.getMd5Value(sSecret + body);
            if (sIsDebug) {
                Log.d(TAG, "upLoadServiceToken " + url + " " + body);
            }
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "upLoadServiceToken failed", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "upLoadServiceToken " + response.code() + " " + response.body().string());
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

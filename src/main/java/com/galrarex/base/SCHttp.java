package com.galrarex.base;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP POST for the statistics sender.
 */
public class SCHttp {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static SCHttp s_instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized SCHttp sharedInstance() {
        if (s_instance == null) {
            s_instance = new SCHttp();
        }
        return s_instance;
    }

    /**
     * Posts strData to strUrl and hands the reply to the delegate before returning. It blocks, so
     * it runs on the caller's background thread (SCStsNet's send thread waits for each result).
     */
    public void HttpPost(String strUrl, String strData, SCHttpDelegate delegate) {
        Response response;
        try {
            Request request = new Request.Builder().url(strUrl).post(RequestBody.create(FORM, strData)).build();
            response = client.newCall(request).execute();
        } catch (Exception e) {
            delegate.Error(e);
            return;
        }
        try {
            delegate.Success(response.code(), response.body().byteStream());
        } finally {
            response.close();
        }
    }
}

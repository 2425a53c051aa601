/*
 * Each instance sends a single request: doPostOnExecutor builds a form body from the map, keeps
 * the listener and runs the task, which an AsyncTask allows only once. doInBackground returns the
 * body on success. Any other outcome cancels the task, so AsyncTask calls onCancelled instead of
 * onPostExecute.
 */
package com.galrarex.thirdsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One form POST on AsyncTask's thread pool; the listener hears the reply body on the UI thread,
 * or onCancelled when the request fails or the server answers with an error status.
 */
public class SdkHttpTask extends AsyncTask<Request, Void, String> {
    private static final String TAG = "SdkHttpTask";
    /**
     * One client is shared by all tasks, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private SdkHttpListener listener;

    public SdkHttpTask(Context context) {
    }

    public void doPostOnExecutor(SdkHttpListener listener, Map<String, String> params, String url) {
        this.listener = listener;
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    @Override
    protected String doInBackground(Request... requests) {
        try {
            Response response = client.newCall(requests[0]).execute();
            try {
                if (response.isSuccessful()) {
                    // The body is read into a string before the finally closes the response.
                    return response.body().string();
                }
                Log.e(TAG, requests[0].url() + " http " + response.code());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, requests[0].url() + " failed", e);
        }
        // cancel(false) doesn't interrupt this thread; it only makes AsyncTask deliver the result
        // through onCancelled.
        cancel(false);
        return null;
    }

    @Override
    protected void onPostExecute(String ret) {
        listener.onResponse(ret);
    }

    @Override
    protected void onCancelled() {
        listener.onCancelled();
    }
}

package com.galrarex.thirdsdk;

/**
 * Answer of SdkHttpTask, on the UI thread: the reply body, or onCancelled when the request failed.
 */
public interface SdkHttpListener {
    void onResponse(String ret);

    void onCancelled();
}

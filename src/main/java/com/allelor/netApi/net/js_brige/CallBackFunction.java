package com.allelor.netApi.net.js_brige;

/**
 * Answers the page's call of a BridgeHandler.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

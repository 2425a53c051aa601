package com.allelor.netApi.net.js_brige;

/**
 * Native code that a page in a BridgeWebView calls by name.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

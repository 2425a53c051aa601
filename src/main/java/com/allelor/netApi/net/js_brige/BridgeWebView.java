/*
 * Exposes a JsBridge object to page script, looks up handlers registered by name and answers
 * through evaluateJavascript. A page call arrives on a WebView background thread and is posted to
 * the UI thread. There it finds its handler in the shared map and passes it a CallBackFunction
 * bound to the call's callbackId.
 */
package com.allelor.netApi.net.js_brige;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls native handlers by name:
 * window.WebViewJavascriptBridge.callHandler(name, data, callbackId). The handler runs on the UI
 * thread; its answer reaches the page as window.onBridgeResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {

    public static final String JS_OBJECT = "WebViewJavascriptBridge";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), JS_OBJECT);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public class JsBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    // An unknown name is dropped silently, and the page's callback never fires.
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            // JSONObject.quote turns both values into quoted, escaped JavaScript
                            // string literals; the && guard skips the call when the page has no
                            // onBridgeResponse.
                            evaluateJavascript("window.onBridgeResponse && window.onBridgeResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null);
                        }
                    });
                }
            });
        }
    }
}

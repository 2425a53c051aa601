/*
 * Adapts an RxJava observer to an HttpCallback. Each stream event is passed on to the callback
 * when one was given. The observer disposes itself after an error or after completion, so it
 * handles at most one terminal event.
 */
package com.sc.scrxhttp;

import com.sc.scrxhttp.callback.HttpCallback;

import io.reactivex.observers.DisposableObserver;

public class HttpObserver<T> extends DisposableObserver<T> {
    private HttpCallback callback;

    public HttpObserver(HttpCallback callback) {
        this.callback = callback;
    }

    @Override protected void onStart() {
        if (null != callback) callback.onStart();
    }

    @Override public void onNext(T t) {
        if (null != callback) callback.onNext(t);
    }

    @Override public void onError(Throwable e) {
        if (null != callback) callback.onError(e);
        dispose();
    }

    @Override public void onComplete() {
        if (null != callback) callback.onComplete();
        dispose();
    }
}

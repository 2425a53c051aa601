/*
 * Package-private event contract that mirrors an observer: start, each item, error and completion.
 */
package com.sc.scrxhttp.callback;

interface BaseCallback<T> {
    void onStart();

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}

package com.sc.scrxhttp.callback;

/**
 * The callback an HttpObserver reports a request's events to.
 */
public abstract class HttpCallback<T> implements BaseCallback<T> {
    @Override
    public abstract void onStart();

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public abstract void onComplete();
}

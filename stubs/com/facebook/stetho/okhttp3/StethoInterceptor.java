// Stand-in for Facebook Stetho's OkHttp interceptor (a debugging bridge to Chrome dev tools, not served here): it passes the request on.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}

package com.galrarex.base;

import java.io.InputStream;

/**
 * Result of SCHttp.HttpPost: the status code and body, or the exception that stopped the request.
 */
public interface SCHttpDelegate {
    void Error(Exception e);

    // inputstream is the reply body; it is closed once Success returns.
    void Success(int code, InputStream inputstream);
}

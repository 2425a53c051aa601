/*
 * Turns a raw response body into an object of the given reflective Type; any failure is thrown to
 * the caller.
 */
package com.sc.scrxhttp.converter;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public interface IConverter<T> {
    T convert(ResponseBody body, Type type) throws Exception;
}

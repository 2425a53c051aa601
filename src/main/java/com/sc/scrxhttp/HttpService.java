/*
 * Retrofit interface whose endpoints each take a full URL per call and return the raw response
 * body as an Observable. It covers GET, POST with a prepared body, form-encoded POST and streamed
 * downloads.
 */
package com.sc.scrxhttp;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {
    @GET
    Observable<ResponseBody> get(@Url String url);

    @POST
    Observable<ResponseBody> post(@Url String url, @Body RequestBody body);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postForm(@Url String url, @FieldMap Map<String, Object> fieldMap);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Sends the string as the RANGE header exactly as given, so it must already be in byte-range
     * form for a download to resume from an offset.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url, @Header("RANGE") String lastPosition);
}

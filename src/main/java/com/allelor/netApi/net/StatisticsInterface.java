/*
 * Declares the statistics endpoints as Retrofit calls. Each method posts a multipart body to a
 * path relative to the base URL and returns an Observable of BaseStatisticsEntity. The request is
 * made only when the Observable is subscribed. Observable return types work only with an RxJava
 * call adapter on the Retrofit instance.
 */
package com.allelor.netApi.net;

import com.allelor.netApi.net.entity.BaseStatisticsEntity;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Statistics server (Const.TJ_BASE_URL). Each call posts the parts "access_token" and "data"
 * (the base64 JSON of a statistics request entity).
 */
public interface StatisticsInterface {
    @Multipart
    @POST("Statistics/login")
    Observable<BaseStatisticsEntity> statisticsLogin(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/sdkLogin")
    Observable<BaseStatisticsEntity> statisticsSDKLogin(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/register")
    Observable<BaseStatisticsEntity> statisticsRegister(@PartMap Map<String, RequestBody> params);

    /**
     * The path's camel case differs from the method name; only the path reaches the server.
     */
    @Multipart
    @POST("Statistics/deviceActive")
    Observable<BaseStatisticsEntity> statisticsDeviceactive(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/registerProcess")
    Observable<BaseStatisticsEntity> statisticsRegisterProcess(@PartMap Map<String, RequestBody> params);

    /**
     * The method name ends in Process, but it posts to Statistics/paylog.
     */
    @Multipart
    @POST("Statistics/paylog")
    Observable<BaseStatisticsEntity> statisticsPaylogProcess(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/bugReport")
    Observable<BaseStatisticsEntity> statisticsBugReport(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/online")
    Observable<BaseStatisticsEntity> statisticsOnline(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/dayOnline")
    Observable<BaseStatisticsEntity> statisticsDayOnline(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/levelProcess")
    Observable<BaseStatisticsEntity> statisticsLevelProcess(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/createRole")
    Observable<BaseStatisticsEntity> statisticsCreateRole(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/gameProcess")
    Observable<BaseStatisticsEntity> statisticsGameProcess(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/clientBug")
    Observable<BaseStatisticsEntity> statisticsClientBug(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("Statistics/drops")
    Observable<BaseStatisticsEntity> statisticsDrops(@PartMap Map<String, RequestBody> params);

    /**
     * Paths carry no leading slash, so Retrofit appends them to the base URL's path, which must
     * end in "/".
     */
    @Multipart
    @POST("Statistics/upgradeVip")
    Observable<BaseStatisticsEntity> statisticsUpgradeVip(@PartMap Map<String, RequestBody> params);
}

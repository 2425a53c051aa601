/*
 * Declares the SDK's server calls for Retrofit. Each method becomes an HTTP POST of a caller-built
 * OkHttp RequestBody to the path in its annotation. The reply is converted into the named entity
 * type and handed back as an RxJava Observable. The interface adds nothing to the body, so any
 * signature or app id must already be in it.
 */
package com.allelor.netApi.net;

import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.LogoUrlEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.net.entity.PaymentInfoEntity;
import com.allelor.netApi.net.entity.PaywayEntity;
import com.allelor.netApi.net.entity.PhoneStatusEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.H5WebRequestEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SDKAPIInterface {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path. Their case
     * is sent as written: 'Callback' here and 'callback' on the next endpoint are different paths
     * to a server that treats case as significant.
     */
    @POST("api/Callback/google")
    Observable<GooglePayParamEntity> comfirmGooglePay(@Body RequestBody body);

    @POST("api/callback/googleNew")
    Observable<GooglePayParamEntity> comfirmGooglePayNew(@Body RequestBody body);

    /**
     * 登陆以及相关操作
     */
    @POST("api/temp/signlog")
    Observable<LoginEntity> signLog(@Body RequestBody body);

    @POST("api/index/sms_sent")
    Observable<SendVerifyCodeEntity> sendVerifyCode(@Body RequestBody body);
    //注册账号
    @POST("api/index/register")
    Observable<RegistEntity> regist(@Body RequestBody body);

    /**
     * login, signLog and delAccount all reply with LoginEntity, so the three share one parsed
     * type.
     */
    @POST("api/index/token")
    Observable<LoginEntity> login(@Body RequestBody body);

    @POST("api/index/getlogo")
    Observable<LogoUrlEntity> getSDKLogo(@Body RequestBody body);

    /**
     * This call and buildSubscriptionOrder both reply with PayGoogleParamEntity; only the path
     * differs.
     */
    @POST("api/pay/buildParams")
    Observable<PayGoogleParamEntity> buildGooglePayParams(@Body RequestBody body);
    @POST("api/pay/buildSubscriptionOrder")
    Observable<PayGoogleParamEntity> buildSubscriptionOrder(@Body RequestBody body);
    @POST("api/index/payment")
    Observable<H5WebRequestEntity> generateOrder(@Body RequestBody body);

    @POST("api/index/get_bind_type")
    Observable<BindTypeEntity> getBindType(@Body RequestBody body);

    @POST("api/index/bind")
    Observable<BindAccountEntity> bindAccount(@Body RequestBody body);

    @POST("api/index/checkPhone")
    Observable<PhoneStatusEntity> checkPhoneStatus(@Body RequestBody body);

    @POST("api/pay/getPaymentInfo")
    Observable<PaymentInfoEntity> getPaymentInfo(@Body RequestBody body);

    @POST("api/index/getmailsuffix")
    Observable<EmailFormatListEntity> getEmailFormatList(@Body RequestBody body);

    @POST("api/index/del_account")
    Observable<LoginEntity> delAccount(@Body RequestBody body);

    @POST("api/index/getpayment")
    Observable<PaywayEntity> getPayway(@Body RequestBody body);

    /**
     * Both verification calls reply with GooglePayParamEntity, the same type as the two
     * confirmation calls at the top.
     */
    @POST("api/callback/googleVerifyToken")
    Observable<GooglePayParamEntity> comfirmGooglePayNewToken(@Body RequestBody body);
    @POST("api/Callback/googleVerifyUnconfirmed")
    Observable<GooglePayParamEntity> googleVerifyUnconfirmed(@Body RequestBody body);
}

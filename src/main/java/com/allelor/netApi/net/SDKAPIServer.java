/*
 * Builds the SDK's HTTP layer and offers one asynchronous call per server operation. Each call
 * turns its arguments into a request, sends it through Retrofit and RxJava, and reports back to a
 * listener on the Android main thread. A lazily created singleton sets up one OkHttpClient that
 * three Retrofit instances share: the main API base URL, an IP-based fallback, and a statistics
 * URL. Account and payment calls post signed JSON to sdkapiInterface and treat a nonzero status in
 * the reply as failure. Statistics calls post a multipart form to statisticsInterface and report
 * any parsed reply as success. When Const.IS_ENCRYPT is set, an interceptor encrypts every request
 * body, and a SocketException repoints the static sdkapiInterface at the IP fallback for all later
 * API calls.
 */
package com.allelor.netApi.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.DesEncryptionUtil;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.CustomGsonConverter.CustomGsonConverterFactory;
import com.allelor.netApi.net.entity.BaseStatisticsEntity;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.net.entity.PaymentInfoEntity;
import com.allelor.netApi.net.entity.PaywayEntity;
import com.allelor.netApi.net.entity.PhoneStatusEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.BindAccountRequestEntity;
import com.allelor.netApi.net.request.BindTypeRequestEntity;
import com.allelor.netApi.net.request.BuildPayParamsRequestEntity;
import com.allelor.netApi.net.request.CheckPhoneStatueRequestEntity;
import com.allelor.netApi.net.request.ComfirmGooglePayRequestEntity;
import com.allelor.netApi.net.request.DelAccountRequestEntity;
import com.allelor.netApi.net.request.EmailFormatRequestEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.PayListRequestEntity;
import com.allelor.netApi.net.request.PaymentInfoRequestEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;
import com.allelor.netApi.net.request.SendVerifyCodeRequestEntity;
import com.allelor.netApi.net.request.SignLogRequestEntity;
import com.allelor.netApi.net.request.statistics.BugReportStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.ClientBugReportStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.CreateRoleStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DayOnlineStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DeviceActiveStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DropsStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.GameProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.LevelProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.LoginStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.OnlineStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.PaylogProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.RegistProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.RegistStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.SDKLoginStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.UpgradeVipStatisticsRequestEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds static Retrofit state that the private constructor fills and the static logging
 * interceptor reads and replaces. Callers reach the instance methods only through getServer. Every
 * method reads the app id and keys from HNSDK's configuration at call time, so that configuration
 * must exist before any request is made.
 */
public class SDKAPIServer {
    /**
     * Main API Retrofit bound to Const.BASE_URL. The constructor assigns it, so it is null until
     * getServer has run once.
     */
    static Retrofit retrofit ;
    /**
     * Retrofit bound to Const.BASE_IP_URL. Only the logging interceptor uses it, to rebuild
     * sdkapiInterface after a SocketException.
     */
    static Retrofit retrofitIp ;
    /**
     * Retrofit bound to Const.TJ_BASE_URL for the statistics endpoints. It is built on the same
     * OkHttpClient as the others, so statistics traffic passes through the same interceptors,
     * encryption included.
     */
    static Retrofit statisticsRetrofit;
    /**
     * In milliseconds: 10 * 1000 = 10000 ms, so 10 seconds. It is applied separately to connect,
     * read and write, so one exchange can take longer than 10 s in total.
     */
    private static final int TIMEOUT = 10 * 1000;
    /**
     * Public and static so the static logging interceptor, which has no server instance at hand,
     * can replace it. Every API method reads this field at the moment it is called, so a
     * replacement takes effect on the next call and not on calls already in flight.
     */
    public static SDKAPIInterface sdkapiInterface;
    /**
     * Statistics proxy, created once in the constructor and never replaced. It keeps using
     * TJ_BASE_URL even after API calls have moved to the IP fallback.
     */
    private final StatisticsInterface statisticsInterface;
    private static String Tag = "SDKAPIServer";

    /**
     * Builds the token as appId + "_" + Util.md5(appKey + Base64(data)). Base64.DEFAULT wraps long
     * output and ends it with a newline, so the hashed text includes those newline characters, and
     * the server has to reproduce the same encoding. For example, with app id "100" the token is
     * "100_" followed by the digest of the app key joined to the encoded data. data must not be
     * null, and getBytes uses the platform default charset.
     */
    public static String getAccessToken(String data) {
        return HNSDK.getInstance().getConfiguration().getAppId() + "_" + Util.md5(HNSDK.getInstance().getConfiguration().getAppKey() + Base64.encodeToString(data.getBytes(), Base64.DEFAULT));
    }

    /**
     * Private, so instances come only from getServer. Each branch builds one OkHttpClient and
     * three Retrofit instances over it. Const.IS_ENCRYPT is read only here, so changing it after
     * the server exists has no effect on requests.
     */
    private SDKAPIServer() {
        if (Const.IS_ENCRYPT) {
            // Application interceptors run in the order they are added. The encryptor replaces the
            // body first, so the logging interceptor and the Stetho network interceptor see the
            // encrypted request, not the JSON. retryOnConnectionFailure lets OkHttp retry some
            // connection failures inside chain.proceed before the logging interceptor sees an
            // error.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(sRequestEncryptInterceptor)
                    .addInterceptor(sLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            // In encrypted mode all three Retrofit instances use CustomGsonConverterFactory to
            // turn replies into the entity types the endpoints declare.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_URL)
                    .build();

            // The fallback shares the same client, so requests sent after the switch are still
            // encrypted, logged and subject to the same timeouts.
            retrofitIp = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_IP_URL)
                    .build();

            // Statistics calls in encrypted mode pass through the encryptor too. Their whole
            // multipart encoding, boundaries included, is encrypted and sent as a single text
            // body.
            statisticsRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(Const.TJ_BASE_URL)
                    .build();
        } else {
            // Plain mode keeps the same timeouts, retry setting and logging but leaves out the
            // encryptor. Each body therefore goes out exactly as the calling method built it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(sLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            // The main API in plain mode parses replies with Gson's stock converter.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Const.BASE_URL)
                    .build();
            retrofitIp = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_IP_URL)
                    .build();

            statisticsRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(Const.TJ_BASE_URL)
                    .build();
        }
        // The proxies are created last, after all three Retrofit fields are assigned. A freshly
        // built server therefore always starts with sdkapiInterface on BASE_URL.
        // statisticsInterface is an instance field tied to this object.
        sdkapiInterface = retrofit.create(SDKAPIInterface.class);
        statisticsInterface = statisticsRetrofit.create(StatisticsInterface.class);
    }


    /**
     * Lazily created single instance; null until the first getServer call.
     */
    private static SDKAPIServer server;

    /**
     * Double-checked creation. The unsynchronized test skips the lock once the server exists. The
     * second test inside the lock stops two threads that both saw null from each building a
     * server, and from each resetting the static Retrofit fields and sdkapiInterface.
     */
    public static SDKAPIServer getServer() {
        if (server == null) {
            synchronized (SDKAPIServer.class) {
                if (server == null) {
                    server = new SDKAPIServer();
                }
            }
        }
        return server;
    }


    /**
     * Application interceptor, installed only when Const.IS_ENCRYPT is true, that replaces each
     * request's body with its encrypted text. It reads the body without a null check; every method
     * in this class supplies one, whether a JSON body or a map of form parts.
     */
    private static final Interceptor sRequestEncryptInterceptor = new Interceptor() {
        // Used when the body has no content type or the content type names no charset.
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody requestBody = request.body();
            // Serializes the body into an in-memory okio Buffer so it can be read back as a
            // string. The original RequestBody is left as it was and is discarded once the new
            // request is built.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = UTF8;
            // contentType.charset(UTF8) returns the declared charset, or UTF-8 when none is
            // declared. The JSON bodies here are created as application/json; charset=utf-8, so
            // they decode as UTF-8 either way.
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            String requestString = buffer.readString(charset);
            try {
                // Encrypts the whole body text with the DES key from HNSDK's configuration. The
                // configuration must therefore be available before any request in encrypted mode.
                requestString = DesEncryptionUtil.encrypt(requestString, HNSDK.getInstance().getConfiguration().getDesKey(), HNSDK.getInstance().getConfiguration().getDesKey());
                Log.d("RequestEncrypt", "#加密后#" + requestString);
            } catch (Exception e) {
                Log.e("SDKAPI", e.getMessage());
                e.printStackTrace();
                // Wrapping the failure in IOException matches what Interceptor.intercept may
                // throw. The call then fails, the Rx adapter hands the error to the calling
                // method's error consumer, and the listener's failure callback receives it. The
                // request is not sent when encryption throws.
                throw new IOException("request encryption failed", e);
            }
            // The new body is declared text/plain UTF-8 whatever the original type was. The server
            // therefore receives ciphertext rather than JSON or form data.
            RequestBody requestBodyNew = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), requestString);
            // post() sets the method to POST on the rebuilt request. URL and headers carry over
            // from the original, apart from the new body and its content type.
            Request requestNew = request.newBuilder().post(requestBodyNew).build();
            return chain.proceed(requestNew);
        }
    };


    /**
     * Application interceptor, installed in both modes, that logs each request and response, times
     * the exchange, and moves API traffic to the IP fallback when a SocketException occurs.
     */
    private static final Interceptor sLoggingInterceptor = new Interceptor() {
        private final Charset UTF8 = Charset.forName("UTF-8");


        @Override
        public Response intercept(Chain chain) throws IOException {
            //这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Request request = chain.request();

            // In encrypted mode this interceptor runs after the encryptor, so the body read here
            // is already the ciphertext.
            RequestBody requestBody = request.body();
            String requestString = null;
            // Requests without a body are skipped and requestString stays null. Otherwise the body
            // is decoded with the same charset rule as in the encryptor.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                requestString = buffer.readString(charset);
            }
            // Logs the method and full URL, which includes any query string.
            Log.d(Tag, String.format("发送请求\nmethod：%s\nurl：%s",
                    request.method(), request.url()));
            Log.d(Tag, "url:" + request.url());
            Log.d(Tag, "method:" + request.method());
            Log.d(Tag, "request-body:" + request.body());
            //这里不仅可以拿到request，通过proceed来获得Response，也可以对它进行处理，可以换掉或者做出什么骚操作
            long t1 = System.nanoTime();

            Response response;
            try {
                // chain.proceed runs the rest of the chain, including OkHttp's own retries and the
                // Stetho network interceptor. It either returns the final response or throws.
                response = chain.proceed(request);
            } catch (SocketException e) {
                Log.d(Tag, "耗时:" + e.getMessage() + "ms");
                // switch later API calls to the IP-based base URL
                sdkapiInterface = retrofitIp.create(SDKAPIInterface.class);
                // Rethrowing means the call that hit the error still fails for its caller; only
                // calls started after the swap use the fallback. Nothing in this class switches
                // back to BASE_URL. Because statistics requests share this client, a socket error
                // on one of them also moves the API calls.
                throw e;
            } catch (Exception e) {
                throw e;
            }
            long t2 = System.nanoTime();
            // For example, t2 - t1 = 1,532,000,000 ns gives 1532 ms. toMillis truncates, so
            // 999,999 ns logs as 0 ms.
            long millis = TimeUnit.NANOSECONDS.toMillis(t2 - t1);
            Log.d(Tag, "耗时:" + millis + "ms");
            Headers headers = response.headers();
            Log.d(Tag, headers.toString());
            // Responses returned by chain.proceed carry a body object, so source() is called on a
            // non-null body.
            BufferedSource source = response.body().source();  // Source of the response body
            // Reads the whole reply into the source's buffer. Without this the buffer could hold
            // only the first part of the body and the log would show a truncated reply.
            source.request(Long.MAX_VALUE); // buffer the entire body.

            Buffer buffer = source.buffer();
            // Reading a clone leaves the original buffer untouched, so Retrofit's converter still
            // reads the full body afterwards. Reading the buffer itself would consume it and hand
            // the converter an empty reply. The log decodes as UTF-8 whatever charset the response
            // declares.
            Log.d(Tag, "response:" + buffer.clone().readString(Charset.forName("UTF-8")));
            // The original response is returned unchanged; only the buffered copy was read.
            return response;
        }
    };


    /**
     * Fetches payment information for the configured app. Like the other account and payment
     * calls, it fills a request entity, signs it, serializes it with Gson into a JSON body, posts
     * it off the main thread and reports on the main thread.
     */
    public void getPaymentInfo(final NetWorkResultListener<PaymentInfoEntity> listener) {
        PaymentInfoRequestEntity paymentInfoRequestEntity = new PaymentInfoRequestEntity();
        paymentInfoRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        // generateSign is called after every field assignment, the order kept in each method of
        // this class that builds its own entity. Add new fields above this call.
        paymentInfoRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(paymentInfoRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread)
        // delivers both consumers on the Android main thread, so listeners may update UI directly.
        sdkapiInterface.getPaymentInfo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaymentInfoEntity>() {
            @Override
            public void accept(PaymentInfoEntity paymentInfoEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(paymentInfoEntity));
                // status arrives as a string. "0" is success; any other number is a server-side
                // rejection whose msg becomes the Exception message, so "1002" calls onFailer with
                // new Exception(msg). A null or non-numeric status makes parseInt throw
                // NumberFormatException inside this consumer.
                if (Integer.parseInt(paymentInfoEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(paymentInfoEntity.getMsg()));
                    }
                    // Returning here keeps a rejected reply from also reaching onSuccess, so
                    // exactly one callback fires per reply.
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(paymentInfoEntity);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Transport errors, non-2xx HTTP replies raised by the Rx call adapter, converter
                // errors and interceptor failures, including the encryption IOException, arrive
                // here as the original Throwable. A null listener simply drops them.
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Asks which account types are bound to accountId. Request building, signing and status
     * handling are the same as in getPaymentInfo, with accountId added to the entity.
     */
    public void getBindType(String accountId, final NetWorkResultListener<BindTypeEntity> listener) {
        BindTypeRequestEntity bindTypeRequestEntity = new BindTypeRequestEntity();
        bindTypeRequestEntity.accountId = accountId;
        bindTypeRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindTypeRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(bindTypeRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.getBindType(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BindTypeEntity>() {
            @Override
            public void accept(BindTypeEntity bindTypeEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(bindTypeEntity));
                // The same string-status rule applies: "0" succeeds and anything else reaches
                // onFailer with msg as the message.
                if (Integer.parseInt(bindTypeEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(bindTypeEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(bindTypeEntity);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Binds username and password credentials of the given type to accountId. Both a rejected
     * reply and a transport error reach onFailer as a Throwable; bindAccountNew sends the same
     * request but keeps the two cases apart.
     */
    public void bindAccount(String accountId, String username, String password, int type, final NetWorkResultListener<BindAccountEntity> listener) {
        BindAccountRequestEntity bindAccountRequestEntity = new BindAccountRequestEntity();
        bindAccountRequestEntity.accountId = accountId;
        bindAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindAccountRequestEntity.password = password;
        bindAccountRequestEntity.type = type;
        bindAccountRequestEntity.username = username;
        // Signed only after all five fields are set; type is an int, so it is serialized as a JSON
        // number.
        bindAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(bindAccountRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.bindAccount(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BindAccountEntity>() {
            @Override
            public void accept(BindAccountEntity bindAccountEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(bindAccountEntity));
                if (Integer.parseInt(bindAccountEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(bindAccountEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(bindAccountEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Same entity and the same bindAccount endpoint as bindAccount, but it reports through
     * NetWorkResultBindListener. A nonzero status passes the whole BindAccountEntity to onFailer,
     * so the caller can read its status and msg, while transport errors go to NetOnFailer.
     */
    public void bindAccountNew(String accountId, String username, String password, int type, final NetWorkResultBindListener<BindAccountEntity> listener) {
        BindAccountRequestEntity bindAccountRequestEntity = new BindAccountRequestEntity();
        bindAccountRequestEntity.accountId = accountId;
        bindAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindAccountRequestEntity.password = password;
        bindAccountRequestEntity.type = type;
        bindAccountRequestEntity.username = username;
        bindAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(bindAccountRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.bindAccount(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BindAccountEntity>() {
            @Override
            public void accept(BindAccountEntity bindAccountEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(bindAccountEntity));
                if (Integer.parseInt(bindAccountEntity.getStatus()) != 0) {
                    if (listener != null) {
                        // The entity itself is passed, not an Exception built from msg, so every
                        // field of the rejected reply stays available to the caller.
                        listener.onFailer(bindAccountEntity);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(bindAccountEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    // Reached only when no usable reply arrived: network, HTTP, conversion or
                    // encryption failure.
                    listener.NetOnFailer(throwable);
                }
            }
        });
    }

    //delete account
    public void delAccount(String accountId, final NetWorkResultListener<LoginEntity> listener) {
        // Deletes the account identified by accountId. The reply is parsed as LoginEntity and goes
        // through the same nonzero-status test as the other account calls.
        DelAccountRequestEntity delAccountRequestEntity = new DelAccountRequestEntity();
        delAccountRequestEntity.accountId = accountId;
        delAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        delAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(delAccountRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.delAccount(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginEntity>() {
            @Override
            public void accept(LoginEntity loginEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(loginEntity));
                if (Integer.parseInt(loginEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(loginEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(loginEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Posts a caller-built entity exactly as given. Unlike the methods that build their own
     * entity, this one adds no appid and calls no generateSign, so any id or signature must
     * already be on the entity.
     */
    public void signLog(SignLogRequestEntity signLogRequestEntity, final NetWorkResultListener<LoginEntity> listener) {
        String json = new Gson().toJson(signLogRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.signLog(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginEntity>() {
            @Override
            public void accept(LoginEntity loginEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(loginEntity));
                // A successful reply is reported as a LoginEntity, the same type that login and
                // delAccount return.
                if (Integer.parseInt(loginEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(loginEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(loginEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Logs in with a caller-built entity. As with signLog, the caller fills appid, credentials and
     * signature before passing it in; this method only serializes, sends and checks status.
     */
    public void login(LoginRequestEntity loginRequestEntity, final NetWorkResultListener<LoginEntity> listener) {
        String json = new Gson().toJson(loginRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.login(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginEntity>() {
            @Override
            public void accept(LoginEntity loginEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(loginEntity));
                // A rejected login reaches onFailer with the server's msg as the Exception
                // message; the LoginEntity itself is not passed on.
                if (Integer.parseInt(loginEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(loginEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(loginEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Registers an account from a caller-built entity and reports the parsed RegistEntity. No
     * fields are added or signed here.
     */
    public void regist(RegistRequestEntity registRequestEntity, final NetWorkResultListener<RegistEntity> listener) {
        String json = new Gson().toJson(registRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.regist(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RegistEntity>() {
            @Override
            public void accept(RegistEntity registEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(registEntity));
                // Any nonzero status, parsed from the string, counts as a failed registration.
                if (Integer.parseInt(registEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(registEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(registEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Asks the server to send a verification code, using a caller-built entity as is. The same
     * status rule decides between onSuccess and onFailer.
     */
    public void sendVerifyCode(SendVerifyCodeRequestEntity sendVerifyCodeRequestEntity, final NetWorkResultListener<SendVerifyCodeEntity> listener) {
        String json = new Gson().toJson(sendVerifyCodeRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.sendVerifyCode(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SendVerifyCodeEntity>() {
            @Override
            public void accept(SendVerifyCodeEntity sendVerifyCodeEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(sendVerifyCodeEntity));
                if (Integer.parseInt(sendVerifyCodeEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(sendVerifyCodeEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(sendVerifyCodeEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Retrieves the payment methods for the app from the getPayway endpoint. Only appid and the
     * signature are sent.
     */
    public void getPayList(final NetWorkResultListener<PaywayEntity> listener) {
        PayListRequestEntity payListRequestEntity = new PayListRequestEntity();
        payListRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        payListRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(payListRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.getPayway(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaywayEntity>() {
            @Override
            public void accept(PaywayEntity paywayEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(paywayEntity));
                // A reply is delivered to onSuccess only when its status parses to 0.
                if (Integer.parseInt(paywayEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(paywayEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(paywayEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Fetches the list of accepted email formats for the app. The request carries only appid and
     * the signature.
     */
    public void getEmailFormat(final NetWorkResultListener<EmailFormatListEntity> listener) {
        EmailFormatRequestEntity emailFormatRequestEntity = new EmailFormatRequestEntity();
        emailFormatRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        emailFormatRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(emailFormatRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.getEmailFormatList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EmailFormatListEntity>() {
            @Override
            public void accept(EmailFormatListEntity emailFormatListEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(emailFormatListEntity));
                if (Integer.parseInt(emailFormatListEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(emailFormatListEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(emailFormatListEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Queries the registration status of phone. onSuccess means only that the server answered with
     * status 0; the answer about the phone is read from the PhoneStatusEntity.
     */
    public void isPhoneRegist(String phone, final NetWorkResultListener<PhoneStatusEntity> listener) {
        CheckPhoneStatueRequestEntity checkPhoneStatueRequestEntity = new CheckPhoneStatueRequestEntity();
        checkPhoneStatueRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        checkPhoneStatueRequestEntity.phone = phone;
        checkPhoneStatueRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(checkPhoneStatueRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.checkPhoneStatus(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PhoneStatusEntity>() {
            @Override
            public void accept(PhoneStatusEntity phoneStatusEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                if (Integer.parseInt(phoneStatusEntity.getStatus()) != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(phoneStatusEntity.getMsg()));
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(phoneStatusEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Asks the server to create an order for a Google Play purchase of productId and returns its
     * parameters. cp becomes cpOrderId and is logged, callBackInfo becomes callbackinfo,
     * productDescription becomes productName, and the channel comes from HNSDK rather than from
     * the arguments.
     */
    public void buildGooglePayParams(String accountId, String money, int payType, String cp, String callBackInfo, String productId, String productDescription, final NetWorkResultListener<PayGoogleParamEntity> listener) {
        BuildPayParamsRequestEntity buildPayParamsRequestEntity = new BuildPayParamsRequestEntity();
        buildPayParamsRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        buildPayParamsRequestEntity.accountId = accountId;
        buildPayParamsRequestEntity.type = payType;
        buildPayParamsRequestEntity.productCode = productId;
        buildPayParamsRequestEntity.productName = productDescription;
        buildPayParamsRequestEntity.cpOrderId = cp;
        Log.i(Tag, "cpOrderId:" + cp);
        buildPayParamsRequestEntity.callbackinfo = callBackInfo;
        buildPayParamsRequestEntity.channel = HNSDK.getInstance().getChannel();
        // Signed after the channel is read from HNSDK, so the channel is in place before
        // generateSign runs.
        buildPayParamsRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(buildPayParamsRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.buildGooglePayParams(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PayGoogleParamEntity>() {
            @Override
            public void accept(PayGoogleParamEntity phoneStatusEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                // PayGoogleParamEntity's status is compared with 0 directly, without parsing a
                // string, so a non-numeric status cannot throw here.
                if (phoneStatusEntity.getStatus() != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(phoneStatusEntity.getMsg()));
                    }
                    return;
                }

                if (listener != null) {
                    listener.onSuccess(phoneStatusEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Fills exactly the same entity as buildGooglePayParams and differs only in the endpoint,
     * buildSubscriptionOrder. Keep the two methods in step when fields are added.
     */
    public void buildSubscriptionOrder(String accountId, String money, int payType, String cp, String callBackInfo, String productId, String productDescription, final NetWorkResultListener<PayGoogleParamEntity> listener) {
        BuildPayParamsRequestEntity buildPayParamsRequestEntity = new BuildPayParamsRequestEntity();
        buildPayParamsRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        buildPayParamsRequestEntity.accountId = accountId;
        buildPayParamsRequestEntity.type = payType;
        buildPayParamsRequestEntity.productCode = productId;
        buildPayParamsRequestEntity.productName = productDescription;
        buildPayParamsRequestEntity.cpOrderId = cp;
        Log.i(Tag, "cpOrderId:" + cp);
        buildPayParamsRequestEntity.callbackinfo = callBackInfo;
        buildPayParamsRequestEntity.channel = HNSDK.getInstance().getChannel();
        buildPayParamsRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(buildPayParamsRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.buildSubscriptionOrder(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PayGoogleParamEntity>() {
            @Override
            public void accept(PayGoogleParamEntity phoneStatusEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                // A nonzero status reaches onFailer as an Exception with the server's msg; the
                // parameter entity is not passed on.
                if (phoneStatusEntity.getStatus() != 0) {
                    if (listener != null) {
                        listener.onFailer(new Exception(phoneStatusEntity.getMsg()));
                    }
                    return;
                }

                if (listener != null) {
                    listener.onSuccess(phoneStatusEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Sends a Play purchase's signature and signed data for server-side confirmation. Both strings
     * are Base64-encoded with Base64.DEFAULT, which wraps long output and appends a newline,
     * before the entity is signed. Neither argument may be null, since getBytes is called on each.
     */
    public void comfirmGooglePay(String sinature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(sinature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.comfirmGooglePay(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GooglePayParamEntity>() {
            @Override
            public void accept(GooglePayParamEntity phoneStatusEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                // On a nonzero status the whole GooglePayParamEntity goes to onFailer so the
                // caller can inspect its code. The preceding log line repeats the status and the
                // JSON.
                if (phoneStatusEntity.getStatus() != 0) {
                    Log.i(Tag, "status is " + phoneStatusEntity.getStatus() + new Gson().toJson(phoneStatusEntity));
                    if (listener != null) {
                        listener.onFailer(phoneStatusEntity);
                    }
                    return;
                }
                if (listener != null) {
                    // Logged only when a listener is present; with a null listener the success
                    // goes unreported beyond the line logged above.
                    Log.i(Tag, "status is " + phoneStatusEntity.getStatus() + new Gson().toJson(phoneStatusEntity));
                    listener.onSuccess(phoneStatusEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.i(Tag, "throwable is " + throwable.toString());
                if (listener != null) {
                    // Network, HTTP and conversion errors use NetOnFailer, so a caller can tell a
                    // rejected purchase from one that never got an answer.
                    listener.NetOnFailer(throwable);
                }
            }
        });
    }

    /**
     * Same encoded and signed entity as comfirmGooglePay, posted to the comfirmGooglePayNew
     * endpoint. The error handler is a lambda cast to Consumer<Throwable> and behaves like the
     * anonymous class in comfirmGooglePay.
     */
    public void comfirmGooglePayNew(String sinature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(sinature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.comfirmGooglePayNew(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GooglePayParamEntity>() {
            @Override
            public void accept(GooglePayParamEntity phoneStatusEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                // Status handling matches comfirmGooglePay: nonzero passes the entity to onFailer,
                // zero passes it to onSuccess.
                if (phoneStatusEntity.getStatus() != 0) {
                    Log.i(Tag, "status is " + phoneStatusEntity.getStatus() + new Gson().toJson(phoneStatusEntity));
                    if (listener != null) {
                        listener.onFailer(phoneStatusEntity);
                    }
                    return;
                }
                if (listener != null) {
                    Log.i(Tag, "status is " + phoneStatusEntity.getStatus() + new Gson().toJson(phoneStatusEntity));
                    listener.onSuccess(phoneStatusEntity);
                }
            }
        }, (Consumer<Throwable>) throwable -> {
            Log.i(Tag, "throwable is " + throwable.toString());
            if (listener != null) {
                listener.NetOnFailer(throwable);
            }
        });
    }
    /**
     * Same encoded and signed entity again, sent to the googleVerifyUnconfirmed endpoint. The
     * success lambda's parameter type comes from the type that endpoint declares, and
     * listener.onSuccess and onFailer must accept it as GooglePayParamEntity.
     */
    public void googleVerifyUnconfirmed(String sinature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(sinature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.googleVerifyUnconfirmed(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                Log.i(Tag, new Gson().toJson(entity));
                // Only status 0 counts as success; every other value passes the entity to
                // onFailer.
                if (entity.getStatus() != 0) {
                    Log.i(Tag, "status is " + entity.getStatus() + new Gson().toJson(entity));
                    if (listener != null) {
                        listener.onFailer(entity);
                    }
                    return;
                }
                if (listener != null) {
                    Log.i(Tag, "status is " + entity.getStatus() + new Gson().toJson(entity));
                    listener.onSuccess(entity);
                }
        }, (Consumer<Throwable>) throwable -> {
            Log.i(Tag, "throwable is " + throwable.toString());
            if (listener != null) {
                listener.NetOnFailer(throwable);
            }
        });
    }
    /**
     * Fourth variant over the same entity, posted to comfirmGooglePayNewToken. Callbacks split
     * exactly as in the other three confirmation methods.
     */
    public void comfirmGooglePayNewToken(String sinature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(sinature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String json = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        sdkapiInterface.comfirmGooglePayNewToken(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(entity -> {
                Log.i(Tag, new Gson().toJson(entity));
                // A nonzero status goes to onFailer with the entity; the return below keeps it
                // from also reaching onSuccess.
                if (entity.getStatus() != 0) {
                    Log.i(Tag, "status is " + entity.getStatus() + new Gson().toJson(entity));
                    if (listener != null) {
                        listener.onFailer(entity);
                    }
                    return;
                }
                if (listener != null) {
                    Log.i(Tag, "status is " + entity.getStatus() + new Gson().toJson(entity));
                    listener.onSuccess(entity);
                }
        }, (Consumer<Throwable>) throwable -> {
            Log.i(Tag, "throwable is " + throwable.toString());
            if (listener != null) {
                listener.NetOnFailer(throwable);
            }
        });
    }


    /**
     * One failure callback for both kinds of failure. Server rejections arrive as an Exception
     * carrying msg, and transport errors arrive as the original Throwable, so the two can be told
     * apart only by exception type.
     */
    public static interface NetWorkResultListener<T> {
        void onSuccess(T t);

        void onFailer(Throwable throwable);

    }

    /**
     * Splits failures: onFailer gets the rejected response entity and NetOnFailer gets transport
     * errors. In this class only bindAccountNew uses it.
     */
    public static interface NetWorkResultBindListener<T> {
        void onSuccess(T t);
        void onFailer(T t);

        void NetOnFailer(Throwable throwable);

    }
    /**
     * Same split as NetWorkResultBindListener. The four Google Play confirmation methods use it.
     */
    public static interface PayNetWorkResultListener<T> {
        void onSuccess(T t);

        void onFailer(T t);

        void NetOnFailer(Throwable throwable);

    }

    /**
     * Wraps statistics JSON as two form fields: access_token, from getAccessToken over the same
     * JSON, and data, the JSON Base64-encoded with DEFAULT flags. Both fields use the same
     * encoding, so the token covers exactly the data sent. For example, json {"a":1} gives data
     * eyJhIjoxfQ== followed by a newline.
     */
    private Map<String, String> getStatisticsResult(String json) {
        Map<String, String> result = new HashMap<>();
        result.put("access_token", getAccessToken(json));
        result.put("data", android.util.Base64.encodeToString(json.getBytes(), android.util.Base64.DEFAULT));
        return result;
    }

    /**
     * Turns each entry into a multipart/form-data part. A null value becomes an empty part rather
     * than being dropped, so the key is still sent. HashMap gives no fixed part order.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> result = new HashMap<>();
        for (String key : params.keySet()) {
            result.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key) == null ? "" : params.get(key)));
        }
        return result;
    }

    /**
     * Reports a game login to the statistics service. Util.getMacIP and the IP address, turned
     * into a long by Util.ipToLong, come from context. The app id is parsed with Integer.parseInt,
     * so a non-numeric id throws NumberFormatException on the calling thread before any request is
     * made.
     */
    public void loginStatistics(int accountid, String username, int serverid, String channel, int viplev, int lev, String clientType, long created_at, int userid, int trainer_lev, String client_version, int position, int communityid, final Context
            context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        LoginStatisticsRequestEntity loginStatisticsRequestEntity = new LoginStatisticsRequestEntity(Util.getMacIP(context), accountid, username, serverid, channel, viplev, lev, clientType, Util.ipToLong(Util.getIpAddress(context)), created_at, Integer.parseInt(HNSDK.getInstance().getConfiguration().getAppId()), userid, trainer_lev, client_version, position, communityid);
        String json = new Gson().toJson(loginStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        // Statistics replies get no status check: any reply the converter can parse goes to
        // onSuccess, and only errors reach onFailer.
        statisticsInterface.statisticsLogin(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));

                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports an SDK-level login. accountid is a long and client_version an int here, unlike
     * loginStatistics, and the app id is parsed to an int before the request is built.
     */
    public void sdkLoginStatistics(long accountid, String channel, String client_type, long created_at, int client_version, final Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        SDKLoginStatisticsRequestEntity loginStatisticsRequestEntity = new SDKLoginStatisticsRequestEntity(Util.getMacIP(context), accountid, channel, client_type, Util.ipToLong(Util.getIpAddress(context)), created_at, Integer.parseInt(app_id), client_version);
        String json = new Gson().toJson(loginStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        // Sent as multipart parts through statisticsInterface, which keeps its URL even after the
        // API calls move to the IP fallback.
        statisticsInterface.statisticsSDKLogin(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));

                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a registration. The IP is passed as the raw string from Util.getIpAddress and the
     * app id as a string, so no parseInt is done and none can fail here.
     */
    public void registStatistics(int accountid, int serverid, String channel, String clientType, long created_at, String regWay, String clientVer, final Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        RegistStatisticsRequestEntity registStatisticsRequestEntity = new RegistStatisticsRequestEntity(Util.getMacIP(context), accountid, serverid, channel, clientType, Util.getIpAddress(context), created_at, HNSDK.getInstance().getConfiguration().getAppId(), clientVer, regWay);
        String json = new Gson().toJson(registStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsRegister(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports device activation. Besides the given fields it adds only Util.getMacIP and the app
     * id as a string; no IP address is sent.
     */
    public void deviceActiveStatistics(int serverid, String channel, String clientType, int clientVer, long created_at, final Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {

        DeviceActiveStatisticsRequestEntity requestEntity = new DeviceActiveStatisticsRequestEntity(serverid, channel, clientType, clientVer, created_at, Util.getMacIP(context), HNSDK.getInstance().getConfiguration().getAppId());
        String json = new Gson().toJson(requestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsDeviceactive(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Reports a step of the registration process identified by type_id and reason_id. The app id
     * is parsed to an int before the entity is built.
     */
    public void statisticsRegisterProcess(String channel, String clientType, String clientVer, long created_at, int type_id, int reason_id, Context context,
                                          final NetWorkResultListener<BaseStatisticsEntity> listener) {


        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        RegistProcessStatisticsRequestEntity registProcessStatisticsRequestEntity = new RegistProcessStatisticsRequestEntity(channel, clientType, clientVer, created_at, Util.getMacIP(context), Integer.parseInt(app_id), type_id, reason_id);
        String json = new Gson().toJson(registProcessStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsRegisterProcess(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a payment record. No Context is needed and no app id goes into the entity, so the
     * app is identified only by the prefix of the access token.
     */
    public void statisticsPaylogProcess(String channel, String accountid, String orderid, long paytime, String serverid, String money, int lev, int is_new, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        PaylogProcessStatisticsRequestEntity paylogProcessStatisticsRequestEntity = new PaylogProcessStatisticsRequestEntity(channel, accountid, orderid, paytime, serverid, money, lev, is_new);
        String json = new Gson().toJson(paylogProcessStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsPaylogProcess(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a bug with its text, image file and link. The app id is parsed to an int and
     * inserted as the sixth constructor argument, between content and status.
     */
    public void statisticsBugReport(int accountid, int userid, String username, String client_type, String content, int status, int vip_level, int user_level, long created_at, int serverid, String
            imgfile, String img_link, int bug_type, int qq, int param, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        BugReportStatisticsRequestEntity bugReportStatisticsRequestEntity = new BugReportStatisticsRequestEntity(accountid, userid, username, client_type, content, Integer.parseInt(HNSDK.getInstance().getConfiguration().getAppId()), status, vip_level, user_level, created_at, serverid, imgfile, img_link, bug_type, qq, param);
        String json = new Gson().toJson(bugReportStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsBugReport(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Reports server and world online counts for one server. The app id, parsed to an int, is the
     * last constructor argument.
     */
    public void statisticsOnline(int serverid, int online, int maxOnline, int worldOnline, int worldMaxOnline, int daytime, String servername, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        OnlineStatisticsRequestEntity onlineStatisticsRequestEntity = new OnlineStatisticsRequestEntity(serverid, online, maxOnline, worldOnline, worldMaxOnline, daytime, servername, Integer.parseInt(app_id));
        String json = new Gson().toJson(onlineStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsOnline(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a player's daily online record. The parsed app id goes in just before client_time,
     * the last constructor argument.
     */
    public void statisticsDayOnline(int serverid, int userid, int accountid, int online, int viplev, String channel, int lev, long create_time, int total_rmb, long client_time, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        DayOnlineStatisticsRequestEntity dayOnlineStatisticsRequestEntity = new DayOnlineStatisticsRequestEntity(serverid, userid, accountid, online, viplev, channel, lev, create_time, total_rmb, Integer.parseInt(app_id), client_time);
        String json = new Gson().toJson(dayOnlineStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsDayOnline(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


    /**
     * Reports progress through a game level. The app id is parsed to an int and appended after
     * created_at.
     */
    public void statisticsLevelProcess(int serverid, int userid, int accountid, int viplev, String channel, int lev, int level_type, int level_id, String highest_level, int created_at, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        LevelProcessStatisticsRequestEntity levelProcessStatisticsRequestEntity = new LevelProcessStatisticsRequestEntity(serverid, userid, accountid, viplev, channel, lev, level_type, level_id, highest_level, created_at, Integer.parseInt(app_id));
        String json = new Gson().toJson(levelProcessStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsLevelProcess(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a role creation. Util.getMacIP(context) is inserted as the third constructor
     * argument, after channel.
     */
    public void statisticsCreateRole(int serverid, String channel, int userid, String username, int accountid, long role_create_time, Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        CreateRoleStatisticsRequestEntity createRoleStatisticsRequestEntity = new CreateRoleStatisticsRequestEntity(serverid, channel, Util.getMacIP(context), userid, username, accountid, role_create_time, Integer.parseInt(app_id));
        String json = new Gson().toJson(createRoleStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsCreateRole(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a game process step and its result.
     */
    public void statisticsGameProcess(int accountid, String server_name, int serverid, int userid, int vip_level, int user_lev, int client_time, int process_index, int process_result, Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        // The constructor takes server_name first and accountid third, an order different from
        // this method's parameters; keep that mapping when editing either side.
        GameProcessStatisticsRequestEntity gameProcessStatisticsRequestEntity = new GameProcessStatisticsRequestEntity(server_name, serverid, accountid, userid, vip_level, user_lev, client_time, process_index, process_result, Integer.parseInt(app_id));
        String json = new Gson().toJson(gameProcessStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsGameProcess(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {
                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a client-side bug with Util.getMacIP(context). The app id is parsed to an int before
     * the request is built.
     */
    public void statisticsClientBug(String client_version, String source_client, String info, int created_at, int game_id, Context context, final NetWorkResultListener<BaseStatisticsEntity>
            listener) {
        HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        ClientBugReportStatisticsRequestEntity clientBugReportStatisticsRequestEntity = new ClientBugReportStatisticsRequestEntity(Util.getMacIP(context), client_version, source_client, info, created_at, Integer.parseInt(app_id), game_id);
        String json = new Gson().toJson(clientBugReportStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsClientBug(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports an item drop event with its composition and player details.
     */
    public void statisticsDrops(int accountid, int btype, int create_time, int serverid, String name, int communityid, String composition, String channel, int client_version, String client_type, String
            sys, int userid, Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        // The constructor takes btype first and accountid fourth, an order different from this
        // method's parameters; keep that mapping when changing either signature.
        DropsStatisticsRequestEntity dropsStatisticsRequestEntity = new DropsStatisticsRequestEntity(btype, create_time, serverid, accountid, name, communityid, composition, channel, client_version, client_type, sys, userid, Integer.parseInt(app_id));
        String json = new Gson().toJson(dropsStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsDrops(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }

    /**
     * Reports a VIP upgrade. It sends both Util.getMacIP and the long form of the IP address from
     * context, with the parsed app id placed after the IP.
     */
    public void statisticsUpgradeVip(int accountid, String username, int serverid, String channel, int viplev, int lev, int created_at, int userid, int trainer_lev, int client_version, String
            client_type, int position, int communityid, Context context, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String app_id = HNSDK.getInstance().getConfiguration().getAppId();
        UpgradeVipStatisticsRequestEntity upgradeVipStatisticsRequestEntity = new UpgradeVipStatisticsRequestEntity(Util.getMacIP(context), accountid, username, serverid, channel, viplev, lev, Util.ipToLong(Util.getIpAddress(context)), Integer.parseInt(app_id), created_at, userid, trainer_lev, client_version, client_type, position, communityid);
        String json = new Gson().toJson(upgradeVipStatisticsRequestEntity);
        Map<String, RequestBody> bodyParams = generateRequestBody(getStatisticsResult(json));
        statisticsInterface.statisticsUpgradeVip(bodyParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseStatisticsEntity>() {
            @Override
            public void accept(BaseStatisticsEntity baseStatisticsEntity) throws Exception {

                Log.i(Tag, new Gson().toJson(baseStatisticsEntity));
                if (listener != null) {
                    listener.onSuccess(baseStatisticsEntity);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    listener.onFailer(throwable);
                }
            }
        });
    }


}

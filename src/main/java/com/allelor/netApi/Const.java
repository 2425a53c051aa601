/*
 * Holds the SDK's runtime settings as mutable static fields and fills them once from the
 * allelor.properties asset when initUrl runs. The asset is opened through the context held by
 * HNSDK's configuration, so that configuration has to exist before initUrl is called. Until then,
 * and after any failure, the fields keep their declared or earlier values. Page URLs are all
 * derived from the webHost property by appending fixed paths, while display flags, chat
 * credentials, privacy links and the statistics host come from their own keys.
 */
package com.allelor.netApi;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

public class Const {
	public static String BASE_URL                       = "";
    public static String BASE_IP_URL                    = "";
	public static String BASE_PROTOCOL_URL              = "";
	public static String BASE_CERTIFICATION_URL         = "";
	public static String BASE_RESET_PSW_URL             = "";
	public static String BASE_PERSONAL_URL              = "";
	public static String BASE_PAYMENT_URL               = "";
	public static String BASE_SERVICE_URL               = "";
	public static String TJ_BASE_URL                    = "";

	public static String BASE_SERVICE_CHAT_URL          = "";
	public static String BASE_SERVICE_CHAT_APP_ID       = "";
	public static String BASE_SERVICE_CHAT_APP_KEY      = "";

	/**
	 * Display flags default to 1 and change only when their property is non-empty; a non-numeric
	 * value makes Integer.valueOf throw, and the catch in initUrl then leaves every later
	 * assignment undone.
	 */
	public static int BASE_UI_EMAIL_SHOW 				= 1;
	public static int BASE_UI_FACEBOOK_SHOW 			= 1;
	public static int BASE_UI_GOOGLE_SHOW 				= 1;
	public static int BASE_UI_IS_SHOW 					= 1;
	public static int BASE_TOURIST_TIP 					= 1;
	public static String LOGO_IMAGE_URL; // logo图

	/**
	 * 3 × 24 × 60 × 60 × 1000 = 259,200,000 milliseconds; the cast on the first factor makes the
	 * whole product long.
	 */
	public final static long THREE_DAYS_LATER           = (long) 3 * 24 * 60 * 60 * 1000;

	public final static String CLIENT_TYPE_ANDROID 		= "Android";

	public static String TEST_SGIN 						= "";

	// 是否加密
	public static boolean IS_ENCRYPT         			= false;

	// google支付密钥
	public static String GOOGLE_PUBLIC_KEY              = "";

	// 是否统计
	public static boolean IS_STATISTICS                 = false;

    public static int BASE_PRIVATE_PRIVACY              = 0;

    public static String BASE_PRIVACY_PRIVACY_URL       = "";

	public static String BASE_PRIVACY_USER_URL          = "";

	public static ArrayList<Integer> PAYMENT_TYPES;

	public static void initUrl() {
		try {
        	InputStream inputStream = HNSDK.getInstance().getConfiguration()
                                    .getContext().getResources().getAssets().open("allelor.properties");
            if (inputStream != null) {
                Properties p = new Properties() ;
                p.load(inputStream);
                inputStream.close();
                String baseUrl = p.getProperty("webHost");
                String tjUrl = p.getProperty("tjHost", "");
                String publicKey = p.getProperty("googlePublicKey", "");
                String chatUrl = p.getProperty("serviceUrl", "");
                String appId = p.getProperty("serviceAppId", "");
                String appKey = p.getProperty("serviceAppKey", "");
                String googleShowTemp = p.getProperty("googleShow", "");
				String facebookShowTemp = p.getProperty("facebookShow", "");
				String touristTip = p.getProperty("touristTip", "");
				String  privatePrivacy = p.getProperty("privatePrivacy", "");
				String privacyUrl = p.getProperty("privacyUrl", "");
				String userUrl = p.getProperty("userUrl", "");
				String webHostIp = p.getProperty("webHostIp", "");
				Log.i("juhua", "touristTip is "+touristTip);
				Log.i("juhua", "privatePrivacy is "+privatePrivacy);
				Log.i("juhua", "privacyUrl is "+privacyUrl);
				Log.i("juhua", "userUrl is "+userUrl);

				String	emailShowTemp = p.getProperty("emailShow", "");
				String	isEncrypt =  p.getProperty("isEncrypt", "false");
				// parseBoolean yields true only for "true" in any letter case; a missing key or
				// any other text gives false.
				IS_ENCRYPT = Boolean.parseBoolean(isEncrypt);
				// Statistics are on exactly when tjHost is set to a non-empty value.
				IS_STATISTICS = !tjUrl.isEmpty();

				// With webHost "H", BASE_URL becomes "H/" and BASE_PAYMENT_URL becomes
				// "H/home/pay/payment?"; the URLs ending in "?" let callers append query
				// parameters directly.
				BASE_URL = baseUrl + "/";
                // webHostIp defaults to empty, so without it BASE_IP_URL is just "/".
                BASE_IP_URL = webHostIp + "/";
				BASE_PROTOCOL_URL = baseUrl + "/api/index/getprotocol";
				BASE_CERTIFICATION_URL = baseUrl + "/api/index/certification?";
				BASE_RESET_PSW_URL = baseUrl + "/home/sdkpage/forgetpass_email?";
				BASE_PERSONAL_URL = baseUrl + "/home/index/personal?";
				BASE_PAYMENT_URL = baseUrl + "/home/pay/payment?";
				BASE_SERVICE_URL = baseUrl + "/wap/index/index?";

				// 聊天
				BASE_SERVICE_CHAT_URL = chatUrl;
				BASE_SERVICE_CHAT_APP_ID = appId;
				BASE_SERVICE_CHAT_APP_KEY = appKey;

				if (!TextUtils.isEmpty(googleShowTemp))
                {
                    BASE_UI_GOOGLE_SHOW = Integer.valueOf(googleShowTemp);
                }
				if(!TextUtils.isEmpty(facebookShowTemp))
				{
					BASE_UI_FACEBOOK_SHOW = Integer.valueOf(facebookShowTemp);
				}
				if(!TextUtils.isEmpty(emailShowTemp))
				{
					BASE_UI_EMAIL_SHOW = Integer.valueOf(emailShowTemp);
				}
				if(!TextUtils.isEmpty(touristTip))
				{
					BASE_TOURIST_TIP = Integer.valueOf(touristTip);

				}
				if(!TextUtils.isEmpty(privatePrivacy))
                {
                    BASE_PRIVATE_PRIVACY = Integer.valueOf(privatePrivacy);
                }
                // Unlike the chat values, privacy URLs are replaced only by non-empty values, so
                // an absent key keeps the prior value.
                if(!TextUtils.isEmpty(privacyUrl))
                {
                    BASE_PRIVACY_PRIVACY_URL = privacyUrl;
                }
				if(!TextUtils.isEmpty(userUrl))
				{
					BASE_PRIVACY_USER_URL = userUrl;
				}

				if (IS_STATISTICS) {
					TJ_BASE_URL = tjUrl + "/index.php/Api/";
				}else{
                    // With statistics off, the stats base points at the loopback address rather
                    // than staying empty.
                    TJ_BASE_URL = "http://127.0.0.1";
                }

				GOOGLE_PUBLIC_KEY = publicKey;

            }
        } catch (Exception e) {
            // Any exception, such as AssetManager.open throwing for a missing asset, is only
            // printed, so callers get no signal that loading failed.
            e.printStackTrace();
        }
    }

}

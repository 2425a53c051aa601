/*
 * Bridges game analytics messages to the AppsFlyer SDK. init reads channel, app id and send id
 * from a properties asset and enables tracking only when all three are longer than one character;
 * onCreate then starts the SDK with a listener that only logs attribution results. Statistics
 * turns a message head plus JSON payload into one of a fixed set of AppsFlyer events on the UI
 * thread, while CallPlatformMethod forwards a free-form event. All state is static and shares the
 * activity stored by init, so init must run before any call that uses it.
 */
package com.sc.appsflyer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFlyerManager {

    /**
     * Set only by init; onCreate and Statistics return immediately while it is false.
     */
    private static boolean m_enabledAppsFlyer = false;
    /**
     * Developer key passed to AppsFlyerLib.init in onCreate.
     */
    private static String m_appsFlyerId = "";
    private static String m_appsFlyerSendId = "";
    private static String m_channel = "";

    /**
     * Activity kept from init and used as the SDK context, for posting work to the UI thread and
     * for toasts.
     */
    private static Activity gameActivety;

    public static void init(Activity activity) {
        gameActivety = activity;

        try {
            // AssetManager.open throws when the asset is absent rather than returning null, so the
            // catch below handles that case and tracking stays disabled.
            InputStream is = gameActivety.getResources().getAssets()
                    .open("AppFlyer.properties");
            if (is == null) {
                return;
            }

            Properties property = new Properties();
            property.load(is);
            is.close();
            // getProperty returns null for a missing key; a later call on that null value throws
            // into the catch, which also leaves tracking disabled.
            m_channel = property.getProperty("channel");
            m_appsFlyerId = property.getProperty("appid");
            m_appsFlyerSendId = property.getProperty("sendid");
            Log.i("AppFlyerManager", m_channel);
            Log.i("AppFlyerManager", m_appsFlyerId);
            Log.i("AppFlyerManager", m_appsFlyerSendId);

            // Each value needs at least two characters; for example appid=x (length 1) keeps
            // tracking off even though the key is present.
            if (m_channel.length() > 1 && m_appsFlyerId.length() > 1 && m_appsFlyerSendId.length() > 1) {
                m_enabledAppsFlyer = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCreate() {
        // Requires a prior init that enabled tracking, since it reads the key and activity stored
        // there.
        if (!m_enabledAppsFlyer) {
            return;
        }

        // The listener only writes conversion and attribution results to the debug log; nothing is
        // stored or handed back to the game.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init(m_appsFlyerId, conversionListener, gameActivety.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(gameActivety.getApplicationContext());

        AppsFlyerLib.getInstance().setCollectIMEI(true);
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        AppsFlyerLib.getInstance().setCollectOaid(true);
        AppsFlyerLib.getInstance().reportTrackSession(gameActivety.getApplicationContext());
    }

    /**
     * Does nothing while disabled; otherwise it queues the work on the UI thread and returns at
     * once, so parse or field errors surface only as printed stack traces there.
     */
    public static void Statistics(String msgHead, final String jsonData, boolean flag) {
        if (!m_enabledAppsFlyer) {
            return;
        }

        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every field in a branch is read with getString before any event is sent, so
                    // a missing key throws into the catch and none of that message's events goes
                    // out.
                    JSONObject object = new JSONObject(jsonData);
                    String account_id;
                    String user_id;
                    String server_id;
                    String price;
                    // Heads are compared case-insensitively; an unrecognised head falls through
                    // every branch and sends nothing.
                    if (msgHead.equalsIgnoreCase("Login")) {
                        account_id = object.getString("accountid");
                        user_id = object.getString("userid");
                        server_id = object.getString("serverid");
                        String level = object.getString("lev");
                        Map<String, Object> loginMap = new HashMap<>();
                        loginMap.put("af_account_id", account_id);
                        loginMap.put("af_user_id", user_id);
                        loginMap.put("af_server_id", server_id);
                        loginMap.put("af_level", level);
                        // A login reports two events with the same four fields: af_login and
                        // af_level_achieved.
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_login", loginMap);
                        Map<String, Object> LEVEL_ACHIEVED = new HashMap<>();
                        LEVEL_ACHIEVED.put("af_account_id", account_id);
                        LEVEL_ACHIEVED.put("af_user_id", user_id);
                        LEVEL_ACHIEVED.put("af_server_id", server_id);
                        LEVEL_ACHIEVED.put("af_level", level);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_level_achieved", LEVEL_ACHIEVED);
                    } else if (msgHead.equalsIgnoreCase("Register")) {
                        account_id = object.getString("accountid");
                        Map<String, Object> regMap = new HashMap<>();
                        regMap.put("af_account_id", account_id);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_complete_registration", regMap);
                    } else if (msgHead.equalsIgnoreCase("Paylog")) {
                        account_id = object.getString("accountid");
                        server_id = object.getString("serverid");
                        // The amount is sent as the raw string read from money, with the currency
                        // fixed to USD.
                        price = object.getString("money");
                        Map<String, Object> MONEY_SPENT = new HashMap<>();
                        MONEY_SPENT.put("af_revenue", price);
                        MONEY_SPENT.put("af_account_id", account_id);
                        MONEY_SPENT.put("af_server_id", server_id);
                        MONEY_SPENT.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_purchase", MONEY_SPENT);
                    } else if (msgHead.equalsIgnoreCase("playerInfo")) {
                        user_id = object.getString("playerid");
                        String level = object.getString("playerlevel");
                        server_id = object.getString("serverid");
                        account_id = object.getString("accountid");
                        // statistictype must be numeric for getInt; only the value 2 sends
                        // af_level_achieved, e.g. 2 becomes "2" and matches while 3 sends nothing.
                        String stype = object.getInt("statistictype") + "";
                        if (stype.equals("2")) {
                            Map<String, Object> LEVEL_ACHIEVED = new HashMap<>();
                            LEVEL_ACHIEVED.put("af_account_id", account_id);
                            LEVEL_ACHIEVED.put("af_user_id", user_id);
                            LEVEL_ACHIEVED.put("af_server_id", server_id);
                            LEVEL_ACHIEVED.put("af_level", level);
                            AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_level_achieved", LEVEL_ACHIEVED);
                        }
                    } else if (msgHead.equalsIgnoreCase("GameProcess")) {
                        // All eight keys are required; the event copies them under af_ names,
                        // taking the channel from the payload rather than from the properties
                        // file.
                        String client_time = object.getString("client_time");
                        String accountid = object.getString("accountid"); // 账号ID
                        String serverId = object.getString("serverid"); // 服ID
                        String channelId = object.getString("channel"); // 平台
                        String userid = object.getString("userid");
                        String lev = object.getString("user_lev");
                        String process_index = object.getString("process_index");
                        String process_result = object.getString("process_result");
                        Map<String, Object> processMap = new HashMap<>();
                        processMap.put("af_client_time", client_time);
                        processMap.put("af_account_id", accountid);
                        processMap.put("af_server_id", serverId);
                        processMap.put("af_channel", channelId);
                        processMap.put("af_user_id", userid);
                        processMap.put("af_level", lev);
                        processMap.put("af_process_index", process_index);
                        processMap.put("af_process_result", process_result);
                        AppsFlyerLib.getInstance().trackEvent(gameActivety, "af_game_process", processMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles only the method name SCAFReachSts and returns the input JSON unchanged for it even
     * when parsing fails; any other name returns an empty string. Unlike Statistics it is not
     * gated by the enabled flag and runs on the caller's thread.
     */
    public static String CallPlatformMethod(String method, String jsonData) {
        if (method.equals("SCAFReachSts")) {
            try {
                Map<String, Object> eventMap = new HashMap<>();
                JSONObject object = new JSONObject(jsonData);
                // The required actionType value becomes the event name; without it getString
                // throws and nothing is tracked. Example: {"actionType":"share","target":"wall"}
                // tracks event share with parameter target=wall.
                String event_name = object.getString("actionType");

                // every key except the event name becomes an event parameter
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equalsIgnoreCase("actionType")) {

                    } else {
                        String value = object.getString(key);
                        eventMap.put(key,value);
                    }
                }
                AppsFlyerLib.getInstance().trackEvent(gameActivety, event_name, eventMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonData;
        }
        return "";
    }

    /**
     * These lifecycle hooks do no work, and the key and back-press handlers below always return
     * false.
     */
    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static boolean onKeyUp(int keycode, KeyEvent event) {
        return false;
    }

    public static boolean onKeyDown(int keycode, KeyEvent event) {
        return false;
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
    }

    public static void onSaveInstanceState(Bundle outState) {
    }

    public static void onConfigurationChanged(Configuration newConfig) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Intent intent){
    }

    public static void onPause() {
    }

    public static void onRestart() {
    }

    /**
     * Posts the toast to the UI thread so it can be requested from any thread; it needs init to
     * have stored the activity first.
     */
    private static void showInToast(final String msg) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gameActivety, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

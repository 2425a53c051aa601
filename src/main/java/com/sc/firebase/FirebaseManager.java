/*
 * Forwards the same game analytics messages to Firebase Analytics, reusing the af_ event and
 * parameter names sent to AppsFlyer. init stores the activity and obtains the FirebaseAnalytics
 * instance that Statistics and CallPlatformMethod both log through, so init must come first.
 * Statistics maps fixed message heads to Bundles of string parameters and passes any other
 * non-empty head straight through as an event name with every JSON key as a parameter.
 * CallPlatformMethod forwards a free-form event named by actionType. Both run on the caller's
 * thread without any enabled flag and log their inputs.
 */
package com.sc.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseManager {

    /**
     * These names match the strings the AppsFlyer path sends, so both back ends receive the same
     * event and parameter names.
     */
    private static String afLogin = "af_login";
    private static String afAccountId = "af_account_id";
    private static String afUserId = "af_user_id";
    private static String afServerId = "af_server_id";
    private static String afLevel = "af_level";
    private static String afLevelAchieved = "af_level_achieved";
    private static String afCompleteRegistration = "af_complete_registration";
    private static String afPurchase = "af_purchase";
    private static String afRevenue = "af_revenue";
    private static String afCurrency = "af_currency";

    private static String afGameProcess = "af_game_process";
    private static String afClientTime = "af_client_time";
    private static String afChannel = "af_channel";
    private static String afProcessIndex = "af_process_index";
    private static String afProcessResult = "af_process_result";

    /**
     * Set once by init and shared by every logging call below.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Activity gameActivety;

    public static void init(Activity activity) {
        gameActivety = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(gameActivety);

    }

    /**
     * Both arguments are logged before the try block; parse and missing-key errors inside it are
     * only printed, so a bad message logs no event.
     */
    public static void Statistics(String msgHead, String jsonData, boolean flag) {
        Log.i("FirebaseManager", msgHead);
        Log.i("FirebaseManager", jsonData);
        try {
            JSONObject object = new JSONObject(jsonData);
            if (msgHead.equalsIgnoreCase("Login")) {
                String account_id = object.getString("accountid");
                String user_id = object.getString("userid");
                String server_id = object.getString("serverid");
                String level = object.getString("lev");
                Bundle params = new Bundle();
                params.putString(afAccountId, account_id);
                params.putString(afUserId, user_id);
                params.putString(afServerId, server_id);
                params.putString(afLevel, level);
                // As in the AppsFlyer path, a login logs both af_login and af_level_achieved with
                // identical parameters.
                mFirebaseAnalytics.logEvent(afLogin, params);

                Bundle paramsLevel = new Bundle();
                paramsLevel.putString(afAccountId, account_id);
                paramsLevel.putString(afUserId, user_id);
                paramsLevel.putString(afServerId, server_id);
                paramsLevel.putString(afLevel, level);
                mFirebaseAnalytics.logEvent(afLevelAchieved, paramsLevel);
            } else if (msgHead.equalsIgnoreCase("Register")) {
                String account_id = object.getString("accountid");
                Bundle params = new Bundle();
                params.putString(afAccountId, account_id);
                mFirebaseAnalytics.logEvent(afCompleteRegistration, params);
            } else if (msgHead.equalsIgnoreCase("Paylog")) {
                String account_id = object.getString("accountid");
                String server_id = object.getString("serverid");
                String price = object.getString("money");
                Bundle params = new Bundle();
                params.putString(afAccountId, account_id);
                params.putString(afServerId, server_id);
                params.putString(afRevenue, price);
                // Revenue stays the raw money string and the currency is fixed to USD.
                params.putString(afCurrency, "USD");
                mFirebaseAnalytics.logEvent(afPurchase, params);
            } else if (msgHead.equalsIgnoreCase("playerInfo")) {
                String user_id = object.getString("playerid");
                String level = object.getString("playerlevel");
                String server_id = object.getString("serverid");
                String account_id = object.getString("accountid");
                // Only statistictype 2 logs a level event; e.g. 5 converts to "5" and is ignored,
                // and a non-numeric value makes getInt throw.
                String stype = object.getInt("statistictype") + "";
                if (stype.equals("2")) {
                    Bundle paramsLevel = new Bundle();
                    paramsLevel.putString(afAccountId, account_id);
                    paramsLevel.putString(afUserId, user_id);
                    paramsLevel.putString(afServerId, server_id);
                    paramsLevel.putString(afLevel, level);
                    mFirebaseAnalytics.logEvent(afLevelAchieved, paramsLevel);
                }
            }
            else if (msgHead.equalsIgnoreCase("GameProcess")) {
                // All eight keys are required; a missing one throws before the Bundle is built, so
                // nothing is logged.
                String client_time = object.getString("client_time");
                String accountid = object.getString("accountid"); // 账号ID
                String serverId = object.getString("serverid"); // 服ID
                String channelId = object.getString("channel"); // 平台
                String userid = object.getString("userid");
                String lev = object.getString("user_lev");
                String process_index = object.getString("process_index");
                String process_result = object.getString("process_result");

                Bundle paramsLevel = new Bundle();
                paramsLevel.putString(afClientTime, client_time);
                paramsLevel.putString(afAccountId, accountid);
                paramsLevel.putString(afServerId, serverId);
                paramsLevel.putString(afChannel, channelId);
                paramsLevel.putString(afUserId, userid);
                paramsLevel.putString(afLevel, lev);
                paramsLevel.putString(afProcessIndex, process_index);
                paramsLevel.putString(afProcessResult, process_result);
                mFirebaseAnalytics.logEvent(afGameProcess, paramsLevel);
            }else {
                //其它自定义渠道事件
                try {
                    // Reached only for heads matching none of the cases above; an empty head logs
                    // nothing. jsonData is parsed again here and each key copied as a string
                    // parameter, e.g. head tutorial with {"step":"3"} logs event tutorial with
                    // step=3.
                    if(TextUtils.isEmpty(msgHead)){
                        return;
                    }
                    Bundle params = new Bundle();
                    JSONObject json_logEvent = new JSONObject(jsonData);
                    for(Iterator<String> paramsIter = json_logEvent.keys(); paramsIter.hasNext();){
                        String pkey =  paramsIter.next();
                        String pvalue = json_logEvent.getString(pkey);
                        params.putString(pkey, pvalue);
                        Log.i("key",pkey);
                        Log.i("value",pvalue);
                    }

                    mFirebaseAnalytics.logEvent(msgHead, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String CallPlatformMethod(String method, String jsonData) {
        Log.i("FirebaseManager", method);
        Log.i("FirebaseManager", jsonData);
        if (method.equals("SCAFReachSts")) {
            try {
                Bundle params = new Bundle();
                JSONObject object = new JSONObject(jsonData);
                // Same rule as the AppsFlyer version: actionType names the event, all other keys
                // become string parameters, and the input JSON is returned for this method even if
                // parsing failed; other method names return an empty string.
                String event_name = object.getString("actionType");
                // Logs the whole payload under the actionType tag, not only the event name.
                Log.i("actionType",jsonData);
                // every key except the event name becomes an event parameter
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equalsIgnoreCase("actionType")) {

                    } else {
                        String value = object.getString(key);
                        params.putString(key, value);
                        Log.i("key",key);
                        Log.i("value",value);
                    }
                }
                // Event and key names are passed through unchanged, so the caller's actionType
                // must already be a usable Firebase event name.
                mFirebaseAnalytics.logEvent(event_name, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonData;
        }
        return "";
    }
}

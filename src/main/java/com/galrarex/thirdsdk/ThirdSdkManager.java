/*
 * Connects the game to HNSDK through static state. init stores the game Activity and the delegate,
 * initSdk registers the SDK listeners, and the public calls post SDK work to the UI thread. SDK
 * results come back through those listeners into the on*Result helpers, which forward to the
 * delegate only when one is set. init must run before anything else, because almost every method
 * dereferences gameActivety. A UserCenterFloatingButton is created on login, hidden and shown with
 * the Activity's pause and resume, and destroyed on logout or destroy.
 */
package com.galrarex.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.ui.NewOVPayActivity;
import com.allelor.netApi.ui.StaticticsPresenter;
import com.allelor.netApi.ui.view.UserCenterFloatingButton;
import com.hn.yd.android.gw.en.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ThirdSdkManager {
    // 保存游戏的Activity
    private static Activity gameActivety = null;
    /**
     * Receives every result; it is set by init, and while it is null the on*Result helpers drop
     * results.
     */
    private static ThirSdkDelegate thirSdkDelegate = null;
    /**
     * Account from the last loginSuccess; Statistics and accountBindState read it, so they need a
     * completed login first.
     */
    private static Account scAcc;
    /**
     * Null until the first login, and null again after logout, LoginSuccess or onDestroy; onPause
     * only hides it.
     */
    private static UserCenterFloatingButton floatingButton;

    /**
     * Must run after init, because the login listener builds the button and shows toasts with
     * gameActivety. Only the success paths of login, pay and logout reach the delegate; cancel and
     * error paths either show a toast or do nothing.
     */
    public static void initSdk() {
        HNSDK.getInstance().registCommontLoadingListener(new HNSDK.SDKLoadingListener() {
            @Override
            public void startLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });

        HNSDK.getInstance().registLoginListener(new HNSDK.SDKLoginListener() {
            @Override
            public void loginSuccess(Account acc) {
                scAcc = acc;
                // The account string is the SDK user id plus a suffix, so user id 1234 gives
                // 1234_android.
                String account = acc.getUserId() + "_android";
                String token = acc.getAccessToken();
                // The user center button shows while the SDK account is logged in.
                if (floatingButton == null) {
                    floatingButton = new UserCenterFloatingButton(gameActivety);
                }
                floatingButton.show();
                onLoginResult(ThirSdkDelegate.SUCCESS, account, token);
            }

            @Override
            public void loginCancle() {
                // A cancel or an error only shows a toast; the delegate gets no onLoginResult call
                // for it.
                showInToast(gameActivety.getString(R.string.sdk_login_cancel));
            }

            @Override
            public void loginErr(Throwable err) {
                showInToast(gameActivety.getString(R.string.sdk_login_fail)+" "+err.getMessage());
            }

            @Override
            public void bindInfo(String result) {

            }

            @Override
            public void bindResult(String result) {

            }
        });

        HNSDK.getInstance().registPayListener(new HNSDK.SDKPayListener() {
            @Override
            public void paySuccess(String payInfo) {
                // Reports the price and JSON saved by the most recent charge call, not payInfo, so
                // a second charge made before this fires replaces them.
                onPayResult(ThirSdkDelegate.SUCCESS, mPrice, mJsonStr);
            }

            @Override
            public void payCancle() {

            }

            @Override
            public void payFailed(Throwable error) {

            }

            @Override
            public void payCurrent(String code) {

            }

            @Override
            public void payLog(String log) {

            }

        });

        HNSDK.getInstance().registLogoutListener(new HNSDK.SDKLogoutListener() {
            @Override
            public void logoutSuccess() {
                if (floatingButton != null) {
                    // The button is torn down before the delegate hears of the logout, and nulling
                    // it lets the next login build a fresh one.
                    floatingButton.destory();
                    floatingButton = null;
                }
                onLogoutResult(ThirSdkDelegate.SUCCESS);
            }
        });

        HNSDK.getInstance().registDelListener(new HNSDK.SDKDelListener() {
            @Override
            public void deleteSuccess() {
                // Unlike the on*Result helpers, these calls have no null check, so init must have
                // set the delegate before a deletion completes.
                thirSdkDelegate.deleteResult(true);
            }

            @Override
            public void deleteFailed() {
                thirSdkDelegate.deleteResult(false);
            }
        });
    }
    // 登录
    public static void login() {
        // Runs on the UI thread; the outcome comes back later through the login listener
        // registered in initSdk.
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HNSDK.getInstance().beginLogin(gameActivety);
            }
        });
    }

    // 登出
    public static void logout() {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HNSDK.getInstance().logout();
            }
        });
    }

    // 打开好評接口
    public static void inAppReview() {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // 切换账号
    public static void switchAccount() {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HNSDK.getInstance().switchAccount(gameActivety);
            }
        });
    }

    // ＳＤＫ打点
    public static void Statistics(final String msgHead, final String jsonData, final boolean isStore) {
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any JSON error, missing key or unparsable number is caught below, so malformed
                // jsonData sends nothing and does not reach the caller.
                try {
                    JSONObject object = new JSONObject(jsonData);
                    // msgHead is matched ignoring case, and a head other than these four does
                    // nothing.
                    if (msgHead.equalsIgnoreCase("Login")) {
                        String accountid = object.getString("accountid");
                        String serverid = object.getString("serverid");
                        String username = object.getString("username");
                        String userid = object.getString("userid");
                        String viplev = object.getString("viplev");
                        String lev = object.getString("lev");
                    } else if (msgHead.equalsIgnoreCase("Register")) {
                        String accountid = object.getString("accountid");
                        String serverid = object.getString("serverid");
                    } else if (msgHead.equalsIgnoreCase("Paylog")) {
                        String accountid = object.getString("accountid");
                        String serverid = object.getString("serverid");
                        String money = object.getString("money");
                    } else if (msgHead.equalsIgnoreCase("playerInfo")) {
                        // 获取数据
                        int statisticType = 0;
                        // getInt and getString throw on a missing key, so playerInfo data needs
                        // every key read here, even those the chosen type does not use.
                        int viplevel = object.getInt("viplevel");
                        String playername = "";
                        String servername = "";
                        int playerlevel = object.getInt("playerlevel");
                        int serverid = object.getInt("serverid");
                        int playerid = object.getInt("playerid");
                        servername = object.getString("servername");
                        playername = object.getString("playername");
                        String powerNum = object.getString("power");
                        String conmomNum = object.getString("coin");
                        int ytbNum = object.getInt("ingot");
                        long rolectime = object.getLong("rolectime");
                        String curtime = object.getString("curtime");
                        String accountid = object.getString("accountid");
                        statisticType = object.getInt("statistictype");
                        // Type 1 sends create-role statistics and type 6 sends login statistics; 2
                        // and any other value send nothing. For example, statistictype 6 with
                        // serverid 3 and playerid 42 calls loginStatistics with those values and
                        // the logged-in user id.
                        if (statisticType == 1) {
                            // The SDK user id must parse as an int and scAcc must be set by a
                            // login; otherwise the exception is caught and nothing is sent.
                            int gamerId = Integer.valueOf(scAcc.getUserId());
                            StaticticsPresenter.statisticsCreateRole(serverid, playerid,playername, gamerId, rolectime, gameActivety.getApplicationContext());
                        } else if (statisticType == 2) {
                        } else if (statisticType == 6) {
                            StaticticsPresenter.loginStatistics(gameActivety, Integer.valueOf(scAcc.getUserId()), playername ,serverid ,viplevel, playerlevel, playerid, playerlevel,0, 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    private static String mJsonStr = "";
    private static float mPrice = 0.0f;
    /**
     * Starts a purchase for the order described by jsonStr. It pays through HNSDK directly, or,
     * when payflag is 1, only after the server reply picks the route.
     */
    public static void charge(final float price, String jsonStr) {
        try {
            Log.i("juhua", jsonStr);
            // Kept for the pay listener, which reports them with the result.
            mPrice = price;
            mJsonStr = jsonStr;
            Gson gson = new Gson();
            // Gson maps jsonStr onto ChargeInfo. userrealmoney must be an integer string, or
            // parseInt throws and the outer catch ends the charge with no payment.
            final ChargeInfo chargeInfo = gson.fromJson(jsonStr, ChargeInfo.class);
            String userLevel = chargeInfo.getUserlevel();
            String serverid = chargeInfo.getServerid();
            String gameID = chargeInfo.getGameid();
            String accountid = chargeInfo.getAccountid();
            String itemName = chargeInfo.getItemname();
            int userRealMoney =  Integer.parseInt(chargeInfo.getUserrealmoney());
            String giftId = chargeInfo.getGiftid();
            String productCode = chargeInfo.getProductcode();
            String country = chargeInfo.getCountry();
            try {
                // payflag为1时先向服务器查询支付开关，开关为1则打开NewOVPayActivity支付
                if (chargeInfo.getPayflag() != null && Integer.parseInt(chargeInfo.getPayflag()) == 1) {
                    // In this branch the payment starts only from onResponse, once the server has
                    // replied.
                    SdkHttpTask http = new SdkHttpTask(gameActivety);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("gameId", gameID);
                    params.put("country", country);
                    // The sign argument is computed before the put, so it covers only gameId and
                    // country.
                    params.put("sign", Util.sign(params, Const.BASE_SIGN_KEY));
                    http.doPostOnExecutor(new SdkHttpListener() {
                        @Override
                        public void onResponse(String ret) {
                            Log.i("juhua", "switch is " + ret);
                            // The order id joins game, server, account, gift and level with the
                            // current time; g1, 3, a9, 7 and 20 at time t give
                            // g1_3_a9_android_7_20_t.
                            String orderId = gameID + "_" + serverid + "_" + accountid + "_android_" + giftId + "_" + userLevel + "_" + System.currentTimeMillis();
                            // payDesc wraps the whole amount, so userrealmoney 6 gives
                            // SYZS_6_SYZS.
                            String payDesc = String.format("SYZS_%s_SYZS", userRealMoney);
                            // Reply 1 opens NewOVPayActivity, the web pay page; any other reply,
                            // a number or not, pays through HNSDK.
                            if ("1".equals(ret.trim())) {
                                Intent it = new Intent();
                                it.putExtra("chargeInfo", chargeInfo);
                                it.putExtra(NewOVPayActivity.PRODUCE_CODE, productCode);
                                it.putExtra(NewOVPayActivity.PRODUCE_NAME, itemName);
                                // The amount is sent with two decimals, so price 6.0 becomes 6.00.
                                it.putExtra(NewOVPayActivity.AMOUNT, String.format("%.2f", price));
                                it.putExtra(NewOVPayActivity.CP, orderId);
                                it.putExtra(NewOVPayActivity.CALLBACK, payDesc);
                                it.setClass(gameActivety, NewOVPayActivity.class);
                                gameActivety.startActivity(it);
                            } else {
                                Log.i("beginPay", "charge productCode:" + productCode + "," + itemName + "," + giftId + "," + orderId);
                                HNSDK.getInstance().beginPay(gameActivety, productCode, itemName, String.format("%.2f", price), orderId, payDesc);
                            }
                        }

                        @Override
                        public void onCancelled() {

                        }
                    }, params, Const.BASE_SWITCH_URL);
                } else {
                    // Builds the same order id, description and HNSDK call as the non-web branch
                    // of onResponse, without the server check.
                    String orderId = gameID + "_" + serverid + "_" + accountid + "_android_" + giftId + "_" + userLevel + "_" + System.currentTimeMillis();
                    String payDesc = String.format("SYZS_%s_SYZS", userRealMoney);
                    Log.i("beginPay", "charge productCode:" + productCode + "," + itemName + "," + giftId + "," + orderId);
                    HNSDK.getInstance().beginPay(gameActivety, productCode, itemName, String.format("%.2f", price), orderId, payDesc);
                }
            } catch (NumberFormatException e) {
                // Reached when payflag is not a number; the error is logged and no payment starts.
                Log.i("juhua", e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the Activity and delegate that every other method relies on, then reports SUCCESS at
     * once without calling into HNSDK.
     */
    public static void init(Activity activity, ThirSdkDelegate thirdDelegate) {
        gameActivety = activity;
        thirSdkDelegate = thirdDelegate;
        try {
            Log.i("hngame", "callInit1");
            onInitResult(ThirSdkDelegate.SUCCESS);
            Log.i("hngame", "callInit2");
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * SDK登陆成功后回调
     */
    public static void LoginSuccess() {
        // Destroys and clears the floating button on the UI thread; the next SDK login builds a
        // new one.
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatingButton != null) {
                    floatingButton.destory();
                    floatingButton = null;
                }
            }
        });
    }

    /**
     * SDK其他方法.
     */
    public static String CallPlatformMethod(String methodId, String jsonStr) {
        // methodId must not be null. openUserCenter echoes jsonStr, while checkBill, openChatGM,
        // delAccount and any unknown id return the empty string.
        if (methodId.equals("openUserCenter")) {
            HNSDK.getInstance().openUserCenter(gameActivety);
            return jsonStr;
        } else if (methodId.equals("accountBindState")) {
            // Needs a prior login because it reads scAcc; the value becomes a string by
            // concatenation.
            return scAcc.getIsBind() + "";
        } else if (methodId.equals("checkBill")) {
            HNSDK.getInstance().reDisPay(gameActivety);
        } else if (methodId.equals("openChatGM")) {
            HNSDK.getInstance().openServicePage(gameActivety, jsonStr);
        } else if (methodId.equals("delAccount")) {
            // The outcome arrives later through the delete listener as deleteResult.
            HNSDK.getInstance().delAccount();
        }
        else if (methodId.equals("checkPushStatus")) {
            // Returns 2 when notifications are enabled for the app and 1 when they are not.
            if (NotificationManagerCompat.from(gameActivety).areNotificationsEnabled()) {
                return "2";
            }
            return "1";
        }
        return "";
    }

    /**
     * 需要在Activity的Create生命周期调用此函数
     */
    public static void onCreate() {
        HNSDK.getInstance().onCreate(gameActivety);
    }

    public static void onStart() {
        HNSDK.getInstance().onStart();
    }

    public static void onPause() {
        HNSDK.getInstance().onPause();
        // Hides rather than destroys, so onResume can show the same button again.
        if (floatingButton != null) {
            floatingButton.hide();
        }
    }

    public static void onResume() {
        HNSDK.getInstance().onResume();
        if (floatingButton != null) {
            floatingButton.show();
            // On resume the button returns along with its news notification.
            floatingButton.showNewsNotify();
        }
    }

    public static void onStop() {
        HNSDK.getInstance().onStop();
    }

    public static void onDestroy() {
        HNSDK.getInstance().onDestroy();
        // Nulling after destroy stops onPause and onResume from touching a destroyed button.
        if (floatingButton != null) {
            floatingButton.destory();
            floatingButton = null;
        }
    }

    public static void onRestart() {
    }

    public static void onNewIntent(Intent newIntent) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    public static void onWindowFocusChanged(boolean hasFocus) {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to HNSDK without filtering by request code.
        HNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Returning false from these handlers reports the event as not consumed.
     */
    public static boolean OnBackProcess() {
        return false;
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onInitResult(final int ret) {
        // Results with no delegate set are dropped silently, and the same holds for the helpers
        // below.
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onInitResult(ret);
        }
    }

    public static void onLoginResult(final int ret, final String account, final String token) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onLoginResult(ret, account, token);
        }
    }

    public static void onLogoutResult(final int ret) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onLogoutResult(ret);
        }
    }

    public static void onPayResult(final int ret, final float price, final String jsonStr) {
        if (thirSdkDelegate != null) {
            thirSdkDelegate.onPayResult(ret, price, jsonStr);
        }
    }

    private static void showInToast(final String msg){
        // Posting to the UI thread lets callers on any thread show the toast.
        gameActivety.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(gameActivety,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
}

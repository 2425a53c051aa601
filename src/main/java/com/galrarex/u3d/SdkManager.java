/*
 * Bridges a Unity game and the Android-side SDKs: Unity calls the static methods, and SDK
 * callbacks are turned into string messages for the Unity object "SdkManagerRoot". init must run
 * first, because it stores the FragmentActivity and application context that nearly every other
 * method uses, and it registers the login, pay and ad listeners. Messages raised before initSdk
 * are held in a map and replayed when initSdk opens the channel. Activity lifecycle, key,
 * permission and result events are forwarded to ThirdSdkManager and AppFlyerManager, and some go
 * to the statistics and ad classes as well. Share features are reached by reflection, and payloads
 * to and from Unity are JSON or "|split|"-joined strings.
 */
package com.galrarex.u3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.allelor.netApi.ui.UserProtocolActivity;
import com.ironsource.ironsourcevideo.IronSourceVideo;
import com.sc.appsflyer.AppFlyerManager;
import com.sc.firebase.FirebaseManager;
import com.sc.googleputh.GooglePushClient;
import com.sc.inappreview.InAPPReviewManager;
import com.sc.rewardevideo.RewardedVideo;
import com.sc.toponvideo.TopOnVideo;
import com.unity3d.player.UnityPlayer;
import com.xuexiang.xpush.XPush;
import com.galrarex.SCStsSdk.SCStatistics;
import com.galrarex.SCStsSdk.SCStsDelegate;
import com.galrarex.base.DynamicPermissionEmitter;
import com.galrarex.base.DynamicPermissionEntity;
import com.galrarex.base.OpenUDID_manager;
import com.galrarex.base.SCBase;
import com.galrarex.base.scUpdateApk;
import com.galrarex.base.scWebwiew;
import com.galrarex.notchlib.INotchScreen;
import com.galrarex.thirdsdk.ThirSdkDelegate;
import com.galrarex.thirdsdk.ThirdSdkManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so one game activity at a time is served, and the fields below live for
 * the whole process.
 */
public class SdkManager {
    private static String TAG = "GalraRex";
    private static Context unityContext;
    private static FragmentActivity unityActivity;

    /**
     * Stays false until initSdk sets it, so every message raised earlier goes into cacheSendMsg
     * instead of reaching Unity.
     */
    private static boolean canSendUnityMsg;
    private static String openUDID;
    /**
     * Holds at most one pending parameter per Unity method name, so an earlier value for the same
     * name is lost.
     */
    private static HashMap<String, String> cacheSendMsg = new HashMap<String, String>();
    /**
     * Request code shared by SelectPicture and onActivityResult, so the picker result can be told
     * apart from results meant for the other SDKs.
     */
    private static int RESULT_LOAD_IMAGE = 5910;
    /**
     * Empty until setNotchInfo succeeds, so getNotchInfo returns "" on a device that never
     * reported a notch.
     */
    private static String notchInfo = "";
    /**
     * Every SDK callback in this class reaches Unity through this method, with the method name and
     * a single string parameter.
     */
    private static void SendMessageToUnity(String methoName, String param) {
        // UnityPlayer.UnitySendMessage calls the named method on the Unity GameObject
        // "SdkManagerRoot", passing param as its one string argument.
        if (canSendUnityMsg)
            UnityPlayer.UnitySendMessage("SdkManagerRoot", methoName, param);
        else {
            // The newest value wins. For example, if "1_0_a" and then "2_0_a" are raised for
            // onAdsResult before initSdk, only "2_0_a" is delivered later.
            if (cacheSendMsg.containsKey(methoName))
                cacheSendMsg.remove(methoName);
            cacheSendMsg.put(methoName, param);
        }
    }


    /**
     * act must be a FragmentActivity, or the cast below throws ClassCastException. The stored
     * activity and context are read by nearly every other method, which would hit a null reference
     * if this had not run.
     */
    public static void init(final Context act) {
        unityContext = act.getApplicationContext();
        unityActivity = (FragmentActivity) act;
        // Login, logout, delete and init results from ThirdSdkManager are passed to Unity as
        // strings, and pay results go only to the two analytics managers.
        ThirdSdkManager.init(unityActivity, new ThirSdkDelegate() {
            @Override
            public void onInitResult(int result) {
                // The int result is sent as its decimal text, for example 0 becomes "0".
                SendMessageToUnity("onInitResult", "" + result);

            }

            @Override
            public void onServiceSum(int i) {

            }

            @Override
            public void onLoginResult(int result, String account, String token) {
                // Fields are joined with "|split|". For example, result=0, account="a" and token="b"
                // give "0|split|a|split|b". A null string becomes the text "null".
                SendMessageToUnity("onLoginResult", "" + result + "|split|" + account + "|split|" + token);

            }

            @Override
            public void onLogoutResult(int result) {
                SendMessageToUnity("onLogoutResult", "" + result);

            }

            @Override
            public void onLogoutResult(int i, float v, String s) {

            }

            // result and price are not forwarded. Only the data string is logged as a "Paylog"
            // event, and an exception from either manager is caught so the SDK callback always
            // returns normally.
            @Override
            public void onPayResult(int result, float price, String data) {
                try {
                    AppFlyerManager.Statistics("Paylog", data, false);
                    FirebaseManager.Statistics("Paylog", data, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void deleteResult(boolean deleted) {
                // The boolean is turned into a status code for Unity: true sends "0" and false
                // sends "1".
                if (deleted) {
                    SendMessageToUnity("onDeleteResult", "0");
                } else {
                    SendMessageToUnity("onDeleteResult", "1");
                }
            }

            @Override
            public void VideoOpen(String s) {

            }

            @Override
            public void VideoClose(String s) {

            }

            @Override
            public void VideoSuccess(String s) {

            }

            @Override
            public void VideoLoadSucceed(String s) {

            }

            @Override
            public void VideoRewardedAdFailed(String s) {

            }

            @Override
            public void VideoLoadFail(String s) {

            }
        });
        // All three ad listeners share one onAdsResult code of the form stage_status_s. Stage 1 is
        // load, 2 is open, 3 is reward and 4 is close, and status 0 is success and 1 is failure.
        // So a failed load of placement "p" sends "1_1_p".
        TopOnVideo.initTopOnVideo(unityActivity, new TopOnVideo.VideoResultListener() {

            @Override
            public void VideoSuccess(String s) {
                Log.i("AdVideo", "VideoSuccess:" + s);
                // 3_0 成功，
                // 3_1 失败，
                SendMessageToUnity("onAdsResult", "3_0_" + s);
            }

            @Override
            public void VideoOpen(String s) {
                Log.i("AdVideo", "VideoOpen:" + s);
                // 2_0 开始，
                SendMessageToUnity("onAdsResult", "2_0_" + s);
            }

            @Override
            public void VideoClose(String s) {
                Log.i("AdVideo", "VideoClose:" + s);
                // 4_0 关闭
                SendMessageToUnity("onAdsResult", "4_0_" + s);
            }

            @Override
            public void VideoRewardedAdFailed(String s) {
                Log.i("AdVideo", "VideoRewardedAdFailed:" + s);
                SendMessageToUnity("onAdsResult", "3_1_" + s);
            }

            @Override
            public void VideoLoadSucceed(String s) {
                Log.i("AdVideo", "VideoLoadSucceed:" + s);
                // Load success is stage 1 with status 0. For example, s="v1" gives "1_0_v1".
                SendMessageToUnity("onAdsResult", "1_0_" + s);
            }


            @Override
            public void VideoLoadFail(String s) {
                Log.i("VideoLoadFail", s);
                // Load failure reuses stage 1 with status 1, which lets Unity tell it apart from
                // reward failure ("3_1_").
                SendMessageToUnity("onAdsResult", "1_1_" + s);
            }
        });

        // Sends the same codes as the TopOnVideo listener, so Unity cannot tell from the message
        // which network raised an event.
        RewardedVideo.initRewardedVideo(unityActivity, new RewardedVideo.VideoResultListener() {

            @Override
            public void VideoSuccess(String s) {
                Log.i("AdVideo", "VideoSuccess:" + s);
                // 3_0 成功，
                // 3_1 失败，
                SendMessageToUnity("onAdsResult", "3_0_" + s);
            }

            @Override
            public void VideoOpen(String s) {
                Log.i("AdVideo", "VideoOpen:" + s);
                // 2_0 开始，
                SendMessageToUnity("onAdsResult", "2_0_" + s);
            }

            @Override
            public void VideoClose(String s) {
                Log.i("AdVideo", "VideoClose:" + s);
                // 4_0 关闭
                SendMessageToUnity("onAdsResult", "4_0_" + s);
            }

            @Override
            public void VideoRewardedAdFailed(String s) {
                Log.i("AdVideo", "VideoRewardedAdFailed:" + s);
                SendMessageToUnity("onAdsResult", "3_1_" + s);
            }

            @Override
            public void VideoLoadSucceed(String s) {
                Log.i("AdVideo", "VideoLoadSucceed:" + s);
                SendMessageToUnity("onAdsResult", "1_0_" + s);
            }


            @Override
            public void VideoLoadFail(String s) {
                Log.i("VideoLoadFail", s);
                SendMessageToUnity("onAdsResult", "1_1_" + s);
            }
        });

        // Sends the same codes again for IronSourceVideo. Only the s payload can tell the networks
        // apart.
        IronSourceVideo.initRewardedVideo(unityActivity, new IronSourceVideo.VideoResultListener() {

            @Override
            public void VideoSuccess(String s) {
                Log.i("AdVideo", "VideoSuccess:" + s);
                // 3_0 成功，
                // 3_1 失败，
                SendMessageToUnity("onAdsResult", "3_0_" + s);
            }

            @Override
            public void VideoOpen(String s) {
                Log.i("AdVideo", "VideoOpen:" + s);
                // 2_0 开始，
                SendMessageToUnity("onAdsResult", "2_0_" + s);
            }

            @Override
            public void VideoClose(String s) {
                Log.i("AdVideo", "VideoClose:" + s);
                // 4_0 关闭
                SendMessageToUnity("onAdsResult", "4_0_" + s);
            }

            @Override
            public void VideoRewardedAdFailed(String s) {
                Log.i("AdVideo", "VideoRewardedAdFailed:" + s);
                SendMessageToUnity("onAdsResult", "3_1_" + s);
            }

            @Override
            public void VideoLoadSucceed(String s) {
                Log.i("AdVideo", "VideoLoadSucceed:" + s);
                SendMessageToUnity("onAdsResult", "1_0_" + s);
            }


            @Override
            public void VideoLoadFail(String s) {
                Log.i("VideoLoadFail", s);
                SendMessageToUnity("onAdsResult", "1_1_" + s);
            }
        });
        // Starts the OpenUDID sync early. getOpenUDID only uses it if OpenUDID_manager reports
        // initialized by the time of its first call.
        OpenUDID_manager.sync(unityActivity);
        //动态权限申请
        DynamicPermissionEmitter.getInstance().init(unityActivity);

        // These three managers are initialized last, after all ad listeners are registered. Each
        // needs the activity stored above.
        AppFlyerManager.init(unityActivity);
        FirebaseManager.init(unityActivity);
        InAPPReviewManager.init(unityActivity);

    }

    /**
     * Guards initShare: it is set only after both reflective calls succeed, so a failed attempt
     * can be retried.
     */
    static boolean isInit = false;

    /**
     * Results arrive later through the TopOnVideo listener registered in init, as onAdsResult
     * messages.
     */
    public static void loadTopOnAD(String param) {
        TopOnVideo.loadAd();
    }

    public static void playTopOnAD(String param) {
        TopOnVideo.showAd();
    }


    /* 初始化统计
     */
    public static void initStatistics(String appId, String secret, String host, String otherHosts, String useInterface) {
        // Needs init to have run for unityActivity. The callback only prints a result: SUCCESS
        // prints success, and ERROR, -1 and any other value print the error line.
        SCStatistics.sharedInstance().init(unityActivity, appId, secret, host, otherHosts, useInterface, new SCStsDelegate() {
            @Override
            public void SCStsInitResult(int result) {
                switch (result) {
                    case SCStsDelegate.SUCCESS:
                        System.out.println("scsts init success ");
                        break;
                    case SCStsDelegate.ERROR:
                    case -1:
                        System.out.println("gb________ scsts init error");
                        break;
                    default:
                        System.out.println("gb________ scsts init error");
                        break;
                }
            }

            @Override
            public void SCStsSendResult(int result) {
            }

        });
        // The push client gets the same appId, secret and host as the statistics service, and
        // register is called only after XPush.init has been given the client.
        XPush.init(unityActivity.getApplication(), new GooglePushClient(), appId, secret, host, true);
        XPush.register();
    }

    //定义一些退出使用的字符串
    private static String exitTitle = "提示";
    /**
     * Empty by default, so OnBackProcess shows no exit dialog until SetExitShowText supplies
     * non-empty text.
     */
    private static String exitTxt = "";
    private static String exitSureButtonTxt = "确定";
    private static String exitCancelButtonTxt = "取消";

    /*
     * 设置退出弹出窗口显示语言
     */
    public static void SetExitShowText(String title, String text, String sureButton, String cancelButton) {
        // Only stores the four labels. They take effect the next time OnBackProcess builds its
        // dialog.
        exitTitle = title;
        exitTxt = text;
        exitSureButtonTxt = sureButton;
        exitCancelButtonTxt = cancelButton;
    }

    /*
    * Toast 消息
    */
    public static void ShowToastMsg(final String text) {
        // The Toast is built on the UI thread, so Unity can call this from its own thread, and it
        // uses the application context so it does not hold the activity.
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(unityContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*
     * 系统提示 带标题
     */
    public static void ShowSystemMessage(final String title, final String message, final String buttonLabel) {
        // buttonLabel must be a JSON object that maps a result key to a button label, for example
        // {"ok":"Yes","no":"No"}.
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(unityActivity);
                    builder.setMessage(message);
                    builder.setTitle(title);
                    // Invalid JSON throws JSONException before show() is reached, so only a stack
                    // trace is printed and no dialog appears.
                    JSONObject jsonObj = new JSONObject(buttonLabel);
                    boolean uiIsPositive = true;
                    // Keys are taken in the order the keys iterator yields them. The first becomes
                    // the positive button, and each later key becomes the negative button,
                    // replacing the one set before, so at most two buttons appear.
                    for (Iterator<String> iter = jsonObj.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        String value = jsonObj.getString(key);
                        if (uiIsPositive) {
                            uiIsPositive = false;
                            builder.setPositiveButton(value, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Unity gets the JSON key, not the visible label. With the
                                    // example above, tapping "Yes" sends SystemMessageCall with
                                    // "ok".
                                    SendMessageToUnity("SystemMessageCall", key);
                                }

                            });
                        } else {
                            // For three keys a, b and c, b is set here and then replaced by c, so
                            // the dialog shows a and c.
                            builder.setNegativeButton(value, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SendMessageToUnity("SystemMessageCall", key);
                                }

                            });
                        }
                    }
                    builder.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /*
     * 向分析服务器发送统计数据
     */
    public static void scStatistics(String head, String msg, boolean goLog, boolean skipSCStatistics) {
        // head must not be null, or equals throws before anything is sent. The "PayProcess" event
        // is also written to the log.
        if (head.equals("PayProcess"))
            Log.i(TAG, "PayProcess is " + msg);
        // When true, the event goes only to the three third-party managers. When false, it also
        // goes to SCStatistics, which must have been set up by initStatistics.
        if (skipSCStatistics) {

            ThirdSdkManager.Statistics(head, msg, goLog);
            AppFlyerManager.Statistics(head, msg, goLog);
            FirebaseManager.Statistics(head, msg, goLog);
        } else {

            ThirdSdkManager.Statistics(head, msg, goLog);
            AppFlyerManager.Statistics(head, msg, goLog);
            FirebaseManager.Statistics(head, msg, goLog);

            SCStatistics.sharedInstance().submitStatistics(head, msg, goLog);
        }
    }

    /*
     * 被拒绝的数据上报
     */
    public static void permissionRefusedSts() {
        try {
            JSONObject json = new JSONObject();
            json.put("open_udid", getOpenUDID());
            json.put("refused", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 获取机型
     */
    public static String getDeviceModel() {
        // Needs init to have stored the activity.
        return SCBase.getDeviceModel(unityActivity);
    }

    //==========虚拟按键区域==========
    public static void setNotchInfo(INotchScreen.NotchScreenInfo info) {
        // Builds {"hasNotch":bool,"rects":[{"bottom","left","right","top"}, ...]}, with one object
        // per notch rectangle.
        try {
            JSONObject body = new JSONObject();
            body.put("hasNotch", info.hasNotch);
            JSONArray array = new JSONArray();
            for (Rect rect : info.notchRects) {
                JSONObject rectJson = new JSONObject();
                rectJson.put("bottom", rect.bottom);
                rectJson.put("left", rect.left);
                rectJson.put("right", rect.right);
                rectJson.put("top", rect.top);
                array.put(rectJson);
            }
            body.put("rects", array);
            // Assigned only after the whole JSON is built. If an exception occurs, the previous
            // notchInfo value stays.
            notchInfo = body.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNotchInfo() {
        return notchInfo;
    }

    /*
     * 获取内存信息
     */
    public static String getPerformsInfo() {
        // Each memory array holds two values, and the order of the joined string below depends on
        // those indexes.
        long[] ramArr = SCBase.getRamMemorySize(unityActivity);//0可用 1总的
        long[] romArr = SCBase.getRomMemorySize();//0可用 1总的
        long[] sdArr = SCBase.getSDCardMemorySize();//0可用 1总的
        float[] cpu = SCBase.getCpuRate();//0可用 1总的
        String cpuName = SCBase.getCpuName();
        String cpuCur = SCBase.getCurCpuFreq();
        // Returns ten fields joined by "|split|": RAM, ROM and SD card (available then total for
        // each), then CPU name, current frequency, cpu[0] and cpu[1]. The name and frequency come
        // before the rates even though the rates are read first.
        return ramArr[0] + "|split|" + ramArr[1] + "|split|" + romArr[0] + "|split|" + romArr[1] + "|split|" + sdArr[0] + "|split|" + sdArr[1] + "|split|" + cpuName + "|split|" + cpuCur + "|split|" + cpu[0] + "|split|" + cpu[1];
    }

    /*
     * 获取OpenUDID
     */
    public static String getOpenUDID() {
        // The ID is worked out once per process. Later calls return the cached value even if
        // OpenUDID_manager finishes initializing afterwards.
        if (null == openUDID) {
            if (OpenUDID_manager.isInitialized()) {
                openUDID = OpenUDID_manager.getOpenUDID();
                Log.i(TAG, "OpenUDID_manager:" + openUDID);
            } else {
                // Fallback when the OpenUDID sync started in init has not completed. The ID comes
                // from SCBase and is also written to the "openudid_prefs" file under "openudid".
                openUDID = SCBase.getUniqueID(unityActivity);
                SharedPreferences mSharedPreferences = unityActivity.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("openudid", openUDID);
                // commit writes synchronously on the calling thread, so the value is on disk
                // before this returns.
                editor.commit();
                Log.i(TAG, "getUniqueID:" + openUDID);
            }
        }
        return openUDID;
    }


    /*
     * 更新APK
     */
    public static void InstallApk(String url) {
        // Hands the URL to scUpdateApk along with the activity stored by init.
        scUpdateApk.upDateApk(unityActivity, url);
    }

    /*
     * 打开链接
     */
    public static void OpenUrl(String url) {
        if (url.contains("www.facebook.com")) {
            OpenFacebookPage(unityActivity, url);
        } else {
            scWebwiew.scOpenWebwiew(unityActivity, url);
        }
    }

    /**
     * 查看是否存在该包名APK
     *
     * @param context
     * @param pkname
     * @return
     */
    private static boolean checkApkExist(Context context, String pkname) {
        // Null or empty package names return false without asking PackageManager.
        if (TextUtils.isEmpty(pkname)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but kept their data
            // directory, so such a package counts as present.
            context.getPackageManager().getApplicationInfo(pkname, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检查Facebook是否存在。
     *
     * @param context
     * @return
     */
    private static boolean checkFacebookExist(Context context) {
        // Checks for the package name com.facebook.katana.
        return checkApkExist(context, "com.facebook.katana");
    }

    /**
     * @param context
     * @param url：Facebook默认网址
     */
    public static void OpenFacebookPage(Context context, String url) {

        // Without the app, the given web URL is opened with ACTION_VIEW. With it, the URI from
        // getFacebookPageURL is opened instead.
        if (!checkFacebookExist(context)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getFacebookPageURL(context, url));
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    private static String getFacebookPageURL(Context context, String url) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            return "fb://page/100000000000000";
        } catch (PackageManager.NameNotFoundException e) {

            return url;
        }
    }


    /*
     * 打开链接
     */
    public static void OpenUrlWithWebview(final String url) {
        // The same URL is passed as both the "url" and "title" extras of UserProtocolActivity.
        Intent intent = new Intent(unityActivity, UserProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", url);
        unityActivity.startActivity(intent);
    }

    /*
     * 发送推送
     */
    public static void sentPushData(String message) {
        try {
            // message must be a JSON object with a string "stamp". Only that value goes to Unity
            // as onPushCallback. A missing key or bad JSON is logged, and nothing is sent.
            JSONObject dataParam = new JSONObject(message);
            String stamp = dataParam.getString("stamp");
            SendMessageToUnity("onPushCallback", stamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 选择图片
     */
    public static void SelectPicture() {
        // Calls init on the permission emitter again with the stored activity before requesting,
        // so the request is tied to the current activity.
        DynamicPermissionEmitter.getInstance().init(unityActivity);
        //申请权限
        DynamicPermissionEmitter.getInstance().emitterPermission(new DynamicPermissionEmitter.ApplyPermissionsCallback() {
            @Override
            public void applyPermissionResult(Map<String, DynamicPermissionEntity> map) {
                Log.i(TAG, "=======applyPermissionResult:" + map.size());
                // Starts as true, so an empty result map still opens the picker.
                boolean bApply = true;
                for (Map.Entry<String, DynamicPermissionEntity> permissionEntity : map.entrySet()) {
                    DynamicPermissionEntity value = permissionEntity.getValue();
                    Log.i(TAG, "permissionEntity " + permissionEntity.getKey() + "_" + value.isGranted());
                    // One denied permission is enough to stop. The loop breaks, and no picker or
                    // message is sent to Unity.
                    if (!value.isGranted()) {
                        bApply = false;
                        break;
                    }
                }
                Log.i(TAG, "permissionEntity bApply:" + bApply);
                if (bApply) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // The chosen image comes back in onActivityResult under RESULT_LOAD_IMAGE,
                    // where its path is sent as SelectPictureCall.
                    unityActivity.startActivityForResult(i, RESULT_LOAD_IMAGE);
                }
            }
        }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    public static boolean IsRunBackground() {
        return SCBase.isBackground(unityContext);
    }

    /**
     * Every call goes to ThirdSdkManager first, and its return value is what this method returns.
     * Then msgPushBinding uploads param as the push token, inAppEvaluate shows the rating prompt,
     * and any other name is passed on to AppFlyerManager and FirebaseManager.
     */
    public static String CallPlatformMethod(String methoName, String param) {
        String data = "";
        try {
            // If this call throws NoSuchMethodError, the branches below are skipped and "" is
            // returned.
            data = ThirdSdkManager.CallPlatformMethod(methoName, param);
            if (methoName.equals("msgPushBinding")) {
                Log.i("juhua", param);
                XPush.upLoadServiceToken(param, "");
            } else if (methoName.equals("inAppEvaluate")) {
                InAPPReviewManager.showRateApp();
            } else {
                Log.i(TAG, "methoName IS " + methoName + " param IS " + param);
                AppFlyerManager.CallPlatformMethod(methoName, param);
                FirebaseManager.CallPlatformMethod(methoName, param);
            }
        } catch (NoSuchMethodError e) {
        }
        // A NoSuchMethodError raised after the ThirdSdkManager call still returns the data that
        // call produced.
        return data;
    }

    public static void OnLoginAccServerSuccess(String serverName, String szSDKID) {
    }

    /**
     * Forwards creation to the two managers only. Unity is not notified here, unlike onStart and
     * later events.
     */
    public static void onCreate() {
        ThirdSdkManager.onCreate();
        AppFlyerManager.onCreate();
    }

    /**
     * Turns the screen-unlock setting on with 1. onStop sets it back with 0.
     */
    public static void onStart() {
        ThirdSdkManager.onStart();
        AppFlyerManager.onStart();
        SendMessageToUnity("onStart", "");
        SCBase.setScreenUnlock(unityActivity, 1);
    }

    /**
     * SCStatistics is paused before Unity is told, then the SDKs and both rewarded-video networks
     * are paused.
     */
    public static void onPause() {
        SCStatistics.sharedInstance().onPause();
        SendMessageToUnity("onPause", "");
        ThirdSdkManager.onPause();
        AppFlyerManager.onPause();
        RewardedVideo.onPause();
        IronSourceVideo.onPause();
    }

    public static void onResume() {
        SCStatistics.sharedInstance().onResume();
        SendMessageToUnity("onResume", "");
        ThirdSdkManager.onResume();
        AppFlyerManager.onResume();
        RewardedVideo.onResume();
        IronSourceVideo.onResume();
    }

    /**
     * An exception from any step is caught, so the remaining steps are skipped but the activity's
     * onStop keeps going.
     */
    public static void onStop() {
        try {
            SendMessageToUnity("onStop", "");
            ThirdSdkManager.onStop();
            AppFlyerManager.onStop();
            SCBase.setScreenUnlock(unityActivity, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRestart() {
        SendMessageToUnity("onRestart", "");
        ThirdSdkManager.onRestart();
        AppFlyerManager.onRestart();
    }

    public static void onDestroy() {
        SendMessageToUnity("onDestroy", "");
        ThirdSdkManager.onDestroy();
        AppFlyerManager.onDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        try {

            ThirdSdkManager.onSaveInstanceState(outState);
            AppFlyerManager.onSaveInstanceState(outState);
        } catch (NoSuchMethodError e) {
        }
    }


    /**
     * Both managers are asked. ret |= calls AppFlyerManager even when ThirdSdkManager already
     * returned true, and the result is true if either handled the event. A NoSuchMethodError from
     * ThirdSdkManager skips AppFlyerManager and returns false.
     */
    public static boolean onBackPressed() {
        boolean ret = false;
        try {
            ret = ThirdSdkManager.onBackPressed();
            ret |= AppFlyerManager.onBackPressed();
        } catch (NoSuchMethodError e) {
        }
        return ret;
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        try {
            ThirdSdkManager.onWindowFocusChanged(hasFocus);
            AppFlyerManager.onWindowFocusChanged(hasFocus);
        } catch (NoSuchMethodError e) {
        }
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        try {
            ret = ThirdSdkManager.onKeyUp(keyCode, event);
            ret |= AppFlyerManager.onKeyUp(keyCode, event);
        } catch (NoSuchMethodError e) {
        }
        return ret;
    }

    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        try {
            ret = ThirdSdkManager.onKeyDown(keyCode, event);
            ret |= AppFlyerManager.onKeyDown(keyCode, event);
        } catch (NoSuchMethodError e) {
        }
        return ret;
    }

    public static void onNewIntent(Intent intent) {
        ThirdSdkManager.onNewIntent(intent);
        AppFlyerManager.onNewIntent(intent);
    }

    /**
     * The picker result is handled here first. All results, including the picker's, are then
     * forwarded to both managers.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        //加载手机图片
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            // For the picker result, the first row's DATA column, if there is a row, is sent as
            // SelectPictureCall. A null cursor returns early, so that result is not forwarded to the SDK managers
            // below.
            Uri selectedImage = data.getData();
            // Reads the file path from the MediaStore DATA column of the returned content URI.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = unityActivity.getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            // An empty cursor sends nothing to Unity, but the cursor is still closed below.
            if (cursor.moveToFirst()) {
                String picturePath = cursor.getString(cursor
                        .getColumnIndex(filePathColumn[0]));
                SendMessageToUnity("SelectPictureCall", picturePath);
            }
            cursor.close();
        }

        // NoSuchMethodError from either manager is swallowed. If ThirdSdkManager throws it,
        // AppFlyerManager is not called.
        try {
            ThirdSdkManager.onActivityResult(requestCode, resultCode, data);
            AppFlyerManager.onActivityResult(requestCode, resultCode, data);
        } catch (NoSuchMethodError e) {
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ThirdSdkManager.onConfigurationChanged(newConfig);
        AppFlyerManager.onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            ThirdSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            AppFlyerManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (NoSuchMethodError e) {
        }
    }

    /**
     * ThirdSdkManager handles the back action first. The built-in dialog appears only if it
     * returns false and exit text was set through SetExitShowText.
     */
    public static void OnBackProcess() {
        if (!ThirdSdkManager.OnBackProcess()) {
            if (!exitTxt.isEmpty()) {
                unityActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(unityActivity);
                        builder.setMessage(exitTxt);
                        builder.setTitle(exitTitle);
                        builder.setPositiveButton(exitSureButtonTxt, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming finishes the activity and then kills the process, so
                                // nothing runs after this in the click handler.
                                unityActivity.finish();
                                System.gc();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }

                        });
                        builder.setNegativeButton(exitCancelButtonTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                        builder.create().show();
                    }
                });
            }

        }
    }

    public static void LoginSuccess() {
        ThirdSdkManager.LoginSuccess();
    }

    /**
     * Must be called once Unity can receive messages. It opens the channel and replays the
     * messages cached before that point.
     */
    public static void initSdk() {
        // The flag is set before the replay loop so SendMessageToUnity sends directly instead of
        // writing to the map that is being iterated, which would throw
        // ConcurrentModificationException.
        canSendUnityMsg = true;
        // Replay follows HashMap order, not the order the events occurred, and only the last value
        // per method name is sent.
        Iterator iter = cacheSendMsg.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            SendMessageToUnity(entry.getKey().toString(), entry.getValue().toString());
        }
        ThirdSdkManager.initSdk();
    }

    private void checkNotifySetting() {

    }

    public static void login() {
        ThirdSdkManager.login();
    }

    public static void switchAccount() {
        ThirdSdkManager.switchAccount();
    }

    public static void logout() {
        ThirdSdkManager.logout();
    }

    public static void charge(float pay, String info) {
        ThirdSdkManager.charge(pay, info);
    }

    /**
     * info needs "initType" (a numeric string), "APPID" and "extData". A missing key or a
     * non-numeric initType is caught and logged.
     */
    public static void initShare(String info) {
        if (isInit)
            return;
        try {
            Log.i("scfenxiang", "sdkmanage initShare");
            JSONObject obj_new = new JSONObject(info);
            String type = obj_new.getString("initType");
            String appid = obj_new.getString("APPID");
            String SCAppid = obj_new.getString("extData");
            // The share class is found by name at runtime, so a build without it fails here with
            // ClassNotFoundException, which is caught below.
            Class<?> scshare = Class.forName("com.galrarex.share.SCShare");
            Method initActivity = scshare.getMethod("initActivity", Activity.class);
            initActivity.invoke(null, unityActivity);
            Method initShare = scshare.getMethod("initShare", int.class, String.class, String.class);
            // initActivity must run before initShare so the share class has the activity when it
            // is set up.
            initShare.invoke(null, Integer.parseInt(type), appid, SCAppid);
            // Reached only when both reflective calls succeed, so later calls return early at the
            // isInit check.
            isInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every key is read before the branch, so a share of type 7 still needs url, title, "Content"
     * (capital C) and appName, or JSONException stops the call.
     */
    public static void doShare(String info) {
        try {
            Log.i("scfenxiang", "sdkmanage doShare");
            JSONObject obj_new = new JSONObject(info);
            int shareType = obj_new.getInt("shareType");
            String imgUrl = obj_new.getString("imgUrl");
            String url = obj_new.getString("url");
            String title = obj_new.getString("title");
            String content = obj_new.getString("Content");
            String appName = obj_new.getString("appName");
            int subType = obj_new.getInt("subShareType");
            Log.i("scfenxiang", "imgUrl," + imgUrl);
            // shareType 7 goes to com.sc.share.SCShare with subShareType, imgUrl and the activity.
            // Any other type goes to com.galrarex.share.SCShare with all seven values.
            if (shareType == 7) {
                Class<?> scfacebook = Class.forName("com.sc.share.SCShare");
                Method doShare = scfacebook.getMethod("doShare", int.class, String.class, Activity.class);
                doShare.invoke(null, subType, imgUrl, unityActivity);
            } else {
                Class<?> scshare = Class.forName("com.galrarex.share.SCShare");
                Method doShare = scshare.getMethod("doShare", int.class, String.class, String.class, String.class, String.class, String.class, int.class);
                doShare.invoke(null, shareType, imgUrl, url, title, content, appName, subType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The load runs on the UI thread. Its outcome comes back as onAdsResult through the
     * RewardedVideo listener registered in init.
     */
    public static void loadADVideo(final String url) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                RewardedVideo.loadRewardedAd(url);

            }
        });

    }

    public static void playADVideo(final String url) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                RewardedVideo.showRewardedVideo(url);
            }
        });


    }

    /**
     * Same UI-thread pattern as loadADVideo, but for IronSourceVideo. Results arrive through its
     * listener from init.
     */
    public static void loadIronSource(final String url) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                IronSourceVideo.loadRewardedAd(url);

            }
        });
    }

    public static void playIronSource(final String url) {
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                IronSourceVideo.showRewardedVideo(url);
            }
        });
    }
}

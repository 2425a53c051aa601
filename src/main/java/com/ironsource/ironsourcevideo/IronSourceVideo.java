/*
 * A static facade over IronSourceView for a game's rewarded video. initRewardedVideo must run
 * first to store the activity and listener and set up the ad; loadRewardedAd and showRewardedVideo
 * then drive it. Ad events arrive through a MyAdListener adapter that forwards each one to
 * VideoResultListener, tagged with respondJson.
 */
package com.ironsource.ironsourcevideo;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceVideo {
    /**
     * 变量说明
     * videoResultListener 回调对象引用
     * gameActivety 游戏主Activety对象引用
     * rewardedAd 广告对象引用
     * respondJson 激励回调业务参数
     */
    private static IronSourceView rewardedAd;

    private static String videoJson = "juhua";
    /**
     * Shared with the callbacks below. It starts as a placeholder key and is replaced on each
     * showRewardedVideo call, so the callbacks report whichever id was shown last.
     */
    static String respondJson = "YOUR_IRONSOURCE_APP_KEY";
    private static Activity gameActivety;
    static VideoResultListener videoResultListener;
    static String[] arr;


    public static void initRewardedVideo(Activity activity,final  VideoResultListener listener){
    /*
    刚开始初始化广告对象
    */
        gameActivety = activity;
        videoResultListener = listener;
        Const.initKey(activity);
        rewardedAd = new IronSourceView();
        // The user id passed to IronSource is empty.
        rewardedAd.init(gameActivety, "YOUR_IRONSOURCE_APP_KEY", "", new MyAdListener() {
            @Override
            public void AdLoaded() {
                videoResultListener.VideoLoadSucceed(respondJson);
            }

            @Override
            public void AdLoading(String s) {

            }

            @Override
            public void AdLoadError(String errMsg) {
                // The error text is appended with no separator; for example, id "r1" and "load
                // error" give "r1load error".
                videoResultListener.VideoLoadFail(respondJson+errMsg);

            }

            @Override
            public void AdLoadedShow() {
                //用于视频播放结束返回激励条件
                videoResultListener.VideoSuccess(respondJson);
            }

            @Override
            public void AdLoadedClose() {
                videoResultListener.VideoClose(respondJson);
            }

            @Override
            public void AdShowError(String errMsg) {
                videoResultListener.VideoRewardedAdFailed(respondJson+errMsg);
            }
        });

    }

    public static void loadRewardedAd(String rewardedid){
        Log.i("juhua", "IronSourceVideo id is " + rewardedid);

        // Calling this before initRewardedVideo does nothing instead of failing.
        if (rewardedAd != null) {
            // load the ad.
            rewardedAd.loadAd();
        }

    }

    public static void showRewardedVideo(String rewardedid) {
        Log.i("videoonRewardedAdOpened", rewardedid);
        respondJson = rewardedid;
        // There is no null check here, so initRewardedVideo must have run before this is called.
        rewardedAd.showAd();


    }


    public interface VideoResultListener {
        //广告加载成功
        void VideoLoadSucceed(String respondJson);
        //播放完毕
        void VideoSuccess(String respondJson);
        //播放错误报错
        void VideoRewardedAdFailed(String error);
        //广告关闭
        void VideoClose(String respondJson);
        //广告展示
        void VideoOpen(String respondJson);
        //广告加载失败
        void VideoLoadFail(String respondJson);
    }
    /**
     * These forward lifecycle events for the activity stored at init, so the game activity should
     * call them from its own onResume and onPause.
     */
    public static void onResume() {
        IronSource.onResume(gameActivety);
    }

    public static void onPause() {
        IronSource.onPause(gameActivety);

    }
}

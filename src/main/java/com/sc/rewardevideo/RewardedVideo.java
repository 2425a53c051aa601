/*
 * Static facade the game calls for rewarded video: initRewardedVideo stores the activity and
 * result listener and starts the Mobile Ads SDK muted. loadRewardedAd loads into RewardAd slot
 * one, and showRewardedVideo shows that slot. Each ad event becomes a VideoResultListener call
 * whose string joins the show index, any error message and the ad unit id with underscores.
 * onResume and onPause forward the activity lifecycle to IronSource.
 */
package com.sc.rewardevideo;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;

public class RewardedVideo{
    static VideoResultListener videoResultListener;
    static String respondJson="";
    private static Activity gameActivety;

    private static boolean rewarded1;
    private static boolean rewarded2;
    private static boolean rewarded3;
    private static boolean rewarded4;

    private static String videoJson="juhua";
    static String[] arr;

    private static RewardAd rewardedAd;

    public static void initRewardedVideo(Activity act,VideoResultListener listener) {
        gameActivety=act;
        videoResultListener =listener;

        MobileAds.initialize(gameActivety);

        Const.initKey(gameActivety);

        // Volume and mute are set after initialize, so ads start silent.
        MobileAds.setAppVolume(0f);
        MobileAds.setAppMuted(true);

    }

    private static int playType=1;
    private static String loadId="juhua";
    public static void loadRewardedAd(String id){
        Log.i("juhua","id is "+id);
        loadId=id;
        // One RewardAd is created lazily and reused for every later load, and showRewardedVideo
        // relies on a load having created it.
        if (rewardedAd==null){
            rewardedAd=new RewardAd();
        }
        Log.i("juhua","开始加载视频："+id);
        // The listener reads the static loadId and respondJson when each event fires, so it
        // reports the id from the latest loadRewardedAd and the index from the latest
        // showRewardedVideo.
        rewardedAd.loadAd1(gameActivety, loadId, new MyAdListener() {
            @Override
            public void AdLoading(String msg) {
                Log.i("juhua","AdLoading："+loadId+" msg："+msg);
            }

            @Override
            public void AdLoaded() {
                videoResultListener.VideoLoadSucceed(loadId);
                Log.i("juhua","AdLoaded："+loadId);
                rewarded1=true;
            }

            @Override
            public void AdLoadedClose() {
                // With show index 3 and ad unit id abc, the listener receives 3_abc.
                videoResultListener.VideoClose(respondJson+"_"+loadId);
            }

            @Override
            public void AdLoadError(String msg) {
                videoResultListener.VideoLoadFail(msg+"_"+loadId);
                rewarded1=false;
                Log.i("juhua","AdLoadError："+loadId+" msg："+msg);
            }

            @Override
            public void AdLoadedShow() {
                videoResultListener.VideoSuccess(respondJson+"_"+loadId);
            }

            @Override
            public void AdShowError(String msg) {
                videoResultListener.VideoRewardedAdFailed(respondJson+"_"+msg+"_"+loadId);
            }
        });
    }
    public static void showRewardedVideo(String index) {
        Log.i("videoonRewardedAdOpened", index);
        // The index is saved before showing because the close, reward and show-error callbacks
        // prefix their results with it.
        respondJson = index;
        Log.i("juhua","rewarded1 is open");
        rewardedAd.showAd1(gameActivety);
        // The flag is cleared right after the show starts, while the ad object itself stays in the
        // RewardAd slot.
        rewarded1=false;
    }

    // 返回值处理
    public interface VideoResultListener{
        void VideoClose(String index);
        void VideoOpen(String index);
        void VideoLoadSucceed(String index);
        void VideoRewardedAdFailed(String index);
        void VideoLoadFail(String index);
        void VideoSuccess(String index); // 奖励成功
    }

    public static void onResume(){
        IronSource.onResume(gameActivety);
    }

    public static void onPause(){
        IronSource.onPause(gameActivety);
    }
}

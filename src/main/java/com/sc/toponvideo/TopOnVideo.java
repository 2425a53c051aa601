/*
 * Wraps a single rewarded video placement of the AnyThink SDK behind three static calls.
 * initTopOnVideo must run first: it stores the Activity, turns personalized ads on, initializes
 * the SDK with the app id and key from PlacementIdUtil, and builds the shared ATRewardVideoAd with
 * listeners attached. The ad listener forwards load success, load failure, play start, play
 * failure, close and reward to the caller's VideoResultListener, while replay and per-source
 * callbacks are only logged. loadAd and showAd then act on the shared ad object, and calling
 * either before initialization throws NullPointerException.
 */
package com.sc.toponvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.util.HashMap;
import java.util.Map;

public class TopOnVideo {

    private static String TAG = "TopOnVideo";
    /**
     * Set by initTopOnVideo and reused by showAd as the Activity that hosts the video and as the
     * context for placement lookups.
     */
    private static Activity mActivity;

    private static ATInterstitial mInterstitialAd;
    /**
     * Created on each initTopOnVideo call; loadAd and showAd both depend on it being non-null.
     */
    private static ATRewardVideoAd mRewardVideoAd;

    /**
     * Calling this again builds a new ad object with a listener bound to the new
     * VideoResultListener, replacing the old one.
     */
    public static void initTopOnVideo(final Activity activity, final VideoResultListener listener) {
        mActivity = activity;

        Log.i(TAG,"TopOn SDK version: " + ATSDK.getSDKVersionName());

        /**
         * 个性化广告权限：
         * 1：已经获得用户许可；
         * 0：未获得
         */
        ATSDK.setPersonalizedAdStatus(1);

        Log.i(TAG,"app_id:" + PlacementIdUtil.getAppId(mActivity));
        Log.i(TAG,"placement_id:" + PlacementIdUtil.getPlacementId(mActivity));

        //SDK初始化（使用前，必须调用）
        ATSDK.init(mActivity, PlacementIdUtil.getAppId(mActivity), PlacementIdUtil.getAppKey(mActivity));

        /*
         *激励视频,初始化
         */
        mRewardVideoAd = new ATRewardVideoAd(mActivity, PlacementIdUtil.getPlacementId(mActivity));
        //设置加载监听
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean status) {
                Log.i(TAG,"onDeeplinkCallback:"+atAdInfo.toString()+"--status:"+status);
            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo entity) {
                //激励视频再看一次开始播放视频
                Log.i(TAG, "onRewardedVideoAdAgainPlayStart:\n" + entity.toString()); 



            }
            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo entity) {
                // 激励视频再看一次结束播放视频
                Log.i(TAG, "onRewardedVideoAdAgainPlayEnd:\n" + entity.toString()); 
            }
            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo entity) {
                // 激励视频再看一次播放失败
                Log.i(TAG,"onRewardedVideoAdAgainPlayFailed error: " + adError.getFullErrorInfo());

            }
            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo entity) {
                //激励视频再看一次视频被点击
                Log.i(TAG,"onRewardedVideoAdAgainPlayClicked: " + entity.toString());
            }

            @Override
            public void onAgainReward(ATAdInfo entity) {
                //播放重新观看广告奖励
                Log.i(TAG, "onAgainReward:\n" + entity.toString()); 
            }


            // The request started by loadAd ends either here or in onRewardedVideoAdFailed.
            @Override
            public void onRewardedVideoAdLoaded() {
                // 激励视频素材准备就绪（缓存成功），可以开始展示广告。

                Log.i(TAG, "onRewardedVideoAdLoaded");
                // The success callback carries an empty string rather than ad details.
                listener.VideoLoadSucceed("");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
                // The caller receives adError.toString(), while the log above records the fuller
                // getFullErrorInfo text.
                listener.VideoLoadFail(adError.toString());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
                // VideoOpen receives the ad info's string form, which is also what VideoClose and
                // VideoSuccess get.
                listener.VideoOpen(entity.toString());

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
                // Play failure is reported with the full error info, unlike a load failure.
                listener.VideoRewardedAdFailed(adError.getFullErrorInfo());

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                listener.VideoClose(entity.toString());
                //触发时机： 点关闭X的回调
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            // Closing the video reaches VideoClose separately, so callers must not treat a close
            // as earning the reward.
            @Override
            public void onReward(ATAdInfo entity) {
                //激励视频奖励发放回调
                Log.e(TAG, "onReward:\n" + entity.toString());
                listener.VideoSuccess(entity.toString());
                //触发时机： 看完激励视频 后回调，需要在此回调中发放奖励
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo networkConfirmInfo) {
            }
        });
        

        //设置广告源状态监听
        mRewardVideoAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            // Per-source bidding and load events are only logged; none reach the
            // VideoResultListener.
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo entity) {
                Log.i(TAG,"onAdSourceBiddingAttempt: "+ entity.toString());
            }

            @Override
            public void onAdSourceBiddingFilled(ATAdInfo entity) {
                Log.i(TAG,"onAdSourceBiddingFilled: "+entity.toString());
            }

            @Override
            public void onAdSourceBiddingFail(ATAdInfo entity, AdError adError) {
                Log.i(TAG,"onAdSourceBiddingFail Info: "+entity.toString());
                Log.i(TAG,"onAdSourceBiddingFail error: "+adError.getFullErrorInfo());
            }

            @Override
            public void onAdSourceAttempt(ATAdInfo entity) {
                Log.i(TAG,"onAdSourceAttempt: "+entity.toString());
            }

            @Override
            public void onAdSourceLoadFilled(ATAdInfo entity) {
                Log.i(TAG,"onAdSourceLoadFilled: "+entity.toString());
            }

            @Override
            public void onAdSourceLoadFail(ATAdInfo entity, AdError adError) {
                Log.i(TAG,"onAdSourceLoadFail Info: "+ entity.toString());
                Log.i(TAG,"onAdSourceLoadFail error: "+ adError.getFullErrorInfo());
            }
        });

     }
     
    public static void loadAd(){

        // The map is attached to the ad object before the load so the SDK sends this user id and
        // custom data with the request.
        Map<String, Object> localMap = new HashMap<>(); //设置user_id和user_custom_data
        localMap.put("user_id", "test_userid_001");
        localMap.put("user_custom_data", "test_userdata_001");
        //每次load前设置
        mRewardVideoAd.setLocalExtra(localMap);
        // Loading is asynchronous; the result arrives through onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailed.
        mRewardVideoAd.load();
    }
    /**
     * Records the scenario entry first, then shows the video only if an ad is ready; when none is,
     * this call shows nothing and reports nothing to the caller.
     */
    public static void showAd(){

        //流程化打点
        ATRewardVideoAd.entryAdScenario(PlacementIdUtil.getPlacementId(mActivity),"YOUR_SCENARIO_ID");
        //判断准备展示
        if (mRewardVideoAd.isAdReady()) {
            //展示激励视频
            mRewardVideoAd.show(mActivity,"YOUR_SCENARIO_ID");
            
        }
    }
    /**
     * Implemented by the caller of initTopOnVideo; its methods are called from inside the SDK's ad
     * listener callbacks.
     */
    public interface VideoResultListener {
        void VideoLoadSucceed(String resultJson); //广告加载成功
        void VideoLoadFail(String failMessage);//广告加载失败
        void VideoOpen(String openJson);//广告打开
        void  VideoClose(String closeJson);//关闭
        void VideoSuccess(String adJson);//广告成功
        void VideoRewardedAdFailed(String adFailedMessage);//广告错误,出现此情况说明广告出现异常
    }
}

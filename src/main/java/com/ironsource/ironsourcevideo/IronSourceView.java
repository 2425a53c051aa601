package com.ironsource.ironsourcevideo;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceView {
    private MyAdListener mMyListener;
    private String TAG = "IronSourceView";

    /**
     * The listener is set before IronSource.init, so availability changes raised during init reach
     * mMyListener.
     */
    public void init(Activity activity, String appKey, String userId, MyAdListener myAdListener) {
        mMyListener = myAdListener;
        IntegrationHelper.validateIntegration(activity);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             * Your Activity will lose focus. Please avoid performing heavy
             * tasks till the video ad will be closed.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "onRewardedVideoAdStarted");
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             * Your activity will now regain its focus.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                // A close is reported for every closed video, rewarded or not.
                mMyListener.AdLoadedClose();
                Log.d(TAG, "onRewardedVideoAdClosed");
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param - available - value will change to true when rewarded videos are *available.
             *          You can then show the video by calling showRewardedVideo().
             *          Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.d(TAG, "onRewardedVideoAvailabilityChanged" + available);
                // Each availability change reports again, so AdLoaded or AdLoadError can fire many
                // times per load.
                if (available) {
                    mMyListener.AdLoaded();
                } else {
                    mMyListener.AdLoadError("load error");
                }
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(TAG, "onRewardedVideoAdStarted");
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(TAG, "onRewardedVideoAdEnded");
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             * If using server-to-server callbacks you may ignore this events and wait *for the callback from the ironSource server.
             * <p>
             * //@param - placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The reward event, not playback end, is what reaches the caller as AdLoadedShow
                // and then VideoSuccess.
                Log.d(TAG, "onRewardedVideoAdRewarded");
                mMyListener.AdLoadedShow();
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.d(TAG, "onRewardedVideoAdShowFailed");
                mMyListener.AdShowError(error.getErrorMessage());
            }

            /**
             * Invoked when the end user clicked on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdClicked");
            }
        });
        //If an entity ID was defined before using ironSource SDK, set it again upon initiation.
        IronSource.setUserId(userId);
        //init the rewarded video

        IronSource.init(activity,appKey);
        IronSource.getAdvertiserId(activity);
        IronSource.shouldTrackNetworkState(activity,true);

    }

    /**
     * Nothing is requested here; the current availability is reported synchronously through the
     * same callbacks.
     */
    public void loadAd() {
        if (IronSource.isRewardedVideoAvailable()) {
            mMyListener.AdLoaded();
        } else {
            mMyListener.AdLoadError("load error");
        }
    }

    /**
     * When no video is available this returns silently, and no callback fires.
     */
    public void showAd() {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }
}

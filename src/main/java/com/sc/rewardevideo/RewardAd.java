/*
 * Manages four independent rewarded-ad slots, numbered one to four, each with its own loaded ad
 * and listener. A loadAdN call stores the listener, reports AdLoading at once, then requests an ad
 * from the Google Mobile Ads SDK. The asynchronous callback keeps the ad and reports AdLoaded, or
 * reports AdLoadError. A later showAdN call on the same slot shows the stored ad, reports
 * AdLoadedShow when the user earns the reward, and reports AdLoadedClose when the ad is dismissed.
 * Each slot's methods touch only that slot's two fields, so slots do not interfere with one
 * another.
 */
package com.sc.rewardevideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardAd {

    /**
     * The last ad loaded into each slot stays null until that slot's first successful load, and
     * neither a failed load nor showing the ad clears it.
     */
    private RewardedAd mRewardedAd1;
    private RewardedAd mRewardedAd2;
    private RewardedAd mRewardedAd3;
    private RewardedAd mRewardedAd4;
    /**
     * Each field holds the listener of the latest loadAdN call for its slot. The load and show
     * callbacks read these fields when they fire, so a newer load's listener receives events even
     * for an earlier request.
     */
    private MyAdListener mMyListener1;
    private MyAdListener mMyListener2;
    private MyAdListener mMyListener3;
    private MyAdListener mMyListener4;

    public RewardAd() {
        super();
    }

    /**
     * Loads into slot one. AdLoading is called synchronously with the ad unit id before the
     * request starts, while AdLoaded or AdLoadError arrive later from the SDK callback.
     */
    public void loadAd1(Context mContext, String loadId, MyAdListener listener) {
        // The listener is stored before the request so the callbacks below and showAd1 can reach
        // it.
        mMyListener1 = listener;
        listener.AdLoading(loadId);
        // A fresh AdRequest with default settings is built for each call.
        RewardedAd.load(mContext, loadId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // The ad is saved before notifying, so a listener that calls showAd1 from AdLoaded
                // finds the ad ready.
                mRewardedAd1 = rewardedAd;
                mMyListener1.AdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Only the error message is passed on, and any ad loaded earlier stays in
                // mRewardedAd1.
                mMyListener1.AdLoadError(loadAdError.getMessage());
            }
        });
    }

    /**
     * Same flow as loadAd1, but it fills slot two, mRewardedAd2 and mMyListener2.
     */
    public void loadAd2(Context mContext, String loadId, MyAdListener listener) {
        mMyListener2 = listener;
        listener.AdLoading(loadId);
        RewardedAd.load(mContext, loadId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd2 = rewardedAd;
                mMyListener2.AdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mMyListener2.AdLoadError(loadAdError.getMessage());
            }
        });
    }

    /**
     * Same flow as loadAd1, but it fills slot three, mRewardedAd3 and mMyListener3.
     */
    public void loadAd3(Context mContext, String loadId, MyAdListener listener) {
        mMyListener3 = listener;
        listener.AdLoading(loadId);
        RewardedAd.load(mContext, loadId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd3 = rewardedAd;
                mMyListener3.AdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mMyListener3.AdLoadError(loadAdError.getMessage());
            }
        });
    }

    /**
     * Same flow as loadAd1, but it fills slot four, mRewardedAd4 and mMyListener4.
     */
    public void loadAd4(Context mContext, String loadId, MyAdListener listener) {
        mMyListener4 = listener;
        listener.AdLoading(loadId);
        RewardedAd.load(mContext, loadId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd4 = rewardedAd;
                mMyListener4.AdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mMyListener4.AdLoadError(loadAdError.getMessage());
            }
        });
    }

    /**
     * Shows slot one's ad on the given activity and needs a prior successful loadAd1. Without one,
     * the else branch reports AdLoadError with a fixed message instead of showing anything. Any
     * exception thrown here is printed and not rethrown, so callers get no signal of it beyond the
     * log.
     */
    public void showAd1(Activity activity) {
        try {
            if (mRewardedAd1 != null && mMyListener1 != null) {
                // The reward listener is the only place AdLoadedShow is called, so that event
                // means the user earned the reward, not merely that the ad appeared. The reward
                // type and amount are only logged.
                mRewardedAd1.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.i("juhua1", rewardItem.getType());
                        Log.i("juhua1", "" + rewardItem.getAmount());
                        mMyListener1.AdLoadedShow();
                    }
                });
                // Registers full-screen callbacks that report a show failure as AdShowError and a
                // dismissal as AdLoadedClose. The showed and impression events only reach the base
                // class.
                mRewardedAd1.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Code to be executed when an ad request fails to show.
                        mMyListener1.AdShowError(adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.i("juhua", "mRewardedAd1 is close");
                        // Dismissal is reported whether or not the reward was earned, so a
                        // listener sees AdLoadedClose after AdLoadedShow when the reward came
                        // first.
                        mMyListener1.AdLoadedClose();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                    }
                });
            } else {
                // Reached when no ad has been loaded into slot one yet. The message is fixed text
                // rather than an SDK error.
                mMyListener1.AdLoadError("other 错误");
            }
        } catch (Exception e) {
            // Exceptions from show or from the listener calls end here and are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Same as showAd1 for slot two, with reward, show-error and close events going to
     * mMyListener2.
     */
    public void showAd2(Activity activity) {
        try {
            if (mRewardedAd2 != null && mMyListener2 != null) {
                mRewardedAd2.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.i("juhua2", rewardItem.getType());
                        Log.i("juhua2", "" + rewardItem.getAmount());
                        mMyListener2.AdLoadedShow();
                    }
                });
                mRewardedAd2.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Code to be executed when an ad request fails to show.
                        mMyListener2.AdShowError(adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.i("juhua", "mRewardedAd2 is close");
                        mMyListener2.AdLoadedClose();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                    }
                });
            } else {
                mMyListener2.AdLoadError("other 错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAd1 for slot three, with reward, show-error and close events going to
     * mMyListener3.
     */
    public void showAd3(Activity activity) {
        try {
            if (mRewardedAd3 != null && mMyListener3 != null) {
                mRewardedAd3.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.i("juhua2", rewardItem.getType());
                        Log.i("juhua2", "" + rewardItem.getAmount());
                        mMyListener3.AdLoadedShow();
                    }
                });
                mRewardedAd3.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Code to be executed when an ad request fails to show.
                        mMyListener3.AdShowError(adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.i("juhua", "mRewardedAd3 is close");
                        mMyListener3.AdLoadedClose();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                    }
                });
            } else {
                mMyListener3.AdLoadError("other 错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showAd1 for slot four, with reward, show-error and close events going to
     * mMyListener4.
     */
    public void showAd4(Activity activity) {
        try {
            if (mRewardedAd4 != null && mMyListener4 != null) {
                mRewardedAd4.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        Log.i("juhua2", rewardItem.getType());
                        Log.i("juhua2", "" + rewardItem.getAmount());
                        mMyListener4.AdLoadedShow();
                    }
                });
                mRewardedAd4.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // Code to be executed when an ad request fails to show.
                        mMyListener4.AdShowError(adError.getMessage());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.i("juhua", "mRewardedAd4 is close");
                        mMyListener4.AdLoadedClose();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        // Called when an impression is recorded for an ad.
                    }
                });
            } else {
                mMyListener4.AdLoadError("other 错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

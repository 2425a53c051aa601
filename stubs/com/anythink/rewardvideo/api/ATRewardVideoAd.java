// Stand-in for the TopOn SDK (an ad service, not rebuilt here). No ad network is reached: a load
// fills when the SDK was initialised with an app id and the placement id is set, else it fails; a
// shown ad plays through on the main thread (start, end, reward, closed) and must be loaded again.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener adListener) {
        listener = adListener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener statusListener) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ATSDK.isInited()) {
                    listener.onRewardedVideoAdFailed(new AdError("2002", "SDK not initialized"));
                } else if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("3001", "Placement id is empty"));
                } else {
                    ready = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenarioId) {
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId, scenarioId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}

// Stand-in for the TopOn SDK (an ad service, not rebuilt here): ad source events.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
    void onAdSourceBiddingAttempt(ATAdInfo entity);

    void onAdSourceBiddingFilled(ATAdInfo entity);

    void onAdSourceBiddingFail(ATAdInfo entity, AdError adError);

    void onAdSourceAttempt(ATAdInfo entity);

    void onAdSourceLoadFilled(ATAdInfo entity);

    void onAdSourceLoadFail(ATAdInfo entity, AdError adError);
}

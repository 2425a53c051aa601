/*
 * Callbacks RewardAd uses to report one ad slot's load, show, reward and close events.
 */
package com.sc.rewardevideo;

public interface MyAdListener {
    void AdLoading(String msg);
    void AdLoaded();
    void AdLoadedClose();
    void AdLoadError(String msg);
    void AdLoadedShow();
    void AdShowError(String msg);
}

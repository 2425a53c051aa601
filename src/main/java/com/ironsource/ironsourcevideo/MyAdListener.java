/*
 * Ad event callbacks that IronSourceView raises for availability, reward, close and show failure.
 */
package com.ironsource.ironsourcevideo;

public interface MyAdListener {
    void AdLoaded();

    void AdLoading(String msg);

    void AdLoadError(String errMsg);

    void AdLoadedShow();

    void AdLoadedClose();

    void AdShowError(String errMsg);
}

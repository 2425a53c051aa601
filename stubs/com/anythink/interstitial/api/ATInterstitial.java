// Stand-in for the TopOn SDK (an ad service, not rebuilt here): an interstitial ad.
package com.anythink.interstitial.api;

public class ATInterstitial {
}

// Stand-in for the TopOn SDK (an ad service, not rebuilt here): a download confirmation.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}

package com.allelor.netApi.pay.google.util;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Callbacks of GoogleBillingUtil, empty by default. tag is the tag this listener was added under;
 * isSelf tells whether the operation reported was started under that tag.
 */
public abstract class OnGoogleBillingListener {

    protected String tag;

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onQuerySuccess(String skuType, List<SkuDetails> list, boolean isSelf) {
    }

    /**
     * Currency code of the store the player buys in, taken from the queried sku details.
     */
    public void onGetCurrentCountyCode(String currentCode) {
    }

    public void onPurchaseSuccess(Purchase purchase, boolean isSelf, String skuType) {
    }

    /**
     * Owned in-app purchases that have not been consumed.
     */
    public void onPurchaseHistorySuccess(List<Purchase> list) {
    }

    public void onInAppConsumeSuccess(boolean isSelf, String sku, String purchaseToken) {
    }

    public void onSubsConsumeSuccess(boolean isSelf, String sku) {
    }

    /**
     * The billing service answered with a response code other than OK.
     */
    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, String errMsg, boolean isSelf) {
    }

    /**
     * The operation could not be carried out (e.g. the sku has no details).
     */
    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf, String errorMsg) {
    }
}

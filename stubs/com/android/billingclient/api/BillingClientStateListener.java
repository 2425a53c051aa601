// Stand-in for the Play billing service (Play Billing Library 3.x, not rebuilt here), which answers
// unpaid unless a test sets a purchase (see BillingClient).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}

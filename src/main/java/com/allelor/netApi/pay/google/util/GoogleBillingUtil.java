/*
 * Wraps one shared BillingClient: build creates it, startConnection connects it, and the other
 * operations need both steps done first. A purchase runs in two steps, a sku details query and
 * then the purchase flow, whose outcome arrives at the single purchasesUpdatedListener; the tag
 * and sku type of the last flow are kept in fields so that listener can report them. Every result
 * and every failure is sent to all registered listeners, each told through isSelf whether the tag
 * matches its own, and all non-OK response codes pass through fail.
 */
package com.allelor.netApi.pay.google.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton over the Play BillingClient: connect, query sku details, purchase, consume or
 * acknowledge, and list unfinished purchases. Listeners are added under a tag, and each callback
 * tells a listener whether the operation was started under its tag (isSelf). Results arrive on the
 * main thread, where BillingClient answers.
 */
public class GoogleBillingUtil {

    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static boolean isDebug = false;
    /**
     * Static and created only by build; every method here that uses it except isReady dereferences
     * it without a null check, so build must run first.
     */
    private static BillingClient billingClient;

    /**
     * The kind of operation a failure belongs to.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, CONSUME, ACKNOWLEDGE
    }

    /**
     * Callbacks walk this list in insertion order; addOnGoogleBillingListener keeps at most one
     * entry per tag.
     */
    private final List<OnGoogleBillingListener> listeners = new ArrayList<>();
    /**
     * Start empty rather than null, and setSkus keeps them non-null, so purchase can copy them
     * without a check.
     */
    private String[] inAppSkus = new String[0];
    private String[] subsSkus = new String[0];
    // Tag and sku type of the last purchase flow launched; its outcome comes to onPurchasesUpdated.
    private String purchaseTag;
    private String purchaseSkuType;

    /**
     * One listener serves every purchase flow, so it reports against the tag stored by the last
     * launch; a flow started before an earlier one finishes replaces the tag both results carry.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // A non-OK code, such as a cancelled purchase, and an OK answer with no list both go
            // to onFail under PURCHASE.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
                fail(GoogleBillingListenerTag.PURCHASE, billingResult, purchaseTag);
                return;
            }
            for (Purchase purchase : purchases) {
                log("purchase: " + purchase.getOriginalJson());
                // A pending purchase is not paid yet; it is listed by queryPurchasesInApp once it is.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // Each paid purchase goes to every listener; nothing here consumes or acknowledges
                // it, so a listener must call consumeInAppAsync or consumeSubsAsync with its
                // token.
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onPurchaseSuccess(purchase, isSelf(listener, purchaseTag), purchaseSkuType);
                }
            }
        }
    };

    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public static void isDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * False before build has run, since billingClient is still null.
     */
    public static boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * Adds the listener under tag, replacing a listener added earlier under the same tag.
     */
    public GoogleBillingUtil addOnGoogleBillingListener(String tag, OnGoogleBillingListener listener) {
        // Removing through the iterator avoids ConcurrentModificationException; tag must not be
        // null, as tag.equals is called on it.
        Iterator<OnGoogleBillingListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (tag.equals(iterator.next().tag)) {
                iterator.remove();
            }
        }
        // The tag is written into the listener so isSelf can compare it later.
        listener.tag = tag;
        listeners.add(listener);
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Only the first call creates the client, from the application context; later calls keep
        // it and ignore their activity.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        return this;
    }

    /**
     * Returns true when the service is already connected. Otherwise it connects and returns
     * false; onSetupSuccess (or onFail) follows.
     */
    public boolean startConnection(final String tag) {
        // An already connected client gives true at once and no onSetupSuccess callback follows.
        if (billingClient.isReady()) {
            return true;
        }
        // The captured tag sets isSelf on the setup result, so only the caller's listener sees
        // isSelf true.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.SETUP, billingResult, tag);
                    return;
                }
                log("setup finished");
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onSetupSuccess(isSelf(listener, tag));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; isReady turns false, and a later startConnection call
                // connects again.
                log("service disconnected");
            }
        });
        return false;
    }

    /**
     * The skus whose details a purchase of that type queries along with the sku bought. Null sets
     * none.
     */
    public void setSkus(String[] inAppSkus, String[] subsSkus) {
        this.inAppSkus = inAppSkus == null ? new String[0] : inAppSkus;
        this.subsSkus = subsSkus == null ? new String[0] : subsSkus;
    }

    public void purchaseInApp(String tag, Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        purchase(tag, activity, sku, BillingClient.SkuType.INAPP, obfuscatedAccountId, obfuscatedProfileId);
    }

    public void purchaseSubs(String tag, Activity activity, String sku, String obfuscatedAccountId, String obfuscatedProfileId) {
        purchase(tag, activity, sku, BillingClient.SkuType.SUBS, obfuscatedAccountId, obfuscatedProfileId);
    }

    /**
     * Queries the sku's details, then launches the purchase flow with them. The account and profile
     * ids come back in the purchase's original JSON.
     */
    private void purchase(final String tag, final Activity activity, final String sku, final String skuType,
                          final String obfuscatedAccountId, final String obfuscatedProfileId) {
        // Copies into an ArrayList because Arrays.asList is fixed-size and add would throw. With
        // inAppSkus {"a","b"}: buying "c" queries a, b, c; buying "a" queries a, b, with no
        // duplicate.
        List<String> skus = new ArrayList<>(Arrays.asList(BillingClient.SkuType.INAPP.equals(skuType) ? inAppSkus : subsSkus));
        if (!skus.contains(sku)) {
            skus.add(sku);
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null list even with an OK code counts as a QUERY failure, and no flow is
                // launched.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                    fail(GoogleBillingListenerTag.QUERY, billingResult, tag);
                    return;
                }
                // Listeners get every queried sku's details, not only the one bought, before the
                // flow starts.
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onQuerySuccess(skuType, skuDetailsList, isSelf(listener, tag));
                }
                SkuDetails details = null;
                // No break, so if two details matched sku the later one would be used.
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (sku.equals(skuDetails.getSku())) {
                        details = skuDetails;
                    }
                }
                // The store answered OK but left sku out, so this goes to onError rather than
                // onFail and no flow starts.
                if (details == null) {
                    for (OnGoogleBillingListener listener : listeners) {
                        listener.onError(GoogleBillingListenerTag.QUERY, isSelf(listener, tag), "no sku details for " + sku);
                    }
                    return;
                }
                // The callback receives the price currency code of the sku being bought.
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onGetCurrentCountyCode(details.getPriceCurrencyCode());
                }
                // Set only once details are found, just before launch; a failed query leaves the
                // previous flow's tag and type in place.
                purchaseTag = tag;
                purchaseSkuType = skuType;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .setObfuscatedAccountId(obfuscatedAccountId)
                        .setObfuscatedProfileId(obfuscatedProfileId)
                        .build();
                // The launch result comes back at once; the purchase outcome itself comes later to
                // purchasesUpdatedListener.
                BillingResult launchResult = billingClient.launchBillingFlow(activity, flowParams);
                if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.PURCHASE, launchResult, tag);
                }
            }
        });
    }

    /**
     * Consumes an in-app purchase; sku is handed back in onInAppConsumeSuccess.
     */
    public void consumeInAppAsync(final String tag, String purchaseToken, final String sku) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // A failed consume reports CONSUME with the caller's tag; the purchase stays owned
                // and is listed again by queryPurchasesInApp.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.CONSUME, billingResult, tag);
                    return;
                }
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onInAppConsumeSuccess(isSelf(listener, tag), sku, purchaseToken);
                }
            }
        });
    }

    /**
     * A subscription is not consumed but acknowledged; sku is handed back in onSubsConsumeSuccess.
     */
    public void consumeSubsAsync(final String tag, String purchaseToken, final String sku) {
        // Acknowledging marks the subscription as received without using it up, so it stays owned;
        // failures report ACKNOWLEDGE, not CONSUME.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    fail(GoogleBillingListenerTag.ACKNOWLEDGE, billingResult, tag);
                    return;
                }
                for (OnGoogleBillingListener listener : listeners) {
                    listener.onSubsConsumeSuccess(isSelf(listener, tag), sku);
                }
            }
        });
    }

    /**
     * Lists the owned in-app purchases that are not consumed yet to onPurchaseHistorySuccess.
     */
    public void queryPurchasesInApp() {
        // Synchronous: the result is returned directly, so listeners are called before this method
        // returns.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getBillingResult().getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // No tag is passed, so isSelf is false for every listener.
            fail(GoogleBillingListenerTag.QUERY, result.getBillingResult(), null);
            return;
        }
        for (OnGoogleBillingListener listener : listeners) {
            listener.onPurchaseHistorySuccess(result.getPurchasesList());
        }
    }

    /**
     * Shared failure path: logs the code and debug message, then sends them to every listener with
     * isSelf computed from tag.
     */
    private void fail(GoogleBillingListenerTag operation, BillingResult billingResult, String tag) {
        log(operation + " failed: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        for (OnGoogleBillingListener listener : listeners) {
            listener.onFail(operation, billingResult.getResponseCode(), billingResult.getDebugMessage(), isSelf(listener, tag));
        }
    }

    private static boolean isSelf(OnGoogleBillingListener listener, String tag) {
        // A null tag matches no listener, even one whose own tag is null.
        return tag != null && tag.equals(listener.tag);
    }

    private static void log(String msg) {
        // Logs only after isDebug(true); the default is silent.
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }
}

// Stand-in for the Play billing service (Play Billing Library 3.x, not rebuilt here): it answers
// unpaid (USER_CANCELED, no purchase) unless a test sets a purchase with BillingClient.setTestPurchase.
// The connection succeeds; querySkuDetailsAsync answers the requested skus (currency of the default
// locale); after setTestPurchase(sku) the next purchase flow for that sku answers OK with a Purchase
// (order id, purchase token, original JSON with orderId, packageName, productId, purchaseTime,
// purchaseState, purchaseToken, the obfuscated account/profile ids set on the flow and acknowledged;
// signature = Base64 of the SHA-256 of that JSON). The purchase is owned until consumed
// (consumeAsync) and queryPurchases lists the owned ones; acknowledgePurchase marks it acknowledged.
// resetTestPurchases() forgets test purchases and owned purchases. Callbacks come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * Only four of the library's response codes are defined here, with the library's values. Codes
     * such as ERROR or SERVICE_UNAVAILABLE never come from this stub.
     */
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    // Skus a test says the player pays for (once each), and the owned purchases by token.
    private static final Set<String> testPurchases = new HashSet<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final Map<String, String> ownedTypes = new LinkedHashMap<>();

    /** Test hook: the next purchase flow for this sku is paid. */
    public static synchronized void setTestPurchase(String sku) {
        testPurchases.add(sku);
    }

    /** Test hook: forgets the test purchases and the owned purchases. */
    public static synchronized void resetTestPurchases() {
        testPurchases.clear();
        owned.clear();
        ownedTypes.clear();
    }

    /**
     * The context is ignored here; the library uses it to bind to the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here; the library's build() throws unless it was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds even with a null listener, which the library's build() rejects.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * onBillingServiceDisconnected is never called here, whereas the library calls it when its
     * service connection drops.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    /**
     * Every requested sku is answered here, with no price fields. The library answers only the
     * skus set up for the app, and gives their prices.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            JSONObject json = new JSONObject();
            try {
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                json.put("price_currency_code", currencyCode());
                list.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Shows the (absent) purchase dialog; its outcome comes through the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (ownsSku(sku)) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned");
            } else if (!testPurchases.remove(sku)) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled (not paid)");
            } else {
                Purchase purchase = newPurchase(activity.getPackageName(), sku, params);
                owned.put(purchase.getPurchaseToken(), purchase);
                ownedTypes.put(purchase.getPurchaseToken(), params.skuDetails.getType());
                purchases = Collections.singletonList(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        final BillingResult answer = result;
        final List<Purchase> answerPurchases = purchases;
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(answer, answerPurchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        synchronized (BillingClient.class) {
            if (owned.remove(token) != null) {
                ownedTypes.remove(token);
                result = new BillingResult(BillingResponseCode.OK, "");
            } else {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        String token = params.getPurchaseToken();
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = owned.get(token);
            if (purchase == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned");
            } else {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    String originalJson = json.toString();
                    owned.put(token, new Purchase(originalJson, sign(originalJson)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> entry : owned.entrySet()) {
                if (skuType.equals(ownedTypes.get(entry.getKey()))) {
                    list.add(entry.getValue());
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    private static boolean ownsSku(String sku) {
        for (Purchase purchase : owned.values()) {
            if (sku.equals(purchase.json.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    private static Purchase newPurchase(String packageName, String sku, BillingFlowParams params) {
        Random random = new Random();
        String orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            json.put("acknowledged", false);
            String originalJson = json.toString();
            return new Purchase(originalJson, sign(originalJson));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String originalJson) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String currencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // A locale without a country has no currency.
            return "USD";
        }
    }
}

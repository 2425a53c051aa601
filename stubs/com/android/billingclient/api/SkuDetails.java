// Stand-in for the Play billing service (Play Billing Library 3.x, not rebuilt here), which answers
// unpaid unless a test sets a purchase (see BillingClient).
// A product's details as Play reports them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }
}

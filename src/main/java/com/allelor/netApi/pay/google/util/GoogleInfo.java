package com.allelor.netApi.pay.google.util;

/**
 * A purchase's original JSON as Google Play sends it, read with gson.
 */
public class GoogleInfo {

    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String purchaseToken;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;
    private boolean acknowledged;

    /**
     * The account id given to the purchase flow: GooglePayHelper passes the server's order id.
     */
    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    @Override
    public String toString() {
        return "GoogleInfo{" +
                "orderId='" + orderId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", purchaseState=" + purchaseState +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", obfuscatedAccountId='" + obfuscatedAccountId + '\'' +
                ", obfuscatedProfileId='" + obfuscatedProfileId + '\'' +
                ", acknowledged=" + acknowledged +
                '}';
    }
}

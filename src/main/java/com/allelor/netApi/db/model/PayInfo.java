/*
 * Holds one in-app purchase as kept in the PAY_INFO table: the order id, purchase time, developer
 * payload, the receipt JSON with its signature, and int flags that track delivery to the server
 * and consumption. PayInfoDao reads and writes every field through this constructor and these
 * setters, and it fills in id after insert.
 */
package com.allelor.netApi.db.model;

/**
 * 充值信息
 */
public class PayInfo {
    /**
     * Values for isSent.
     */
    public static final int NOT_SENT = 0;
    public static final int SENT = 1;
    /**
     * Values for unConfirm.
     */
    public static final int NOT_CONFIRM = 0;
    public static final int CONFIRM = 1;
    /**
     * Null until the row is inserted; PayInfoDao then sets the generated key.
     */
    private Long id;
    private String googleOrderId;
    /**
     * Stored as a long in the INTEGER column PURCHASE_TIME.
     */
    private long PurchaseTime;
    private String developerPayload;
    private String googleOriginalJson;
    private String googleSignature;
    //是否已发送到服务端
    private int isSent;
    //是否已向google进行消费
    private int unConfirm;

    //上次发送时间
    private int setnTime;

    /**
     * Parameter order matches the PAY_INFO column order, which PayInfoDao.readEntity relies on
     * when building an entity from a cursor.
     */
    public PayInfo(Long id, String googleOrderId, long PurchaseTime,
                   String developerPayload, String googleOriginalJson,
                   String googleSignature, int isSent, int unConfirm, int setnTime) {
        this.id = id;
        this.googleOrderId = googleOrderId;
        this.PurchaseTime = PurchaseTime;
        this.developerPayload = developerPayload;
        this.googleOriginalJson = googleOriginalJson;
        this.googleSignature = googleSignature;
        this.isSent = isSent;
        this.unConfirm = unConfirm;
        this.setnTime = setnTime;
    }

    public PayInfo() {
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public long getPurchaseTime() {
        return PurchaseTime;
    }

    public void setPurchaseTime(long PurchaseTime) {
        this.PurchaseTime = PurchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getGoogleOriginalJson() {
        return googleOriginalJson;
    }

    public void setGoogleOriginalJson(String googleOriginalJson) {
        this.googleOriginalJson = googleOriginalJson;
    }

    public String getGoogleSignature() {
        return googleSignature;
    }

    public void setGoogleSignature(String googleSignature) {
        this.googleSignature = googleSignature;
    }

    public int getIsSent() {
        return isSent;
    }

    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUnConfirm() {
        return unConfirm;
    }

    public void setUnConfirm(int unConfirm) {
        this.unConfirm = unConfirm;
    }

    @Override
    public String toString() {
        // Lists every field except setnTime.
        return "PayInfo" + "{" +
                "id=" + id +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", PurchaseTime=" + PurchaseTime +
                ", developerPayload='" + developerPayload + '\'' +
                ", googleOriginalJson='" + googleOriginalJson + '\'' +
                ", googleSignature='" + googleSignature + '\'' +
                ", isSent=" + isSent +
                ", unConfirm=" + unConfirm +
                '}';
    }

    /**
     * setnTime is an int, so any time stored here must fit in 32 bits.
     */
    public int getSetnTime() {
        return setnTime;
    }

    public void setSetnTime(int setnTime) {
        this.setnTime = setnTime;
    }
}

package com.allelor.netApi.net.entity;

/**
 * The pay way the web pay page chose (paybuildParams handler of NewOVPayActivity); type 5 is
 * Google pay.
 */
public class PayWayChosenEntity {
    private int type;
    private String cpOrderId;
    private String callbackinfo;

    public int getType() {
        return type;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCallbackinfo() {
        return callbackinfo;
    }
}

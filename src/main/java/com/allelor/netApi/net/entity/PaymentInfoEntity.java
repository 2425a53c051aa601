package com.allelor.netApi.net.entity;

/**
 * Reply of api/pay/getPaymentInfo.
 */
public class PaymentInfoEntity {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

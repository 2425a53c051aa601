package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/sms_sent.
 */
public class SendVerifyCodeEntity {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

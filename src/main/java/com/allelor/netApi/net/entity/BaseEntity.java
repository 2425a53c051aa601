package com.allelor.netApi.net.entity;

/**
 * What every reply of the account and statistics servers holds: status "0" for success, else the
 * error code, and msg.
 */
public class BaseEntity {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

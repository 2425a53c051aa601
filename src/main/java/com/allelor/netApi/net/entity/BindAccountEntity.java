package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/bind. data.token is the bound account's token for the login that follows.
 */
public class BindAccountEntity {
    private String status;
    private String msg;
    private LoginEntity.DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public LoginEntity.DataBean getData() {
        return data;
    }
}

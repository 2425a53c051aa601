package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/register: the new account, with the same data as a login.
 */
public class RegistEntity {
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

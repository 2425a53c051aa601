package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/bind. data.token is the bound account's token for the login that follows.
 */
public class BindAccountEntity extends BaseEntity {
    private LoginEntity.DataBean data;

    public LoginEntity.DataBean getData() {
        return data;
    }
}

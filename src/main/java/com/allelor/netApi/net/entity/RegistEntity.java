package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/register: the new account, with the same data as a login.
 */
public class RegistEntity extends BaseEntity {
    private LoginEntity.DataBean data;

    public LoginEntity.DataBean getData() {
        return data;
    }
}

package com.allelor.netApi.net.request;

/**
 * A request body sent to the account server; generateSign signs its fields with the app key.
 */
public interface IRequestEntity {
    void generateSign(String key);
}

package com.allelor.netApi.net.entity;

/**
 * Reply of the Google purchase verify calls (api/Callback/google and the others). status 0 is
 * success.
 */
public class GooglePayParamEntity {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }
}

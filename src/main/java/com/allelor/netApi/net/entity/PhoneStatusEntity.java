package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/checkPhone. data.type: 0 not registered, 1 registered without password,
 * 3 registered with password (see VerifyLoginOrPSWLoginActivity).
 */
public class PhoneStatusEntity {
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}

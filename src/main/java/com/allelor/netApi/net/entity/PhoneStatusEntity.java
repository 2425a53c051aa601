package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/checkPhone. data.type: 0 not registered, 1 registered without password,
 * 3 registered with password (see VerifyLoginOrPSWLoginActivity).
 */
public class PhoneStatusEntity extends BaseEntity {
    private DataBean data;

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

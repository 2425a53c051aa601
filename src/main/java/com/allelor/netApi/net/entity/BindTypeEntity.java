package com.allelor.netApi.net.entity;

import java.util.List;

/**
 * Reply of api/index/get_bind_type: the login types bound to an account (0 phone, 1 email,
 * 3 Facebook, 4 Google) and its email.
 */
public class BindTypeEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isBind;
        private List<Integer> typeList;
        private String bindEmail;

        public boolean isBind() {
            return isBind;
        }

        public List<Integer> getTypeList() {
            return typeList;
        }

        public String getBindEmail() {
            return bindEmail;
        }
    }
}

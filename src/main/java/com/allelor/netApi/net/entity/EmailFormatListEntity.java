package com.allelor.netApi.net.entity;

import java.util.List;

/**
 * Reply of api/index/getmailsuffix: the email suffixes offered in the login popup, e.g. "@gmail.com".
 */
public class EmailFormatListEntity extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> suffix;

        public List<String> getSuffix() {
            return suffix;
        }
    }
}

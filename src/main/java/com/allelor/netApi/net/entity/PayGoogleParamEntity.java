package com.allelor.netApi.net.entity;

/**
 * Reply of api/pay/buildParams and api/pay/buildSubscriptionOrder: the server's order for a
 * Google purchase. status 0 is success.
 */
public class PayGoogleParamEntity {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;
        private String product_id;

        public String getOrder_id() {
            return order_id;
        }

        public String getProduct_id() {
            return product_id;
        }
    }
}

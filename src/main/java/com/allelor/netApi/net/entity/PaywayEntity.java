/*
 * Nested beans for the pay-way reply: DataBean carries a pay way's name, and ListBean carries one
 * item's display name and its amount, held as a String.
 */
package com.allelor.netApi.net.entity;

/**
 * Reply of api/index/getpayment: the pay ways (DataBean) and their items (ListBean).
 */
public class PaywayEntity extends BaseEntity {
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }

        public static class ListBean {
            private String showname;
            private String amount;

            public String getShowname() {
                return showname;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}

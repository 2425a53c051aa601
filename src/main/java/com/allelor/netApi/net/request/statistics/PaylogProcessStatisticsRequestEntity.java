/*
 * Records one payment as public fields filled by the constructor; NEW_ACCOUNT and OLD_ACCOUNT are
 * the two values meant for is_new.
 */
package com.allelor.netApi.net.request.statistics;

public class PaylogProcessStatisticsRequestEntity {
    public static final int NEW_ACCOUNT = 1;
    public static final int OLD_ACCOUNT = 0;
    public String channel;
    public String accountid;
    public String orderid;
    public long created_at;
    public String serverid;
    /**
     * money is kept as a String, so no parsing or rounding happens here.
     */
    public String money;
    public int lev;
    public int is_new;

    public PaylogProcessStatisticsRequestEntity(String channel, String accountid, String orderid
            , long paytime, String serverid, String money, int lev, int is_new) {
        this.channel = channel;
        this.accountid = accountid;
        this.orderid = orderid;
        // The paytime argument is stored in created_at, so the payment time is what this record
        // reports as its creation time.
        this.created_at = paytime;
        this.serverid = serverid;
        this.money = money;
        this.lev = lev;
        this.is_new = is_new;
    }
}

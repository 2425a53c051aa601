/*
 * Holds one registration report in ten public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of an account registration; the constructor stores every argument unchanged.
 */
public class RegistStatisticsRequestEntity {
    public String mac;
    public int accountid;
    public int serverid;
    public String channel;
    public String client_type;
    /**
     * ip and appid are Strings here, while the other reports in this package that carry them use
     * numbers.
     */
    public String ip;
    public long created_at;
    public String appid;
    public String client_version;
    public String reg_way;

    /**
     * Seven of the ten parameters are Strings, so swapped text arguments still compile; keep this
     * order.
     */
    public RegistStatisticsRequestEntity(String mac, int accountid, int serverid, String channel, String client_type, String ip, long created_at, String appid, String client_version, String reg_way) {
        this.mac = mac;
        this.accountid = accountid;
        this.serverid = serverid;
        this.channel = channel;
        this.client_type = client_type;
        this.ip = ip;
        this.created_at = created_at;
        this.appid = appid;
        this.client_version = client_version;
        this.reg_way = reg_way;
    }
}

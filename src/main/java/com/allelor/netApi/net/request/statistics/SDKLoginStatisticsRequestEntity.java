/*
 * Holds one SDK login report in eight public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of an SDK account login; the constructor stores every argument unchanged.
 */
public class SDKLoginStatisticsRequestEntity {
    public String mac;
    /**
     * accountid is a long here but an int in every other report in this package.
     */
    public long accountid;
    public String channel;
    public String client_type;
    public long ip;
    public long created_at;
    public int appid;
    public int client_version;

    public SDKLoginStatisticsRequestEntity(String mac, long accountid, String channel, String client_type, long ip, long created_at, int appid, int client_version) {
        this.mac = mac;
        this.accountid = accountid;
        this.channel = channel;
        this.client_type = client_type;
        this.ip = ip;
        this.created_at = created_at;
        this.appid = appid;
        this.client_version = client_version;
    }
}

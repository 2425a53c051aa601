/*
 * Holds one VIP upgrade report in sixteen public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a VIP level upgrade; the constructor stores every argument unchanged.
 */
public class UpgradeVipStatisticsRequestEntity {
    public String mac;
    public int accountid;
    public String username;
    public int serverid;
    public String channel;
    public int viplev;
    public int lev;
    public long ip;
    public int appid;
    /**
     * created_at is an int here but a long in the login report, so a long time must be narrowed
     * first.
     */
    public int created_at;
    public int userid;
    public int trainer_lev;
    public int client_version;
    public String client_type;
    public int position;
    public int communityid;

    /**
     * Parameter order differs from the login report's: ip follows lev and precedes appid, and
     * client_type comes after client_version, so calls cannot be copied between the two.
     */
    public UpgradeVipStatisticsRequestEntity(String mac, int accountid, String username, int serverid, String channel, int viplev, int lev, long ip, int appid, int created_at, int userid, int trainer_lev, int client_version, String client_type, int position, int communityid) {
        this.mac = mac;
        this.accountid = accountid;
        this.username = username;
        this.serverid = serverid;
        this.channel = channel;
        this.viplev = viplev;
        this.lev = lev;
        this.ip = ip;
        this.appid = appid;
        this.created_at = created_at;
        this.userid = userid;
        this.trainer_lev = trainer_lev;
        this.client_version = client_version;
        this.client_type = client_type;
        this.position = position;
        this.communityid = communityid;
    }
}

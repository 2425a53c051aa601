/*
 * Holds one game login report in sixteen public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a game login (role on a server); the constructor stores every argument unchanged.
 */
public class LoginStatisticsRequestEntity {
    public String mac;
    public int accountid;
    public String username;
    public int serverid;
    public String channel;
    public int viplev;
    public int lev;
    public String client_type;
    /**
     * ip is a long here but a String in the registration report.
     */
    public long ip;
    public long created_at;
    public int appid;
    public int userid;
    public int trainer_lev;
    /**
     * client_version is a String here but an int in the VIP, SDK login and drop reports.
     */
    public String client_version;
    public int position;
    public int communityid;

    /**
     * Same field names as the VIP report but in another order, with created_at and client_version
     * typed differently; check which constructor a call targets.
     */
    public LoginStatisticsRequestEntity(String mac, int accountid, String username, int serverid, String channel, int viplev, int lev, String client_type, long ip, long created_at, int appid, int userid, int trainer_lev, String client_version, int position, int communityid) {
        this.mac = mac;
        this.accountid = accountid;
        this.username = username;
        this.serverid = serverid;
        this.channel = channel;
        this.viplev = viplev;
        this.lev = lev;
        this.client_type = client_type;
        this.ip = ip;
        this.created_at = created_at;
        this.appid = appid;
        this.userid = userid;
        this.trainer_lev = trainer_lev;
        this.client_version = client_version;
        this.position = position;
        this.communityid = communityid;
    }
}

/*
 * Carries one role-creation statistics record; its public field names become the JSON keys under
 * Gson's default naming, and the ints serialize as JSON numbers.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a role creation; the constructor stores every argument unchanged.
 */
public class CreateRoleStatisticsRequestEntity {
    public int serverid;
    public String channel;
    public String mac;
    public int userid;
    public String username;
    public int accountid;
    /**
     * A long, unlike the int id fields, so it takes a millisecond clock value as well as a seconds
     * one without a cast.
     */
    public long role_create_time;
    public int appid;

    public CreateRoleStatisticsRequestEntity(int serverid, String channel, String mac, int userid, String username, int accountid, long role_create_time, int appid) {
        this.serverid = serverid;
        this.channel = channel;
        this.mac = mac;
        this.userid = userid;
        this.username = username;
        this.accountid = accountid;
        this.role_create_time = role_create_time;
        this.appid = appid;
    }
}

/*
 * Carries one daily-online statistics record; its public field names become the JSON keys under
 * Gson's default naming, so a rename changes the payload.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a player's online time of the day; the constructor stores every argument unchanged.
 */
public class DayOnlineStatisticsRequestEntity {
    public int serverid;
    public int userid;
    public int accountid;
    public int online;
    public int viplev;
    public String channel;
    public int lev;
    /**
     * create_time and client_time are longs and the other numbers are ints; each serializes as a
     * JSON number.
     */
    public long create_time;
    public int total_rmb;
    public int appid;
    public long client_time;

    public DayOnlineStatisticsRequestEntity(int serverid, int userid, int accountid, int online, int viplev, String channel, int lev, long create_time, int total_rmb, int appid, long client_time) {
        this.serverid = serverid;
        this.userid = userid;
        this.accountid = accountid;
        this.online = online;
        this.viplev = viplev;
        this.channel = channel;
        this.lev = lev;
        this.create_time = create_time;
        this.total_rmb = total_rmb;
        this.appid = appid;
        this.client_time = client_time;
    }
}

/*
 * Holds one drop or gain report in thirteen public, mutable fields; nothing is checked, so null
 * strings and any int values are kept as given.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of an item drop or gain; the constructor stores every argument unchanged.
 */
public class DropsStatisticsRequestEntity {
    public int btype;
    /**
     * create_time is an int, so a caller holding a long time must narrow it; the login report
     * keeps created_at as a long.
     */
    public int create_time;
    public int serverid;
    public int accountid;
    public String name;
    public int communityid;
    public String composition;
    public String channel;
    public int client_version;
    public String client_type;
    public String sys;
    public int userid;
    public int appid;

    /**
     * The first four parameters are all ints, so swapped arguments still compile; match this order
     * at every call.
     */
    public DropsStatisticsRequestEntity(int btype, int create_time, int serverid, int accountid, String name, int communityid, String composition, String channel, int client_version, String client_type, String sys, int userid, int appid) {
        this.btype = btype;
        this.create_time = create_time;
        this.serverid = serverid;
        this.accountid = accountid;
        this.name = name;
        this.communityid = communityid;
        this.composition = composition;
        this.channel = channel;
        this.client_version = client_version;
        this.client_type = client_type;
        this.sys = sys;
        this.userid = userid;
        this.appid = appid;
    }
}

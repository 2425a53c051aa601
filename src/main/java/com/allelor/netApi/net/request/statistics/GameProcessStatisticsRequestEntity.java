/*
 * Holds one start-up step report in ten public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a step of the game's start-up process; the constructor stores every argument unchanged.
 */
public class GameProcessStatisticsRequestEntity {
    public String server_name;
    public int serverid;
    public int accountid;
    public int userid;
    public int vip_level;
    public int user_lev;
    /**
     * client_time is an int, so a long time must be narrowed before it is passed.
     */
    public int client_time;
    public int process_index;
    public int process_result;
    public int appid;

    /**
     * Nine of the ten parameters are ints following server_name, so a swapped pair such as
     * serverid and accountid still compiles; keep this order at each call.
     */
    public GameProcessStatisticsRequestEntity(String server_name, int serverid, int accountid, int userid, int vip_level, int user_lev, int client_time, int process_index, int process_result, int appid) {
        this.server_name = server_name;
        this.serverid = serverid;
        this.accountid = accountid;
        this.userid = userid;
        this.vip_level = vip_level;
        this.user_lev = user_lev;
        this.client_time = client_time;
        this.process_index = process_index;
        this.process_result = process_result;
        this.appid = appid;
    }
}

/*
 * Holds one level step report in eleven public, mutable fields, with no checks on null or range.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a level (stage) step; the constructor stores every argument unchanged.
 */
public class LevelProcessStatisticsRequestEntity {
    public int serverid;
    public int userid;
    public int accountid;
    public int viplev;
    public String channel;
    public int lev;
    public int level_type;
    public int level_id;
    /**
     * highest_level is a String although level_id and level_type are ints, so it carries whatever
     * text the caller builds.
     */
    public String highest_level;
    public int created_at;
    public int appid;

    /**
     * userid comes before accountid here, the reverse of the game process report; both are ints,
     * so a mix-up compiles.
     */
    public LevelProcessStatisticsRequestEntity(int serverid, int userid, int accountid, int viplev, String channel, int lev, int level_type, int level_id, String highest_level, int created_at, int appid) {
        this.serverid = serverid;
        this.userid = userid;
        this.accountid = accountid;
        this.viplev = viplev;
        this.channel = channel;
        this.lev = lev;
        this.level_type = level_type;
        this.level_id = level_id;
        this.highest_level = highest_level;
        this.created_at = created_at;
        this.appid = appid;
    }
}

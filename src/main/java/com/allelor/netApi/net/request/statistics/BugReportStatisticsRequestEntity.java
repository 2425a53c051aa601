/*
 * Carries one bug-report statistics record as public fields. Under Gson's default naming each
 * field name, such as img_link or bug_type, becomes the JSON key, so renaming a field changes what
 * the server receives.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a player's bug report; the constructor stores every argument unchanged.
 */
public class BugReportStatisticsRequestEntity {
    public int accountid;
    public int userid;
    public String username;
    public String client_type;
    public String content;
    public int appid;
    public int status;
    public int vip_level;
    public int user_level;
    /**
     * Declared long here, while the client-error record uses int for the same key.
     */
    public long created_at;
    public int serverid;
    public String imgfile;
    public String img_link;
    public int bug_type;
    /**
     * qq and param are ints, so their JSON values are numbers, never strings.
     */
    public int qq;
    public int param;

    public BugReportStatisticsRequestEntity(int accountid, int userid, String username, String client_type, String content, int appid, int status, int vip_level, int user_level, long created_at, int serverid, String imgfile, String img_link, int bug_type, int qq, int param) {
        this.accountid = accountid;
        this.userid = userid;
        this.username = username;
        this.client_type = client_type;
        this.content = content;
        this.appid = appid;
        this.status = status;
        this.vip_level = vip_level;
        this.user_level = user_level;
        this.created_at = created_at;
        this.serverid = serverid;
        this.imgfile = imgfile;
        this.img_link = img_link;
        this.bug_type = bug_type;
        this.qq = qq;
        this.param = param;
    }
}

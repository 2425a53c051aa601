/*
 * Carries one client-error statistics record whose public field names become the JSON keys under
 * Gson's default naming.
 */
package com.allelor.netApi.net.request.statistics;

/**
 * Statistics report of a client error log; the constructor stores every argument unchanged.
 */
public class ClientBugReportStatisticsRequestEntity {
    public String mac;
    public String client_version;
    public String source_client;
    public String info;
    /**
     * An int, the same type Util.getCurrentTime returns, so that value can be stored without a
     * cast.
     */
    public int created_at;
    public int appid;
    public int game_id;

    public ClientBugReportStatisticsRequestEntity(String mac, String client_version, String source_client, String info, int created_at, int appid, int game_id) {
        this.mac = mac;
        this.client_version = client_version;
        this.source_client = source_client;
        this.info = info;
        this.created_at = created_at;
        this.appid = appid;
        this.game_id = game_id;
    }
}

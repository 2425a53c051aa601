/*
 * Holds one device-activation record as public fields; the constructor copies each argument
 * unchanged into the field of the same name and does no checking.
 */
package com.allelor.netApi.net.request.statistics;

public class DeviceActiveStatisticsRequestEntity {
    /**
     * serverid is an int here, while the payment record keeps its serverid as a String.
     */
    public int serverid;
    public String channel;
    public String client_type;
    public int client_version;
    public long created_at;
    public String mac;
    public String appid;

    public DeviceActiveStatisticsRequestEntity(int serverid, String channel, String client_type, int client_version, long created_at, String mac, String appid) {
        this.serverid = serverid;
        this.channel = channel;
        this.client_type = client_type;
        this.client_version = client_version;
        this.created_at = created_at;
        this.mac = mac;
        this.appid = appid;
    }
}

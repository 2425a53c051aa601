/*
 * Carries online-player counts for one server in package-private fields, which only the
 * constructor sets, so code outside this package cannot reach them by name.
 */
package com.allelor.netApi.net.request.statistics;

public class OnlineStatisticsRequestEntity {
    public OnlineStatisticsRequestEntity(int serverid, int online, int maxOnline, int worldOnline,
            int worldMaxOnline, int daytime, String servername,int appid) {
        // MaxOnline, WorldOnline and WorldMaxOnline need no this. because their capital first
        // letter already sets them apart from the parameters.
        this.serverid = serverid;this.online = online;MaxOnline = maxOnline;WorldOnline = worldOnline;
        WorldMaxOnline = worldMaxOnline;this.daytime = daytime;this.servername = servername;
        this.appid = appid;
    }

    int serverid;
    int online;
    int MaxOnline;
    int WorldOnline;
    int WorldMaxOnline;
    int daytime;
    String servername;
    int appid;
}

/*
 * Mutable holder for eleven String values with one getter and one setter each. Every field stays
 * null until its setter runs, and setters store the value as given with no checks, so null or
 * empty strings pass through unchanged.
 */
package com.xuexiang.xpush.entity;

public class PushMsg {

    private String appid;

    private String serverid;

    private String channel;

    private String userid;

    private String accountid;

    private String lev;

    private String viplev;

    private String regid;

    /**
     * Snake_case fields keep the underscore in their accessor names, as in getClient_type and
     * setPush_type.
     */
    private String client_type;

    private String platform;

    private String push_type;

    public String getAccountid() {
        return accountid;
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient_type() {
        return client_type;
    }

    public String getLev() {
        return lev;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getRegid() {
        return regid;
    }

    public String getServerid() {
        return serverid;
    }

    public String getUserid() {
        return userid;
    }

    public String getViplev() {
        return viplev;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setViplev(String viplev) {
        this.viplev = viplev;
    }
}

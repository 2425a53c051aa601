/*
 * Describes one step of the client's start-up and login sequence: type_id takes one of the eight
 * INITIALIZED_* codes, numbered 1 to 8 in step order from game init through SDK init and login to
 * role creation, and reason_id holds a failure cause.
 */
package com.allelor.netApi.net.request.statistics;

public class RegistProcessStatisticsRequestEntity {

    public static final int INITIALIZED_GAME_TYPE = 1;
    public static final int INITIALIZED_SDK_TYPE = 2;
    /**
     * Codes 3 to 6 are package-private, so only classes in this package can use them by name,
     * while 1, 2, 7 and 8 are public.
     */
    static final int INITIALIZED_SDK_RESULT_TYPE = 3;
    static final int INITIALIZED_SDK_BEGIN_LOGIN_TYPE = 4;
    static final int INITIALIZED_SDK_REGIST_SUCESS_TYPE = 5;
    static final int INITIALIZED_SDK_LOGIN_SUCCESS_TYPE = 6;
    public static final int INITIALIZED_GAME_LOGIN_SUCCESS_TYPE = 7;
    public static final int INITIALIZED_CREATE_ROLES_SUCCESS_TYPE = 8;


    // 渠道
    public String channel;
    // 客户端类型
    public String client_type;
    // 客户端版本号
    public String client_version;
    // 时间（时间戳）
    public long created_at;
    // 设备id
    public String mac;
    // 游戏id
    public int appid;
    // 关键事件id
    public int type_id;
    // 失败原因id（注册失败）
    public int reason_id;


    /**
     * The constructor does not check that type_id is one of the codes or that reason_id fits it.
     */
    public RegistProcessStatisticsRequestEntity(String channel, String client_type
            ,String client_version, long created_at, String mac, int appid, int type_id, int reason_id) {
        this.channel = channel;
        this.client_type = client_type;
        this.client_version = client_version;
        this.created_at = created_at;
        this.mac = mac;
        this.appid = appid;
        this.type_id = type_id;
        this.reason_id = reason_id;
    }
}

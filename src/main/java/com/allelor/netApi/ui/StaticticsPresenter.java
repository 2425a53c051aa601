/*
 * Fire-and-forget reporting of game and SDK events to the statistics endpoints of SDKAPIServer.
 * Each method first returns when Const.IS_STATISTICS is false. Otherwise it adds values read at
 * call time, such as the channel id from the HNSDK singleton, the platform "Android", a version
 * code or name, and Util.getCurrentTime(). It then hands everything to the matching server call.
 * Results are only logged, with Log.i on success and Log.e on failure under the method's own tag,
 * and nothing is returned to the caller. The class keeps no state, and every request is built from
 * arguments and those lookups.
 */
package com.allelor.netApi.ui;

import android.content.Context;
import android.util.Log;

import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BaseStatisticsEntity;

/**
 * Holds no fields; each method builds one request and returns before the response arrives, so the
 * caller cannot wait on or react to the outcome.
 */
public class StaticticsPresenter {
    /**
     * serverid is forwarded as given, alongside the channel id, "Android", the numeric version
     * code and the current time.
     */
    public   static  void   deviceActiveStatistics(int serverid, Context context){
        // With statistics disabled, the method returns before HNSDK, Util or SDKAPIServer is
        // touched, so nothing is sent and nothing is logged.
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        SDKAPIServer.getServer().deviceActiveStatistics(serverid, channelId, "Android", Util.getVersionCode(context), Util.getCurrentTime(), context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("deviceActiveStatistics"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                // String.valueOf turns a null message into the text "null", so Log.e always
                // receives a non-null string.
                Log.e("deviceActiveStatistics", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Adds no channel id, and sends the version name where some other methods send the version
     * code; log, info and runmodel pass through unchanged.
     */
    public static void statisticsClientBug(String log, String info, int runmodel , Context context) {
        if (!Const.IS_STATISTICS) {
            return;
        }
        SDKAPIServer.getServer().statisticsClientBug(Util.getVerName(context), log, info, Util.getCurrentTime(), runmodel,context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsClientBug"), "game login statictics send success");
            }

            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsClientBug", String.valueOf(t.getMessage()));
            }

        });
    }

    /**
     * Arguments are positional and reordered on the way out: the channel id goes after server_id,
     * and "Android" plus the time go after user_level. Swapping two int parameters in a call
     * therefore still compiles but sends wrong fields.
     */
    public   static  void   loginStatistics(Context context, int account_id,String guid, int server_id, int vip_level , int user_level, int user_id, int llevel, int position ,int communityid){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        SDKAPIServer.getServer().loginStatistics(account_id,guid, server_id,channelId,vip_level, user_level,"Android", Util.getCurrentTime(), user_id, llevel, Util.getVerName(context), position, communityid,context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("loginStatistics"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("loginStatistics", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Takes no Context, so no version is sent; the time, money and server_id come from the caller
     * as given, with money and server_id as strings.
     */
    public   static  void  statisticsPaylogProcess(String guid, String  orderid, long time,  String server_id ,String money  ,int lev , int  is_new  ){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        SDKAPIServer.getServer().statisticsPaylogProcess(channelId, guid ,orderid,time, server_id  ,money  ,lev, is_new, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsPaylogProcess"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsPaylogProcess", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Sends both the current time and the caller's stime, with online_time between them; the
     * channel id is inserted between vip_level and user_llevel.
     */
    public   static  void  statisticsDayOnline(int   serverid, int account_id, int user_id, int user_lev, int vip_level,int user_llevel ,int   online_time,     long stime){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        SDKAPIServer.getServer().statisticsDayOnline(serverid,  account_id,   user_id,   user_lev,  vip_level,   channelId ,  user_llevel,Util.getCurrentTime(),     online_time,    stime, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsDayOnline"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsDayOnline", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The platform comes from sdkPlatform instead of the fixed "Android", and no channel id is
     * added; begin_time and endtime are caller ints passed unchanged.
     */
    public   static  void  statisticsGameProcess(int user_id,  String  sdkPlatform, int server_id, int level, int vip_level, int coin ,int process_id, int begin_time, int endtime,   Context context ){
        if (!Const.IS_STATISTICS) {
            return;
        }
        SDKAPIServer.getServer().statisticsGameProcess(user_id,sdkPlatform, server_id, level, vip_level, coin, process_id, begin_time, endtime, context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsGameProcess"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsGameProcess", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The user id string is converted to int before any request is made; a null or non-numeric id
     * throws NumberFormatException to the caller and nothing is sent.
     */
    public   static  void  registStatictics( Context context ,Account account){
        if (!Const.IS_STATISTICS) {
            return;
        }
        // Example: "10025" becomes 10025, while "3000000000" is out of int range and throws here,
        // although sdkLoginStatictics accepts it through Long.parseLong. The 0 and "3" arguments
        // are fixed values sent with every registration.
        SDKAPIServer.getServer().registStatistics(Integer.parseInt(account.getUserId()), 0,
                HNSDK.getInstance().getChannel(), "Android", Util.getCurrentTime(), "3", Util.getVerName(context), context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("registStatictics"), "regist statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("registStatictics", String.valueOf(t.getMessage()));
            }
        });
    }

    public   static  void  sdkLoginStatictics( Context context ,Account account){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        // Long.parseLong allows ids up to 9223372036854775807, but a null or non-numeric id still
        // throws before the request is built.
        SDKAPIServer.getServer().sdkLoginStatistics(Long.parseLong(account.getUserId()), channelId, "Android", Util.getCurrentTime(), Util.getVersionCode(context), context,new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("sdkLoginStatictics"), "sdkLogin statictics send success");
            }

            @Override
            public void onFailer(Throwable t) {
                Log.e("sdkLoginStatictics", String.valueOf(t.getMessage()));
            }
        });
    }

    public   static  void  statisticsLevelProcess( int  server_id ,  int   user_id,   int  vip_level, int  account_id, int user_lev ,  int   level_type,   int  level_id,  String guid ){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        // No Context is used, so no version is sent; the current time is added as the last value
        // after guid.
        SDKAPIServer.getServer().statisticsLevelProcess(server_id, user_id, vip_level, account_id, channelId, user_lev, level_type, level_id,guid, Util.getCurrentTime(), new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsLevelProcess"), "game login statictics send success");
            }

            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsLevelProcess", String.valueOf(t.getMessage()));
            }
        });
    }

    public   static  void statisticsDrops(int account_id, int r_type, int server_id, String name, int communityid, String item_str, String sys, int user_id,  Context context){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        // Sends both the fixed "Android" platform and the caller's sys string, plus the version
        // code and the current time between the positional values.
        SDKAPIServer.getServer().statisticsDrops(account_id,  r_type, Util.getCurrentTime(), server_id, name, communityid, item_str,  channelId, Util.getVersionCode(context), "Android", sys, user_id, context,new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsDrops"), "game login statictics send success");
            }

            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsDrops", String.valueOf(t.getMessage()));
            }
        });
    }

    //玩家系统报错信息上报
    public   static  void statisticsBugReport(int account_id, int user_id, String user_name, String content, int status,int  vip_level, int  user_level, int  server_id, String  imgfile, String img_link ,   int  bug_type, int  qq, int  param ){
        if (!Const.IS_STATISTICS) {
            return;
        }
        // Adds no channel id and no version; the current time is inserted after user_level, and
        // qq, param and bug_type are ints passed through unchanged.
        SDKAPIServer.getServer().statisticsBugReport(account_id, user_id, user_name, "Android", content, status, vip_level, user_level, Util.getCurrentTime(), server_id, imgfile, img_link,bug_type, qq, param, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsBugReport"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsBugReport", String.valueOf(t.getMessage()));
            }
        });
    }

    public   static  void statisticsCreateRole(int server_id, int user_id, String user_name , int account_id,long  client_time , Context context){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        // Uses the caller's client_time instead of Util.getCurrentTime(), so the reported time is
        // whatever the caller supplies.
        SDKAPIServer.getServer().statisticsCreateRole(server_id, channelId,user_id, user_name, account_id, client_time, context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsCreateRole"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsCreateRole", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The one non-static method: callers need a StaticticsPresenter instance to use it, though any
     * instance behaves the same since the class has no fields.
     */
    public  void    statisticsUpgradeVip( int account_id,  String guid, int server_id, int vip_level, int user_lev, int user_id, int llevel, int position, int communityid  , Context context){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        SDKAPIServer.getServer().statisticsUpgradeVip(account_id, guid, server_id, channelId, vip_level, user_lev, Util.getCurrentTime(), user_id, llevel, Util.getVersionCode(context), "Android",
                 position, communityid  ,  context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
                    @Override
                    public void onSuccess(BaseStatisticsEntity bean) {
                        Log.i(("statisticsUpgradeVip"), "game login statictics send success");
                    }
                    @Override
                    public void onFailer(Throwable t) {
                        Log.e("statisticsUpgradeVip", String.valueOf(t.getMessage()));
                    }
                });
    }

    public   static  void   statisticsRegisterProcess(Context context, int reg_step , int  total_step){
        if (!Const.IS_STATISTICS) {
            return;
        }
        String channelId = HNSDK.getInstance().getChannel();
        // reg_step and total_step are forwarded without any range check, so a step larger than the
        // total is sent as is.
        SDKAPIServer.getServer().statisticsRegisterProcess(channelId, "Android", Util.getVerName(context), Util.getCurrentTime(), reg_step, total_step ,context, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("RegisterProcess"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("RegisterProcess", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The server address comes from the caller as httpAddress; no channel id, Context or version
     * is added, and time is the caller's int, not the current time.
     */
    public   static   void    statisticsOnline(int server_id, int act_cur_num ,int  act_max_num  ,int adv_act_cur_num  ,int adv_act_max_num ,int  time ,String httpAddress ){
        if (!Const.IS_STATISTICS) {
            return;
        }
        SDKAPIServer.getServer().statisticsOnline(server_id, act_cur_num, act_max_num, adv_act_cur_num, adv_act_max_num, time, httpAddress, new SDKAPIServer.NetWorkResultListener<BaseStatisticsEntity>() {
            @Override
            public void onSuccess(BaseStatisticsEntity bean) {
                Log.i(("statisticsOnline"), "game login statictics send success");
            }
            @Override
            public void onFailer(Throwable t) {
                Log.e("statisticsOnline", String.valueOf(t.getMessage()));
            }
        });
    }

}

/*
 * Builds the signed query string for a web service page. Callers set the user fields, and for game
 * users the player and server fields, then call generateSign. That call overwrites app_id with a
 * constant, stamps signtime, signs the raw values through Util.sign and stores the URL-encoded
 * query with the sign appended in WebContent. The accessors only read and write fields, so
 * WebContent and sign go stale after a later setter call until generateSign runs again.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Const;
import com.allelor.netApi.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServicePageEntity implements IRequestEntity {

    /**
     * generateSign compares is_ghost only against GAME_USER, so TOURIST_USER and the default 0
     * take the same branch.
     */
    public static final int TOURIST_USER =1;
    public static final int GAME_USER =2;

    /**
     * isPortrait is stored and exposed, but generateSign never reads it, so it enters neither
     * WebContent nor sign.
     */
    public static final int LANDSCAPE = 1;//横屏
    public static final int PORTRAIT = 2;//竖屏

    public String app_id = "";
    public String user_key = "";
    public String country = "";
    public String account_id = "";
    public String player_id = "";//游戏内用户id
    public String player_name = "";//游戏内角色名字
    public String server_id = "";//服务器id
    public String server_name = "";//服务器名字
    public String signtime = "";//当前签名时间
    public String sign = "";//签名
    public int is_ghost;//用户类型：TOURIST_USER 或 GAME_USER

    public String WebContent;//拼接的跳转内容
    public int isPortrait;//横竖屏：LANDSCAPE 或 PORTRAIT

    public String getAppid() {
        return app_id;
    }

    /**
     * generateSign replaces app_id with Const.BASE_SERVICE_CHAT_APP_ID, so a value set here is
     * lost once signing runs.
     */
    public void setAppid(String appid) {
        this.app_id = appid;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public int getIs_ghost() {
        return is_ghost;
    }

    public void setIs_ghost(int is_ghost) {
        this.is_ghost = is_ghost;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getWebContent() {
        return WebContent;
    }

    public void setWebContent(String webContent) {
        WebContent = webContent;
    }

    public int getIsPortrait() {
        return isPortrait;
    }

    public void setIsPortrait(int isPortrait) {
        this.isPortrait = isPortrait;
    }

    @Override
    public void generateSign(String key) {
        // This is set before anything is read, so the map and the query string both carry this
        // constant.
        this.app_id  = Const.BASE_SERVICE_CHAT_APP_ID;
        this.signtime = String. valueOf(Util.getCurrentTime());
        // Util.sign receives raw values from this map, while WebContent gets the URL-encoded ones.
        Map<String, Object> params=new HashMap<>();
        String signTemp = "";
        // For example, with is_ghost 2 the query has ten fields, starting with account_id; with 1
        // or 0 it has five, starting with app_id.
        if (is_ghost == GAME_USER) {
            params.put("account_id", account_id);
            params. put("app_id", app_id);
            params.put("user_key", user_key);
            params.put("is_ghost", is_ghost);
            params. put("country", country);
            params. put("player_id", player_id);
            params.put("player_name", player_name);
            params.put("server_id", server_id);
            params.put("server_name", this.server_name);
            params.put("signtime", signtime);
            // is_ghost and signtime go in without encode; other values are form-encoded, so a
            // player_name of 'Red Fox' appears as 'Red+Fox'.
            signTemp = String.format("account_id=%s&app_id=%s&user_key=%s&is_ghost=%s&country=%s&player_id=%s&player_name=%s&server_id=%s&server_name=%s&signtime=%s",
                    encode(account_id), encode(app_id), encode(user_key), is_ghost, encode(country), encode(player_id), encode(player_name), encode(server_id), encode(server_name), signtime);
        } else {
            params.put("account_id",account_id);
            params. put("app_id", app_id);
            params.put("user_key", user_key);
            params.put("is_ghost", is_ghost);
            params.put("signtime", signtime);
            signTemp = String.format("app_id=%s&account_id=%s&user_key=%s&is_ghost=%s&signtime=%s",
                    encode(app_id), encode(account_id), encode(user_key), is_ghost, signtime);
        }
        // HashMap iteration order is unspecified, so any key ordering the signature needs is left
        // to Util.sign.
        sign  = Util.sign(params, key);

        // The sign is added unencoded as the last parameter.
        WebContent=signTemp + "&sign=" + sign;
    }

    /**
     * URL-encodes the text form of any value as UTF-8, where a null becomes 'null' and a space
     * becomes '+'. Every Java runtime supports UTF-8, so the catch only turns the checked
     * exception into an unchecked one.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

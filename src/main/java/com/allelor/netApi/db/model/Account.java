/*
 * Holds one user account's login state: how it signed in, whether it is logged in, its access
 * token and the extra data returned with it, and settings such as payment way, real-name state and
 * binding. The int fields are coded by the constants declared here. Gson keeps backInfo as raw
 * JSON text through RawStringJsonAdapter rather than as a quoted string.
 */
package com.allelor.netApi.db.model;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class Account {
    /**
     * Values of accountType, one per sign-in method, numbered 0 through 4.
     */
    public static final int PHONE_TYPE = 0;
    public static final int EMAIL_TYPE = 1;
    public static final int GUEST_TYPE = 2;
    public static final int FACEBOOK_TYPE = 3;
    public static final int GOOGLE_TYPE = 4;
    /**
     * Values of isLogin; isLogin() treats only 1 as logged in.
     */
    public static final int NOT_LOGIN = 0;
    public static final int LOGIN = 1;

    private Long id;
    private int accountType;
    private int isLogin;
    public String accessToken;
    /**
     * Gson writes this string into the output verbatim and reads any nested JSON value back as its
     * text, so backInfo must hold valid JSON.
     */
    @JsonAdapter(RawStringJsonAdapter.class)
    public String backInfo;//accessToken返回的其它信息
    public String userId;
    private long lastLoginTimeStamp;//上次token获取时间戳
    private String psw;
    private int isNew;
    private int isRealName;
    /**
     * 支付方式
     */
    private int payWay;
    /**
     * 账号
     */
    private String username;


    //realName
    public static final int REAL_WAY_DONT_NOTICE=0;
    public static final int REAL_WAY_ALLOW_NEXT_TIME=1;
    public static final int REAL_WAY_ONLY_CERTIFICATE=2;
    /**
     * Holds one of the REAL_WAY codes 0 to 2 declared above.
     */
    private int realWay;

    public int getRealWay() {
        return realWay;
    }

    public void setRealWay(int realWay) {
        this.realWay = realWay;
    }


    private int isBind;

    /**
     * Arguments follow field order; accessToken, backInfo and userId can also be set directly,
     * since they are public fields.
     */
    public Account(Long id, int accountType, int isLogin, String accessToken,
                   String backInfo, String userId, long lastLoginTimeStamp, String psw, int isNew,
                   int isRealName, int payWay, String username, int realWay, int isBind) {
        this.id = id;
        this.accountType = accountType;
        this.isLogin = isLogin;
        this.accessToken = accessToken;
        this.backInfo = backInfo;
        this.userId = userId;
        this.lastLoginTimeStamp = lastLoginTimeStamp;
        this.psw = psw;
        this.isNew = isNew;
        this.isRealName = isRealName;
        this.payWay = payWay;
        this.username = username;
        this.realWay = realWay;
        this.isBind = isBind;
    }

    public Account() {
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isLogin(){
        // Any value other than LOGIN, such as 2, counts as logged out.
        return isLogin==LOGIN;//1为登录
    }

    /**
     * Writes the same field as setIsLogin; pass LOGIN or NOT_LOGIN.
     */
    public void setLogin(int login) {
        isLogin = login;
    }

    public long getLastLoginTimeStamp() {
        return lastLoginTimeStamp;
    }

    public void setLastLoginTimeStamp(long lastLoginTimeStamp) {
        this.lastLoginTimeStamp = lastLoginTimeStamp;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    
    public String getBackInfo() {
        return backInfo;
    }

	
    public void setBackInfo(String backInfo) {
        this.backInfo = backInfo;
    }

    class RawStringJsonAdapter extends TypeAdapter<String> {
        @Override public void write(JsonWriter out, String value) throws IOException {
            // jsonValue emits the string unquoted, so a backInfo of {"k":1} appears in the output
            // as an object, not as a quoted string.
            out.jsonValue(value);
        }

        @Override public String read(JsonReader in) throws IOException {
            // Parses whatever JSON value comes next and re-serializes it, so an object written as
            // { "k" : 1 } comes back as the compact string {"k":1}.
            return new JsonParser().parse(in).toString();
        }
    }
}

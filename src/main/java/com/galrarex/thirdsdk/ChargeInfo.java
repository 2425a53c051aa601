/*
 * Holds the charge fields as plain strings, amounts included, with read-only getters. Gson fills
 * the private fields by name, so any key missing from the JSON leaves its getter returning null.
 */
package com.galrarex.thirdsdk;

import java.io.Serializable;

/**
 * The game's charge JSON (ThirdSdkManager.charge), read by Gson under these keys. Serializable so
 * it can ride in the pay page's Intent.
 */
public class ChargeInfo implements Serializable {
    /**
     * Field names are the JSON keys: renaming one without a Gson name annotation stops it being
     * filled.
     */
    private String userlevel;
    private String serverid;
    private String gameid;
    private String accountid;
    private String itemname;
    private String userrealmoney;
    private String giftid;
    private String productcode;
    private String country;
    private String payflag;

    public String getUserlevel() {
        return userlevel;
    }

    public String getServerid() {
        return serverid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getAccountid() {
        return accountid;
    }

    public String getItemname() {
        return itemname;
    }

    public String getUserrealmoney() {
        return userrealmoney;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getCountry() {
        return country;
    }

    public String getPayflag() {
        return payflag;
    }
}

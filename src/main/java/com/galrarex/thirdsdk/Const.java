package com.galrarex.thirdsdk;

public class Const {
    // Key appended to the pay switch request's parameters before md5 (Util.sign).
    public static final String BASE_SIGN_KEY = "YOUR_SIGN_KEY";
    // The pay switch on the account server (webHost of allelor.properties, which HNSDK's
    // initConfigeration reads into its Const.BASE_URL before any charge).
    public static final String BASE_SWITCH_URL = com.allelor.netApi.Const.BASE_URL + "pay/switch";
}

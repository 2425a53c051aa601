package com.galrarex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hn.yd.android.gw.en";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3083;
  public static final String VERSION_NAME = "30.83";
}

package com.hn.yd.android.gw.en;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.hn.yd.android.gw.en";
  public static final String BUILD_TYPE = "debug";
}

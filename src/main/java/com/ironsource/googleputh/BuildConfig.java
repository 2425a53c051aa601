package com.ironsource.googleputh;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ironsource.googleputh";
  public static final String BUILD_TYPE = "debug";
}

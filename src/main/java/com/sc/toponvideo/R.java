package com.sc.toponvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 0x7f060062;
    public static final int purple_200 = 0x7f06015b;
    public static final int purple_500 = 0x7f06015c;
    public static final int purple_700 = 0x7f06015d;
    public static final int teal_200 = 0x7f06016b;
    public static final int teal_700 = 0x7f06016c;
    public static final int white = 0x7f060174;
  }
  public static final class drawable {
    private drawable() {}

    public static final int ic_launcher_background = 0x7f0801bc;
    public static final int ic_launcher_foreground = 0x7f0801bd;
  }
  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0015;
    public static final int ic_launcher_round = 0x7f0f0016;
  }
  public static final class string {
    private string() {}

    public static final int app_name = 0x7f12008b;
  }
  public static final class style {
    private style() {}

    public static final int Theme_ToponAd = 0x7f130213;
  }
  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150001;
    public static final int data_extraction_rules = 0x7f150002;
  }
}

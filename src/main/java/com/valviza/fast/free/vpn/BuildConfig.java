package com.valviza.fast.free.vpn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean DEBUG_LOG = Boolean.parseBoolean("false");
  public static final boolean WRITE_DEBUG_LOG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.valviza.fast.free.vpn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.6";
  public static final String AD_LIST = "ad_config_new_android_1";
}

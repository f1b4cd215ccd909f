package com.netease.mint;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.mint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "video";
  public static final int VERSION_CODE = 21000;
  public static final String VERSION_NAME = "2.10.0";
}

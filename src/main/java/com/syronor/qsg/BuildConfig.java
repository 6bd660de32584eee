package com.syronor.qsg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.syronor.qsg";

  public static final String FLAVOR = "yingyongbao";

  public static final int VERSION_CODE = 24700;

  public static final String VERSION_NAME = "2.4.7";
}

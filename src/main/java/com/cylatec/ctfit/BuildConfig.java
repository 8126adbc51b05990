package com.cylatec.ctfit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cylatec.ctfit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ctfit";
  public static final int VERSION_CODE = 119;
  public static final String VERSION_NAME = "1.2.8.4";
}

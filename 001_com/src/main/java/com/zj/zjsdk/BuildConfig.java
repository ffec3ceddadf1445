package com.zj.zjsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zj.zjsdk";
  public static final String BUILD_TYPE = "release";
}

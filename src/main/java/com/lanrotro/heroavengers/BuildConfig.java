package com.lanrotro.heroavengers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanrotro.heroavengers";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000113;
  public static final String VERSION_NAME = "1.0.1";
}

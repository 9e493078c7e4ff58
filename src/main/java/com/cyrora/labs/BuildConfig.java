package com.cyrora.labs;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.cyrora.labs";

  public static final String BUILD_TYPE = "release";

  /**
   * APK Version
   * 2.7 (17)
   */
  public static final int VERSION_CODE = 17;

  /**
   * VERSION_NAME
   * 2.7
   */
  public static final String VERSION_NAME = "2.7";
}

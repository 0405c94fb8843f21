package com.app.yt_player_universal;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.app.ramayana";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ramayana";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.0";
}

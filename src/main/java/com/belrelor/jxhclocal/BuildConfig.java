package com.belrelor.jxhclocal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belrelor.jmjj.bh.cgame";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cgame_bh";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String CLIENT_HOST = "https://fullh5.game-cdn.example/";
  public static final String GAME_HOST = "https://fullh5.game-cdn.example/game/42/";
  public static final String RES_FOLDER = "res";
  public static final String RES_HOST = "https://res.game-cdn.example/jx_res/";
}

package com.garnolia.sudoku;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garnolia.sudoku.free";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "freeVanilla";
  public static final int VERSION_CODE = 6000267;
  public static final String VERSION_NAME = "3.0.2.267";
  // Fields from product flavor: freepaid
  public static final String FLAVOR_freepaid = "free";
  // Fields from product flavor: androidamazon
  public static final String FLAVOR_androidamazon = "vanilla";
}

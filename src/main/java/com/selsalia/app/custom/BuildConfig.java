package com.selsalia.app.custom;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

/*
 * Exposes the app's permission name strings as constants in a nested permission class.
 */
package com.selsalia.app.custom;

public final class Manifest {
  public static final class permission {
    public final static String JPUSH_MESSAGE="com.selsalia.app.custom.permission.JPUSH_MESSAGE";
    public final static String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}

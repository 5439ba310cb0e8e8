package com.rennovan.easytouch.open.log;

import android.util.Log;

import d.a.a.b_2;

/**
 * Every message is logged under the single tag "AppOpenManager".
 */
public final class AppOpenLogger {

  public static final int logDebug(String message) {
    b_2.c(message, "message");
    return Log.d("AppOpenManager", message);
  }

  public static final int logError(String message) {
    b_2.c(message, "message");
    return Log.e("AppOpenManager", message);
  }
}

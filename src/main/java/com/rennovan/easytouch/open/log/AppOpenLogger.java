/*
 * Writes debug and error messages to the Android log under one fixed tag. Both methods reject a
 * null message and return the value from Log.
 */
package com.rennovan.easytouch.open.log;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class AppOpenLogger {

  public static final int logDebug(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    return Log.d("AppOpenManager", message);
  }

  public static final int logError(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    return Log.e("AppOpenManager", message);
  }
}

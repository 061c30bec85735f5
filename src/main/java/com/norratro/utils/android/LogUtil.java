/*
 * Sends debug and error messages to android.util.Log under the fixed tag "TicketLoader".
 */
package com.norratro.utils.android;

import android.util.Log;

/** android.util.Log under one tag. */
public final class LogUtil {
  private static final String TAG = "TicketLoader";

  public static void debug(String msg) { Log.d(TAG, msg); }

  public static void error(String msg) { Log.e(TAG, msg); }

  /**
   * Log.e appends the throwable's stack trace to the message.
   */
  public static void error(String msg, Throwable t) { Log.e(TAG, msg, t); }
}

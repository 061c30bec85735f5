/*
 * Process-wide slot for a Context, set by init and read by AppConfig's manifest lookups.
 */
package com.norratro.core;

import android.content.Context;

/** アプリケーションコンテキストを保持する. */
public final class ContextHolder {
  private static final ContextHolder INSTANCE = new ContextHolder();
  /**
   * Null until init, and a later init replaces it.
   */
  private Context context;

  public static ContextHolder getInstance() { return INSTANCE; }

  public void init(Context context) { this.context = context; }

  public Context getContext() { return context; }
}

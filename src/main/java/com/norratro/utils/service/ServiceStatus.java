/*
 * Process-wide volatile mode string, null until setMode is called.
 */
package com.norratro.utils.service;

/** サービスの動作モードを保持する. */
public final class ServiceStatus {
  private static volatile String mode;

  public static void setMode(String mode) { ServiceStatus.mode = mode; }

  public static String getMode() { return mode; }
}

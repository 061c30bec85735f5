/*
 * Reads the device id from TelephonyManager.
 */
package com.norratro.utils.service;

import android.content.Context;
import android.telephony.TelephonyManager;

/** 端末情報. */
public final class DeviceInfo {
  /** TelephonyManager の device id; null when unknown or not permitted. */
  public static String getImei(Context context) {
    try {
      // Without the needed phone permission getDeviceId throws SecurityException, which becomes
      // null here.
      return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    } catch (SecurityException e) {
      return null;
    }
  }
}

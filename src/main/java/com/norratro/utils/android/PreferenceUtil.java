/*
 * Writes one string into a named private SharedPreferences file.
 */
package com.norratro.utils.android;

import android.content.Context;

/** SharedPreferences への書き込み. */
public final class PreferenceUtil {
  public static void putString(Context context, String key, String value, String prefsName) {
    // commit writes synchronously, blocking until the value is stored.
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }
}

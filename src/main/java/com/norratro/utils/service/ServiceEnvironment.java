/*
 * Puts the given context into ContextHolder so AppConfig's manifest lookups work inside a service.
 */
package com.norratro.utils.service;

import android.content.Context;

import com.norratro.core.ContextHolder;

/** サービスから AppConfig を使えるようにする. */
public final class ServiceEnvironment {
  public static void init(Context context) { ContextHolder.getInstance().init(context); }
}

/*
 * Static list of plugins in registration order, where duplicates and nulls are kept as given.
 */
package com.norratro.plugin;

import java.util.ArrayList;
import java.util.List;

/** 登録されたプラグインを登録順に保持する. */
public final class PluginRegistry {
  private static final List<Object> PLUGINS = new ArrayList<>();

  public static void register(Object plugin) { PLUGINS.add(plugin); }
}

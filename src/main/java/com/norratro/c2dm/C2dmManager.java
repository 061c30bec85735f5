/*
 * Process-wide list of push handlers, kept in the order addHandler is called.
 */
package com.norratro.c2dm;

import java.util.ArrayList;
import java.util.List;

/** プッシュハンドラを登録順に保持する. */
public final class C2dmManager {
  private static final C2dmManager INSTANCE = new C2dmManager();
  /**
   * Not synchronized, and duplicates are kept, so adding a handler twice lists it twice.
   */
  private final List<C2dmHandler> handlers = new ArrayList<>();

  public static C2dmManager getInstance() { return INSTANCE; }

  public void addHandler(C2dmHandler handler) { handlers.add(handler); }
}

/*
 * Records when launch tracking started and logs that time with the current ServiceStatus mode.
 */
package com.norratro.ticket.tracking;

import com.norratro.utils.android.LogUtil;
import com.norratro.utils.service.ServiceStatus;

/** 起動トラッキングの開始を記録する. */
public final class LaunchTracker {
  /**
   * Milliseconds since the epoch of the latest start call, and volatile so other threads see the
   * newest write.
   */
  private static volatile long startedAt;

  public static void start() {
    startedAt = System.currentTimeMillis();
    LogUtil.debug("LaunchTracker start mode:" + ServiceStatus.getMode() + " at:" + startedAt);
  }
}

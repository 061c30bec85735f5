/*
 * Starts the daily update check when the loader is created and lets the check's outcome end this
 * activity or start a fresh instance of it. The tests expect both callbacks after a successful
 * check and only restartLoader after a failed one.
 */
package com.galsanix.vividruntime.ticketloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norratro.ticket.rpkdata.RpkUpdateNotifier;

/** ランチャー: 更新チェックを始め、その結果でローダーを再起動する. */
public class TicketLoaderActivity extends Activity {
  private RpkUpdateNotifier notifier;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The anonymous subclass binds the notifier's two callbacks to this activity.
    notifier = new RpkUpdateNotifier(this) {
      @Override
      protected void requestFinish() { finish(); }

      @Override
      protected void restartLoader() {
        startActivity(new Intent(TicketLoaderActivity.this, TicketLoaderActivity.class));
      }
    };
    // Returns without starting the service when today's check already ran.
    notifier.startCheck();
  }

  @Override
  protected void onDestroy() {
    notifier.stop();
    super.onDestroy();
  }
}

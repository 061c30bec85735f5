/*
 * Starts the update-check service at most once per local calendar day and leaves two callbacks,
 * requestFinish and restartLoader, to subclasses. startCheck compares today's date with the one
 * stored under KEY_UPDATE_DATE in the DATA_KEY preferences, registers the receiver, and passes the
 * app id and the preference key names to the service as extras. stop unregisters the receiver.
 */
package com.norratro.ticket.rpkdata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norratro.core.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 1日1回の更新チェックを開始し、その完了通知を受けるホスト. */
public abstract class RpkUpdateNotifier {
  /**
   * Name of the private preferences file the service writes into, sent as the data_key extra.
   */
  static final String DATA_KEY = "rpk_update_check";
  static final String KEY_UPDATE_DATE = "update_date";

  final Context context;
  final ApplicationsIntentReceiver receiver = new ApplicationsIntentReceiver(this);
  final Handler handler = new Handler(Looper.getMainLooper());

  protected RpkUpdateNotifier(Context context) { this.context = context; }

  /** Registers the receiver and starts the check, unless it ran today. */
  public void startCheck() {
    // The pattern keeps only year, month and day in the default time zone, so every later call on
    // the same local day returns early.
    String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    if (today.equals(context.getSharedPreferences(DATA_KEY, Context.MODE_PRIVATE).getString(KEY_UPDATE_DATE, null))) {
      return;
    }
    receiver.register();
    // The extras name the keys under which the service stores the update flag, APK update URL and
    // check date, and the tests read the keys back from these extras.
    context.startService(new Intent(context, GameDataRPKUpdateCheckService.class)
        .putExtra("appid", AppConfig.getInstance().getAppId())
        .putExtra("data_key", DATA_KEY)
        .putExtra("key_update_flg", "update_flg")
        .putExtra("key_apk_update_url", "apk_update_url")
        .putExtra("key_update_date", KEY_UPDATE_DATE));
  }

  public void stop() { receiver.unregister(); }

  protected abstract void requestFinish();

  protected abstract void restartLoader();
}

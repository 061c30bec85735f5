/*
 * Sets up shared singletons when the process starts: the app id, the application context, three
 * push handlers added to C2dmManager, a Facebook API ticket and a runtime plugin. It also
 * intercepts activity launches made through the application object, switching on launch tracking
 * when the launch URI matches.
 */
package com.galsanix.vividruntime.ticketloader;

import android.app.Application;
import android.content.Intent;

import com.galsanix.vividruntime.plugin.RuntimePlugin;
import com.norratro.c2dm.C2dmManager;
import com.norratro.core.AppConfig;
import com.norratro.core.ContextHolder;
import com.norratro.facebook.FacebookManager;
import com.norratro.plugin.PluginRegistry;
import com.norratro.ticket.facebook.FacebookApiTicket;
import com.norratro.ticket.push.TicketErrorHandler;
import com.norratro.ticket.push.TicketMessageHandler;
import com.norratro.ticket.push.TicketRegistrationHandler;
import com.norratro.ticket.tracking.LaunchTracker;
import com.norratro.utils.android.LogUtil;
import com.norratro.utils.service.ServiceStatus;

/**
 * チケットローダーアプリ用アプリケーション.
 */
public class TicketLoaderApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    LogUtil.debug("********** TicketLoaderApplication onCreate");
    // The same id "313" is the suffix of the update broadcast action that
    // ApplicationsIntentReceiver listens for.
    AppConfig.getInstance().setAppId("313");

    // 初期化
    ContextHolder.getInstance().init(getApplicationContext());

    C2dmManager.getInstance().addHandler(new TicketMessageHandler());
    C2dmManager.getInstance().addHandler(new TicketRegistrationHandler());
    C2dmManager.getInstance().addHandler(new TicketErrorHandler());

    FacebookManager.getInstance().setApiTicket(new FacebookApiTicket());

    PluginRegistry.register(new RuntimePlugin());
  }

  @Override
  public void startActivity(Intent intent) {
    try {
      String dataStr = intent.getDataString();
      // Both substrings must appear somewhere in the data string, in either order and matched by
      // case. For example, a URI containing only "mars" leaves the mode unchanged, and a launch
      // with no data URI skips tracking.
      if (dataStr != null && dataStr.indexOf("mars") != -1 && dataStr.indexOf("virgin") != -1) {
        ServiceStatus.setMode("track");
        LaunchTracker.start();
      }
    } catch (Exception e) {
    }
    // Any exception thrown by the tracking check is swallowed, so the launch itself still goes
    // ahead.
    super.startActivity(intent);
  }

}

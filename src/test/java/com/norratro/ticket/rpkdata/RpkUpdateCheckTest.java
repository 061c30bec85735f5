/*
 * Robolectric tests of the daily update check, from launch to the activity callbacks. Each test
 * launches TicketLoaderActivity and takes the service intent it started. It then runs
 * GameDataRPKUpdateCheckService with that intent against a local HTTP server on port 8313. Finally
 * it checks the posted form, the stored preferences, and whether the activity finished or was
 * restarted.
 */
package com.norratro.ticket.rpkdata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galsanix.vividruntime.ticketloader.TicketLoaderActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RpkUpdateCheckTest {
  /**
   * A successful answer reporting both an application update and an APK update with update URL
   * "u".
   */
  static final String BOTH =
      "{\"stat\":\"ok\",\"application\":{\"updated\":\"true\"},\"apk\":{\"updated\":\"true\",\"updateUrl\":\"u\"}}";
  final Application app = RuntimeEnvironment.getApplication();
  final String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
  /**
   * Written on the server thread and read on the test thread, so volatile makes the last request's
   * form visible.
   */
  volatile String posted;

  Activity launch() {
    // setup drives onCreate and the later lifecycle steps, so startCheck runs and the service
    // intent is recorded.
    return Robolectric.buildActivity(TicketLoaderActivity.class).setup().get();
  }

  /** Runs the service with the loader's intent against a server on 8313; gives the stored preferences. */
  Map<String, ?> check(Intent i, int code, String body) throws Exception {
    // Port and path match the update_check_url the application test expects from the manifest.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8313), 0);
    server.createContext("/update", x -> {
      posted = new String(x.getRequestBody().readAllBytes());
      // body.length() counts chars, which equals the byte count here because every answer is
      // ASCII.
      x.sendResponseHeaders(code, body.length());
      x.getResponseBody().write(body.getBytes());
      x.close();
    });
    server.start();
    GameDataRPKUpdateCheckService s =
        Robolectric.buildService(GameDataRPKUpdateCheckService.class, i).create().startCommand(0, 1).get();
    // Polls at most 200 times 50 ms, ten seconds, for the service to stop itself, then gives up
    // and lets the assertion fail.
    for (int n = 0; n < 200 && !shadowOf(s).isStoppedBySelf(); n++) Thread.sleep(50);
    server.stop(0);
    assertTrue(shadowOf(s).isStoppedBySelf());
    // Runs the tasks queued on the main looper before the activity's state is checked.
    shadowOf(Looper.getMainLooper()).idle();
    return app.getSharedPreferences(i.getStringExtra("data_key"), 0).getAll();
  }

  @Test
  public void rpkUpdateIsStoredFinishesAndRestartsTheLoaderOncePerDay() throws Exception {
    // This device id is expected back as imei=3581 in the posted form.
    shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("3581");
    Activity a = launch();
    Intent i = shadowOf(app).getNextStartedService();
    // A double update stores the flag "true" and the URL "u" beside today's date.
    assertEquals(Map.of(i.getStringExtra("key_update_flg"), "true", i.getStringExtra("key_apk_update_url"), "u",
        i.getStringExtra("key_update_date"), today), check(i, 200, BOTH));
    // Expected order is app id 313, versionCode 1 of the test package, the device id, then
    // apkCheck=1 while the manifest flag is true.
    assertEquals("applicationId=313&versionCode=1&imei=3581&apkCheck=1", posted);
    assertTrue(a.isFinishing());
    assertEquals(TicketLoaderActivity.class.getName(),
        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    // The second launch on the same day finds today's date stored, so startCheck starts no
    // service.
    launch();
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void failingAnswerStoresOnlyTheDateAndRestartsWithoutFinish() throws Exception {
    Activity a = launch();
    Intent i = shadowOf(app).getNextStartedService();
    // Each answer is a three-digit status followed by its body, first a 500 and then a 200 whose
    // stat is "ng".
    for (String answer : new String[] {"500" + BOTH, "200" + BOTH.replace("ok", "ng")}) {
      // Either way only the check date is stored, so a failed check is still not repeated that
      // day.
      assertEquals(Map.of(i.getStringExtra("key_update_date"), today),
          check(i, Integer.parseInt(answer.substring(0, 3)), answer.substring(3)));
      assertFalse(a.isFinishing());
      // restartLoader still runs, while requestFinish does not.
      assertNotNull(shadowOf(a).getNextStartedActivity());
    }
  }

  @Test
  public void nullIntentStopsWithoutRestartingTheLoader() {
    Activity a = launch();
    // onStartCommand can receive a null intent when Android restarts a service, and the service
    // must then stop without touching the loader.
    GameDataRPKUpdateCheckService s = Robolectric.buildService(GameDataRPKUpdateCheckService.class).create().get();
    s.onStartCommand(null, 0, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(s).isStoppedBySelf());
    assertNull(shadowOf(a).getNextStartedActivity());
  }
}

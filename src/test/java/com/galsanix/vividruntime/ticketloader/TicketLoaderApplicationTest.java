/*
 * Robolectric tests of the application's startup state and of which launches set the tracking
 * mode. The first checks that starting the app leaves app id 313, the application context and the
 * manifest's update settings in the process-wide holders. The second starts the loader three times
 * with different data and checks the mode after each start.
 */
package com.galsanix.vividruntime.ticketloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.norratro.core.AppConfig;
import com.norratro.core.ContextHolder;
import com.norratro.utils.service.ServiceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketLoaderApplicationTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void startSetsAppIdContextAndManifestConfig() throws Exception {
    assertTrue(app instanceof TicketLoaderApplication);
    assertEquals("313", AppConfig.getInstance().getAppId());
    assertSame(app, ContextHolder.getInstance().getContext());
    // Port 8313 and path /update match the server RpkUpdateCheckTest starts, so the service in
    // those tests reaches it.
    assertEquals("http://127.0.0.1:8313/update", AppConfig.getInstance().getUpdateCheckUrl());
    assertTrue(AppConfig.getInstance().isApkCheckEnabled());
  }

  @Test
  public void startActivityTracksOnlyWhenDataHoldsBothWords() {
    // Only the third URI contains both virgin and mars, so only it expects "track", while no data
    // or mars alone must leave the mode null.
    String[] data = {null, "app://mars", "app://virgin/mars"};
    String[] mode = {null, null, "track"};
    // ServiceStatus is static, so a mode left by an earlier test in the process would break the
    // null expectations.
    ServiceStatus.setMode(null);
    for (int i = 0; i < data.length; i++) {
      Intent intent = new Intent(app, TicketLoaderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (data[i] != null) intent.setData(Uri.parse(data[i]));
      app.startActivity(intent);
      assertEquals(mode[i], ServiceStatus.getMode());
      // The activity intent must be started with its data unchanged.
      assertEquals(intent.getData(), shadowOf(app).getNextStartedActivity().getData());
    }
  }
}

/*
 * The meta-data readers find the package through the context in ContextHolder, so
 * ContextHolder.init must run before them. The app id lives only in this singleton and is set by
 * setAppId.
 */
package com.norratro.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app id, and the update-check settings from the manifest's application meta-data. */
public final class AppConfig {
  private static final AppConfig INSTANCE = new AppConfig();
  /**
   * Null until setAppId is called.
   */
  private String appId;

  public static AppConfig getInstance() { return INSTANCE; }

  public void setAppId(String appId) { this.appId = appId; }

  public String getAppId() { return appId; }

  public String getUpdateCheckUrl() throws PackageManager.NameNotFoundException {
    // Bundle.getString gives null when the key is absent.
    return metaData().getString("update_check_url");
  }

  public boolean isApkCheckEnabled() throws PackageManager.NameNotFoundException {
    // Bundle.getBoolean gives false when the key is absent or not a boolean.
    return metaData().getBoolean("apk_check");
  }

  private Bundle metaData() throws PackageManager.NameNotFoundException {
    Context c = ContextHolder.getInstance().getContext();
    // Each call queries PackageManager again, and metaData is null when the application declares
    // none.
    return c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData;
  }
}

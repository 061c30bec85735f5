/*
 * Builds an AppPackageInfo from the PackageManager entry of the running package.
 */
package com.galsanix.vividruntime.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

/** PackageManager からこのアプリの情報を読む. */
public final class AppPackageInfoLoader {
  /**
   * The package looked up is always context.getPackageName(), and a missing one throws
   * NameNotFoundException.
   */
  public static AppPackageInfo load(Context context, String appid) throws PackageManager.NameNotFoundException {
    AppPackageInfo info = new AppPackageInfo();
    // The long version code is stored as decimal text, so version code 1 becomes "1".
    info.versionCode = String.valueOf(
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
    return info;
  }
}

/*
 * Carries the installed package's version code as decimal text.
 */
package com.galsanix.vividruntime.launcher;

/** インストール済みパッケージの情報. */
public class AppPackageInfo {
  public String versionCode;
}

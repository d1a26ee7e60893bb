/*
 * Holds fixed build constants for the account module; PayService2 reports its VERSION_NAME as the
 * app version when the CN flavor is active.
 */
package app.toutiao;

public final class AccountBuildConfig {
  public static final boolean DEBUG = java.lang.Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bytedance.ttgame.module.account.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.9.0-dev10";
}

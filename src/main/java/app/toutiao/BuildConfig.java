package app.toutiao;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bytedance.android.pipopay.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000028;
  public static final String VERSION_NAME = "1.0.0-alpha.8";

    public static final String PIPO_SDK_VERSION = "1.0.0-alpha.8";
}

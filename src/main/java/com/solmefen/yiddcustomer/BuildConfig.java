package com.solmefen.yiddcustomer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solmefen.yiddcustomer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "stable";
  public static final int VERSION_CODE = 11878;
  public static final String VERSION_NAME = "1.3.378";
  // Fields from build type: release
  public static final String host_name = url("http://203.0.113.10:8092/CustomerApi/");
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_RELEASE = true;
  public static final String host_push_name = url("http://203.0.113.10:8092/Pushapi/");
  public static final String host_upload_name = url("http://api2.upload-service.example/");
  public static final String im_host_name = url("http://api2.im-service.example/");

  /**
   * 服务器地址设置: 系统属性 ydd.server (如 http://127.0.0.1:8092) 把代码中各服务器地址指向该处, 未设置时用原地址
   */
  public static String url(String url) {
    String server = System.getProperty("ydd.server");
    return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
  }
}

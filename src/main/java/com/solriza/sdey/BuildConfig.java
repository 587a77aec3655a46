package com.solriza.sdey;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solriza.sdey";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 192;
  public static final String VERSION_NAME = "4.3.7";
  public static final String API_BASE = "https://test.clinic.example/doc";
  public static final String API_BASE_8012 = "https://test.clinic.example/app";
  public static final String API_BASE_IN_PATIENT = "https://test.clinic.example/auth";
  public static final String API_BASE_JN_AUTH = "https://test.clinic.example/auth/";
  public static final String API_BASE_SD_8012 = "https://api.vendor.example/sdapp";
  public static final String API_BASE_SD_AUTH_8012 = "https://api.vendor.example/sdauth";
  public static final String COSS_APP_ID = "YOUR_COSS_APP_ID";
  public static final String H5_HOTCODE_UPDATE = "https://api.vendor.example/api/VersonManage/GetVersionInfoRedis";
  public static final String NOW_TIME = "2026-03-10 02:49:59";
  public static final String SIGNET_COSS_INIT_API = "https://ca.vendor.example/ca/coss/";
  public static final String WWW_NAME_DOC = "DocOld_SD2Y";
  public static final String WWW_NAME_NURSE = "DocNurse_SD2Y";
  public static final String CONSULTATION_SERVICE = "&toservice=consultation";
  public static final String IHOSP_SERVICE = "&toservice=internethospital";
  public static final String IHOSP_TRTC_SERVICE = "&toservice=center";
  public static final String IHOSP_jn_SERVICE = "&toservice=center";
  public static final String MESSAGE_SERVICE = "&toservice=message";
  public static final String NURSE_SERVICE = "&toservice=nurseinterface";
  public static final String SD_MESSAGE_SERVICE = "&toservice=sdmessage";
  public static final String SD_SERVICE = "&toservice=sdmanageservice";
}

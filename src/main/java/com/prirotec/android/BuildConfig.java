package com.prirotec.android;

/**
 * Hand-written stand-in for the build's generated BuildConfig. Every host points at the backend
 * replacement on this machine (stubs/, started on 127.0.0.1:18080).
 */
public final class BuildConfig {
  public static final String LOGIN_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_ACCOUNTS_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_PAYMENTS_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_ORDERS_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_CATALOG_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_EVENTS_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_NATIVE_DOMAIN = "http://127.0.0.1:18080/";
  public static final String API_SEARCH_DOMAIN = "http://127.0.0.1:18080/";
  public static final String SANDBOX_API_DOMAIN = "http://127.0.0.1:18080/sandbox/";
  public static final String ALGOLIA_DOMAIN = "http://127.0.0.1:18080/";
}

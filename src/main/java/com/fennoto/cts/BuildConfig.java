package com.fennoto.cts;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}

package com.zenrarex.skt.widget;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

package com.dorralin.datastatistics;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

package com.selroria.baseapp.czl;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

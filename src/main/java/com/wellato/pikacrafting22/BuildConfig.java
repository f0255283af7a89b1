package com.wellato.pikacrafting22;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

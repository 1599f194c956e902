package com.dalritra.klap.fttcustomutils;

/**
 * Build settings of the custom-utils module.
 */
public final class BuildConfig {
  public static final boolean SAVE_LOG = false;
}

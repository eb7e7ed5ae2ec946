package com.elriria;

/** Made by the build from src/main/buildconfig: DEBUG is false only in a release build (-Prelease). */
public final class BuildConfig {
  public static final boolean DEBUG = @DEBUG@;
}

/*
 * Declares the custom permission string for JPush messages as a compile-time constant inside a
 * nested permission class.
 */
package com.torletia.video;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.torletia.video.permission.JPUSH_MESSAGE";
  }
}

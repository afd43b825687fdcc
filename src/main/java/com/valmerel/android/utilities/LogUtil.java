/*
 * Static logging and throwable-reporting hooks taking a level, tag and message, or a throwable.
 */
package com.valmerel.android.utilities;

public final class LogUtil {

  public static void log(int logLevel, String tag, String message) {
  }

  public static void logThrowable(Throwable t) {
  }

  public static void reportThrowable(Throwable t) {
  }
}

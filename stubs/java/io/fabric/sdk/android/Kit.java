// Stand-in for Fabric's Kit (io.fabric.sdk.android:fabric, not served).
package io.fabric.sdk.android;

/**
 * A Fabric component such as Crashlytics or Answers.
 */
public abstract class Kit {
}

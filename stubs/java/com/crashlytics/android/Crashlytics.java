/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), the crash-report kit that no
 * registry here serves. It reports nothing; it only lets SplashActivity create it and run.
 */
package com.crashlytics.android;

public class Crashlytics {
}

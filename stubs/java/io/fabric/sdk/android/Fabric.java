/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric), the service that starts the Crashlytics
 * crash-report kit; no registry here serves it. It does nothing; it only lets SplashActivity run.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics crashlytics) {
    }
}

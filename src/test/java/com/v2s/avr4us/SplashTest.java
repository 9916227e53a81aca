/*
 * Checks where the splash screen goes after its delay, depending on who is logged in. opened()
 * starts a fresh splash each time and advances the main looper by 3 seconds, so one test can check
 * two roles one after the other.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.os.Looper;

import com.v2s.avr4us.activities.DistributorDashboardActivity;
import com.v2s.avr4us.activities.LoginActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends PortalTestBase {

    private String opened() {
        Activity splash = start(SplashActivity.class);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Returns the class of the activity the splash started, not an instance of it.
        return Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class.getName(), opened());
    }

    @Test
    public void opensTheDashboardOfTheLoggedInRole() {
        loginAs("RT1003", "Retailer");
        assertEquals(RetailerDashboard.class.getName(), opened());
        // Logging in again with another role replaces the retailer session before the second
        // splash starts.
        loginAs("MD1001", "Master Distributor");
        assertEquals(DistributorDashboardActivity.class.getName(), opened());
    }
}

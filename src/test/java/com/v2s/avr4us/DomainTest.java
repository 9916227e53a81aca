/*
 * Robolectric tests for domain entry, the session check on the dashboards and domain revalidation
 * at start-up, run against the portal test server. submit() opens the domain screen, types a
 * domain and clicks submit. The tests then check what the server reply leaves in PreferenceHelper:
 * branding, domain and logo for a registered domain, nothing for a refused one, a cleared session
 * when a dashboard is sent back to the domain screen, and a cleared domain once
 * ValidateDomainService finds the domain no longer subscribed.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.v2s.avr4us.activities.AskDomainNameActivity;
import com.v2s.avr4us.activities.DistributorDashboardActivity;
import com.v2s.avr4us.activities.LoginActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.activities.SplashActivity;
import com.v2s.avr4us.activities.ValidateDomainService;
import com.v2s.avr4us.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DomainTest extends PortalTestBase {

    /**
     * Each call starts a new AskDomainNameActivity, so a second submit in one test runs on a fresh
     * screen.
     */
    private AskDomainNameActivity submit(String domain) {
        AskDomainNameActivity screen = start(AskDomainNameActivity.class);
        ((EditText) screen.findViewById(R.id.etDomainName)).setText(domain);
        screen.findViewById(R.id.buttonSubmit).performClick();
        return screen;
    }

    @Test
    public void registeredDomainStoresBrandingAndLogoThenOpensLogin() throws Exception {
        // The stored APP_DOMAIN_NAME below is "localhost", not the typed text, so the value is
        // taken from the server reply rather than from the input.
        AskDomainNameActivity screen = submit("www.sample-portal.example");
        awaitStarted(screen, LoginActivity.class);
        PreferenceHelper info = PreferenceHelper.getInstance(context());
        assertEquals("Sample Recharge Portal", info.getString("APP_COMPANY"));
        assertEquals("localhost", info.getString("APP_DOMAIN_NAME"));
        assertEquals("1565C0", info.getString("ACTION_BAR_BG_COLOR_SERVER"));
        // After the logo is saved, both the splash and login screens are expected to show that
        // bitmap, checked by its width.
        assertTrue(info.getBoolean("IS_LOGO_SAVED"));

        for (Class<? extends android.app.Activity> type : new Class[]{SplashActivity.class, LoginActivity.class}) {
            ImageView logo = (ImageView) start(type).findViewById(R.id.ivLogo);
            assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void blankOrUnknownDomainIsRefused() throws Exception {
        // A domain of only spaces gets the empty-field error, so blank input is refused before any
        // server call.
        AskDomainNameActivity screen = submit("  ");
        assertEquals("Please enter domain name.", ((EditText) screen.findViewById(R.id.etDomainName)).getError());
        submit("lapsed-portal.example");
        assertTrue(awaitAlert().startsWith("Your subscription has not been activated yet."));
        // A refused domain leaves APP_DOMAIN_NAME empty.
        assertEquals("", PreferenceHelper.getInstance(context()).getString("APP_DOMAIN_NAME"));
    }

    /**
     * The same session-ending check runs for a retailer and for a distributor.
     */
    @Test
    public void replyWithIsAppOutEndsTheSessionOnEitherDashboard() throws Exception {
        assertIsAppOutEndsTheSession("RT1003", "Retailer", RetailerDashboard.class);
        assertIsAppOutEndsTheSession("DS1002", "Distributor", DistributorDashboardActivity.class);
    }

    private void assertIsAppOutEndsTheSession(String memberId, String userType, Class<? extends Activity> type) throws Exception {
        loginAs(memberId, userType);
        // After loginAs, the server issues the member a new token. Starting the dashboard must
        // then send the app back to the domain screen.
        server.issueToken(server.member(memberId));
        Activity dashboard = start(type);
        Intent next = awaitStarted(dashboard, AskDomainNameActivity.class);
        // The domain screen must be started with FLAG_ACTIVITY_CLEAR_TASK set, tested by masking
        // the intent's flags.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(PreferenceHelper.getInstance(context()).getBoolean("B2BLogIn"));
        assertEquals("", PreferenceHelper.getInstance(context()).getString("ACCESS_TOKEN"));
    }

    @Test
    public void splashStartsTheServiceThatClearsADomainTheServerNoLongerValidates() throws Exception {
        PreferenceHelper info = PreferenceHelper.getInstance(context());
        info.putBoolean("isMobileSubmitted", true);
        info.putString("DOMAIN_TO_BE_VALIDATED", "sample-portal.example");
        info.putString("APP_DOMAIN_NAME", "localhost");
        server.find("domains", "Domain", "sample-portal.example").addProperty("Subscribed", false);
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

        // The splash screen's started service is read from its application. Robolectric does not
        // run it by itself, so the next statement builds the service and handles the intent.
        Intent started = Shadows.shadowOf(start(SplashActivity.class).getApplication()).getNextStartedService();
        assertEquals(ValidateDomainService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(ValidateDomainService.class, started).create().handleIntent();
        // Waits until isMobileSubmitted has been cleared before checking the stored domain and the
        // single posted notification.
        idleUntil(() -> !info.getBoolean("isMobileSubmitted"));
        assertEquals("", info.getString("APP_DOMAIN_NAME"));
        assertEquals(1, Shadows.shadowOf(notifications).size());
    }
}

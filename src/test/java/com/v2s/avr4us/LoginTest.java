/*
 * Robolectric tests of the login screen. The submit helper opens LoginActivity, fills the user ID
 * and password, and picks a user type unless the type is negative. It then presses the login
 * button and keeps the activity in the shared field screen. The tests follow the retailer's OTP
 * step, a distributor's direct login, the field errors and the link back to the form.
 */
package com.v2s.avr4us;

import android.view.View;
import android.widget.EditText;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.activities.DistributorDashboardActivity;
import com.v2s.avr4us.activities.LoginActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends PortalTestBase {

    private LoginActivity screen;

    /**
     * userType is a position in the user type spinner; a negative value leaves the spinner
     * unpicked, so the empty-type check can be reached.
     */
    private void submit(String userId, String password, int userType) {
        screen = start(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.etUserID)).setText(userId);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        if (userType >= 0) {
            pick((MaterialBetterSpinner) screen.findViewById(R.id.spinnerUserType), userType);
        }
        screen.findViewById(R.id.buttonLogin).performClick();
    }

    @Test
    public void retailerLogsInThroughTheOtpStep() throws Exception {
        // Position 0 is the retailer type; this account is asked for an OTP, so the form swaps the
        // ID field for the OTP field.
        submit("retail2", "retail234", 0);
        idleUntil(() -> screen.findViewById(R.id.etOTP).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.etUserID).getVisibility());

        ((EditText) screen.findViewById(R.id.etOTP)).setText("00000");
        screen.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Invalid OTP. Please try again.", awaitAlert());

        ((EditText) screen.findViewById(R.id.etOTP)).setText(server.member("RT1004").get("OTP").getAsString());
        screen.findViewById(R.id.buttonLogin).performClick();
        awaitStarted(screen, RetailerDashboard.class);
        PreferenceHelper info = PreferenceHelper.getInstance(context());
        assertEquals("RT1004", info.getString("b2bMemberId"));
        assertEquals(server.member("RT1004").get("Token").getAsString(), info.getString("ACCESS_TOKEN"));
    }

    @Test
    public void distributorOpensTheDistributorDashboard() throws Exception {
        // Position 1 is the distributor type; this login goes straight to the dashboard with no
        // OTP step.
        submit("dist1", "dist123", 1);
        awaitStarted(screen, DistributorDashboardActivity.class);
        assertEquals("Distributor", PreferenceHelper.getInstance(context()).getString("Key_UserType"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        // Each press of login shows the first missing input only: the user ID, then the password,
        // then the user type.
        submit("", "", -1);
        assertEquals("Please enter your user ID.", ((MaterialEditText) screen.findViewById(R.id.etUserID)).getError());
        ((EditText) screen.findViewById(R.id.etUserID)).setText("retail1");
        screen.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Please enter your password here", ((MaterialEditText) screen.findViewById(R.id.etPassword)).getError());
        ((EditText) screen.findViewById(R.id.etPassword)).setText("retail123");
        screen.findViewById(R.id.buttonLogin).performClick();
        assertEquals("Please select user type", ((MaterialBetterSpinner) screen.findViewById(R.id.spinnerUserType)).getError());

        submit("retail1", "wrong", 0);
        assertEquals("Invalid user id, password or user type.", awaitAlert());
        // A refused login must not open any screen.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void goBackToLoginResetsTheForm() throws Exception {
        submit("retail2", "retail234", 0);
        // The link back to the form appears only during the OTP step.
        idleUntil(() -> screen.findViewById(R.id.tvGoBackToLogin).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tvGoBackToLogin).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.etOTP).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.etUserID).getVisibility());
        assertTrue(((EditText) screen.findViewById(R.id.etUserID)).getText().toString().isEmpty());
    }
}

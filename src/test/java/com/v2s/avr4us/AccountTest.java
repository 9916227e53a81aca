/*
 * Robolectric tests of the account screens, with state checked through the base class's server
 * field and stored preferences. They cover help's call and mail actions, changing the password,
 * and the DMR gateway web page with its JavaScript confirm. Each test sets up its own preferences
 * or login, drives views with performClick, and reads the outcome from started intents, field
 * errors, dialogs or the server's member record.
 */
package com.v2s.avr4us;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.v2s.avr4us.activities.ChangePasswordActivity;
import com.v2s.avr4us.activities.HelpActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends PortalTestBase {

    @Test
    public void helpCallsAndMailsTheStoredSupport() {
        PreferenceHelper info = PreferenceHelper.getInstance(context());
        // The support number and email are read from preferences, so they are stored before the
        // screen starts. CALL_PHONE is granted beforehand, so the call button can start
        // ACTION_CALL.
        info.putString("APP_SUPPORT_NUMBER", "9811111111");
        info.putString("SUPPORT_EMAIL", "help@portal.example");
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HelpActivity help = start(HelpActivity.class);

        help.findViewById(R.id.lCallSupport).performClick();
        Intent call = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The stored ten-digit number is dialled with +91 in front, so 9811111111 becomes
        // tel:+919811111111.
        assertEquals("tel:+919811111111", call.getDataString());

        help.findViewById(R.id.lMailSupport).performClick();
        // An empty query puts an error on etQuery and starts nothing.
        assertEquals("Please enter your query.", ((EditText) help.findViewById(R.id.etQuery)).getError());
        assertNull(Shadows.shadowOf(help).getNextStartedActivity());

        ((EditText) help.findViewById(R.id.etQuery)).setText("Recharge pending");
        help.findViewById(R.id.lMailSupport).performClick();
        // The started intent wraps the mail intent, which is read from its EXTRA_INTENT extra.
        Intent mail = Shadows.shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@portal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Recharge pending", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Starts a fresh screen on every call, fills the three fields and presses submit, so no
     * attempt sees fields left over from the previous one.
     */
    private ChangePasswordActivity changePassword(String old, String fresh, String confirm) {
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        ((EditText) screen.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.lSubmitBtn).performClick();
        return screen;
    }

    @Test
    public void changePasswordChangesItOnTheServer() throws Exception {
        loginAs("RT1003", "Retailer");
        ChangePasswordActivity screen = changePassword("retail123", "fresh456", "fresh456");
        // The screen finishing is the success signal here. After it, both the server record and
        // the stored Key_Password must hold the new password.
        idleUntil(screen::isFinishing);
        assertEquals("fresh456", server.member("RT1003").get("Password").getAsString());
        assertEquals("fresh456", PreferenceHelper.getInstance(context()).getString("Key_Password"));
    }

    @Test
    public void changePasswordRefusesMismatchAndWrongOldPassword() throws Exception {
        loginAs("RT1003", "Retailer");
        // An empty old password is refused on the screen itself, through an error on its field.
        ChangePasswordActivity screen = changePassword("", "a", "a");
        assertEquals("Please enter old password.", ((EditText) screen.findViewById(R.id.etOldPassword)).getError());
        screen = changePassword("retail123", "fresh456", "other");
        assertEquals("New and confirm password should be same.", ((EditText) screen.findViewById(R.id.etConfirmPassword)).getError());
        // A wrong old password reaches the server, whose refusal shows as an alert, and the server
        // keeps retail123.
        changePassword("wrong", "fresh456", "fresh456");
        assertEquals("Failed - Old password is incorrect.", awaitAlert());
        assertEquals("retail123", server.member("RT1003").get("Password").getAsString());
    }

    @Test
    public void dmrGatewayOpensTheServersPageWhoseConfirmWaitsForTheUser() throws Exception {
        loginAs("RT1003", "Retailer");
        RetailerDashboard dashboard = start(RetailerDashboard.class);
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        // The tile is found by its label, and the click goes to the grid cell at the same index,
        // which assumes grid index i shows dashboardItems[i].
        for (int i = 0; i < dashboard.dashboardItems.length; i++) {
            if (dashboard.dashboardItems[i].getName().equals("DMR Gateway2")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Intent page = awaitStarted(dashboard, AppWebView.class);
        // The page URL carries the logged-in member id as its member parameter.
        assertEquals("http://localhost/dmr/2?member=RT1003", page.getStringExtra("keyUrl"));

        AppWebView webView = Robolectric.buildActivity(AppWebView.class, page).setup().get();
        assertEquals("DMR Gateway 2", webView.getSupportActionBar().getTitle());
        assertEquals(page.getStringExtra("keyUrl"), Shadows.shadowOf((WebView) webView.findViewById(R.id.webView)).getLastLoadedUrl());

        // answer stays null until the JsResult is confirmed or cancelled, which shows whether the
        // confirm was answered before the user acted.
        final Boolean[] answer = new Boolean[1];
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answer[0] = r.getResult();
            }
        });
        Shadows.shadowOf((WebView) webView.findViewById(R.id.webView)).getWebChromeClient()
                .onJsConfirm(null, "", "Transfer now?", result);
        // onJsConfirm must not answer by itself, because the result waits for the dialog.
        assertNull(answer[0]);
        ((AlertDialog) awaitDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> answer[0] != null);
        assertTrue(answer[0]);
    }
}

package com.v2s.avr4us;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.v2s.avr4us.utils.PreferenceHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import portal.PortalServer;


/** Starts the stand-in portal server once, puts its state back and clears the app's preferences before each test. */
public abstract class PortalTestBase {
    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        server = PortalServer.get();
        server.reset();
        PreferenceHelper.getInstance(context()).clearAll();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores what a login of the member leaves behind, as LoginActivity does, with a token the server issued. */
    protected JsonObject loginAs(String memberId, String userType) {
        JsonObject member = server.member(memberId);
        PreferenceHelper info = PreferenceHelper.getInstance(context());
        info.putString("APP_DOMAIN_NAME", PortalServer.HOST);
        info.putString("DOMAIN_TO_BE_VALIDATED", "sample-portal.example");
        info.putBoolean("B2BLogIn", true);
        info.putString("Key_UserType", userType);
        info.putString("Key_UserID", member.get("UserID").getAsString());
        info.putString("Key_Password", member.get("Password").getAsString());
        info.putString("b2bMemberId", memberId);
        info.putString("b2bMemberName", member.get("Name").getAsString());
        info.putString("ACCESS_TOKEN", server.issueToken(member));
        return member;
    }

    /**
     * Runs the main looper until the condition holds, as the replies of Retrofit's thread arrive. A condition
     * that throws (a view not filled yet) has not held; its last error is the cause of the time-out.
     */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        Exception last = null;
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for the app", last);
    }

    /** Idles until a dialog other than a progress dialog is showing, and returns it. */
    protected static Dialog awaitDialog() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Idles until the progress dialog of the request just sent has gone, as its reply arrived. */
    protected static void awaitReply() throws Exception {
        idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The message of the alert that shows next. */
    protected static String awaitAlert() throws Exception {
        return text(awaitDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Picks an item of a MaterialBetterSpinner as a tap would: opens its list and clicks the row. */
    protected static void pick(AutoCompleteTextView spinner, int position) {
        spinner.showDropDown();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow popup = ReflectionHelpers.getField(spinner, "mPopup");
        popup.performItemClick(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the activity has started one of the given class, and returns its intent. */
    protected static Intent awaitStarted(final Activity activity, final Class<?> started) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
                return next != null && started.getName().equals(next.getComponent().getClassName());
            }
        });
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

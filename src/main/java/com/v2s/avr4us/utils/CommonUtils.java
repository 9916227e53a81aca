/*
 * Static helpers shared by screens: alert dialogs and toasts, hiding the keyboard and checking the
 * network, input checks, loading the saved profile picture, runtime permission checks and small
 * formatting. None keeps state, and each call works only on its arguments and the given context.
 */
package com.v2s.avr4us.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.v2s.avr4us.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * A message dialog with an OK button.
     */
    public static void showAlert(Context context, String message) {
        // The dialog style comes from R.style.MyDialogTheme, and the OK button has no handler, so
        // it only closes the dialog.
        new AlertDialog.Builder(context, R.style.MyDialogTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Same as showAlert: it shows a dialog, not a toast.
     */
    public static void showMessage(Context context, String message) {
        showAlert(context, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the view, so the keyboard is hidden for whatever window the
        // view is attached to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo answers null when no network is active, and that counts as offline,
        // as does a network that is present but not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Answers "" for a valid 10-digit mobile number, otherwise the error text to show.
     */
    public static String validateMobileNumber(String mobile) {
        // The empty check comes first, so "" gets the enter-number text rather than the invalid
        // one. A null mobile throws here, because equals is called on it.
        if (mobile.equals("")) {
            return "Please enter mobile number.";
        }
        // matches must cover the whole string. "9811111111" passes, while "+919811111111" (13
        // characters) and "981111111" (9 digits) fail.
        if (!mobile.matches("[0-9]{10}")) {
            return "Please enter valid mobile number.";
        }
        return "";
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match the platform's EMAIL_ADDRESS pattern, so surrounding spaces
        // make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Reads "profile.jpg" from the directory that AskDomainNameActivity saved the logo in; null
     * when it can't be read.
     */
    public static Bitmap loadProfileImage(String directoryPath) {
        return BitmapFactory.decodeFile(new File(directoryPath, "profile.jpg").getAbsolutePath());
    }

    /**
     * True when every permission is granted; otherwise asks for them with the request code and
     * answers false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // At the first permission not granted, it requests the whole array, granted ones
            // included, and stops. The result arrives later in the activity's
            // onRequestPermissionsResult under requestCode.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    public static String formatDate(Date date) {
        // A new SimpleDateFormat is built per call, so no formatter is shared between threads. The
        // day comes first, and day and month are padded to two digits.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
    }

    public static String orNotAvailable(String value) {
        // Both null and "" give "N/A", but a blank " " is returned as it is.
        return value != null && !value.isEmpty() ? value : "N/A";
    }
}

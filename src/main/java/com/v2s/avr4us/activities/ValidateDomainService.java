/*
 * Background check of whether the domain saved under DOMAIN_TO_BE_VALIDATED is still active. It
 * runs on the IntentService worker thread. onHandleIntent sends the validate request, and the
 * reply comes back to onSuccess or onFailure, which clear the saved domain and the
 * isMobileSubmitted flag when validation does not pass. Only an invalid reply also posts a
 * notification that reopens AskDomainNameActivity.
 */
package com.v2s.avr4us.activities;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.v2s.avr4us.R;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ValidateDomainService extends IntentService implements ApiListener {

    public ValidateDomainService() {
        // The string passed to super only names the worker thread.
        super("com.v2s.v2s_dynamic.activities.ValidateDomainService");
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Notification buildExpiryNotification(String message) {

        // Stays null on older releases; showNotification treats null as nothing to show.
        Notification notification = null;

        Notification.Builder builder = new Notification.Builder(this);

        builder.setContentTitle("B2B Recharge");
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.app_icon);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // build() is available from Jelly Bean on
            notification = builder.build();
        }
        return notification;
    }

    @SuppressWarnings("deprecation")
    private void showNotification(Notification notification) {

        // Notification
        if (notification == null) {
            return;
        }
        // Notification Manager
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens AskDomainNameActivity. CLEAR_TOP with SINGLE_TOP reuses
        // an existing instance and removes the activities above it instead of stacking a new copy.
        Intent intentLogin = new Intent(getApplicationContext(), AskDomainNameActivity.class);
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentLogin, 0);

        notification.iconLevel = R.drawable.app_icon;
        // Auto-cancel removes the notification once it is tapped. Because the id is always 0, a
        // later notification replaces an earlier one.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(0, notification);
    }

    @Override
    public void onSuccess(Object object, Response response, ApiEndpoints.ApiEndpoint apiEndpoint) {
        DomainInformation domainInformation = (DomainInformation) object;
        // Validation fails when the status is not 1 or the returned domain is blank. In either
        // case the saved domain and the submitted flag are cleared and the user is notified.
        if (domainInformation.getStatus() != 1
                || domainInformation.getValidatedDomain().trim().equals("")) {

            PreferenceHelper helper = PreferenceHelper.getInstance(this);
            helper.putBoolean("isMobileSubmitted", false);
            helper.putString("APP_DOMAIN_NAME", "");
            showNotification(buildExpiryNotification("It seems your domain has been expired. Kindly get it activated to continue your service. "));
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError, ApiEndpoints.ApiEndpoint apiEndpoint) {

        // A failed request clears the same preferences as an invalid domain but posts no
        // notification.
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        helper.putBoolean("isMobileSubmitted", false);
        helper.putString("APP_DOMAIN_NAME", "");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        PreferenceHelper helper = PreferenceHelper.getInstance(getApplicationContext());

        String domainToValidate = helper.getString("DOMAIN_TO_BE_VALIDATED");

        // The request is sent when no mobile has been submitted yet, or when a non-empty domain is
        // waiting to be checked; otherwise the service does nothing.
        if (!helper.getBoolean("isMobileSubmitted") ||
                (domainToValidate != null && !domainToValidate.equalsIgnoreCase(""))) {

            HashMap<String, String> params = new HashMap<>();
            params.put("domain", domainToValidate);

            RetrofitRequest.validateDomain(params, new ProgressCallback<>(
                    this, this, false, null, "",
                    ApiEndpoints.ApiEndpoint.VALIDATE_DOMAIN)
            );
        }
    }
}

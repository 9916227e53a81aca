/*
 * Shows a splash screen for three seconds, then routes to a dashboard or the login screen based on
 * the stored login state. On creation it starts Crashlytics through Fabric and starts
 * ValidateDomainService. It shows a saved logo if one exists, and tints the background with the
 * stored colour once a mobile number has been submitted. The delayed routing is posted to a
 * Handler owned by the activity, and onDestroy removes it.
 */
package com.v2s.avr4us.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends BaseActivity {

    private ImageView logoView;
    /**
     * Kept as a field so onDestroy can cancel the pending routing callback.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics crashlytics= new Crashlytics();
        Fabric.with(SplashActivity.this,crashlytics);
        setContentView(R.layout.activity_splash);
        startService(new Intent(this, ValidateDomainService.class));

        logoView = (ImageView) findViewById(R.id.ivLogo);

        final PreferenceHelper info = PreferenceHelper.getInstance(this);

        // The logo loads only when the saved flag is set and the stored path is not empty.
        if(info.getBoolean("IS_LOGO_SAVED") && !info.getString("IMAGE_PATH").equals("")) {
            Bitmap bitmap = CommonUtils.loadProfileImage(info.getString("IMAGE_PATH"));
            logoView.setImageBitmap(bitmap);
        }

        if(info.getBoolean("isMobileSubmitted")) {
            String color = "#" + info.getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "222cbc");
            findViewById(R.id.lParent).setBackgroundColor(Color.parseColor(color));
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A logged-in user whose type is Retailer, compared case-insensitively, goes to
                // RetailerDashboard, and any other type goes to the distributor dashboard.
                // Finishing afterwards takes the splash off the back stack.
                if (info.getBoolean("B2BLogIn")) {
                    if (info.getString("Key_UserType").equalsIgnoreCase("Retailer")) {
                        startActivity(new Intent(SplashActivity.this, RetailerDashboard.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, DistributorDashboardActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left within the delay opens nothing
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

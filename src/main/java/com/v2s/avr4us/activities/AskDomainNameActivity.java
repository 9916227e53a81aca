/*
 * Takes a domain name from the user, strips common web prefixes, stores it, and sends it to the
 * domain-validation endpoint. When the server accepts the domain, its branding and contact values
 * are stored in PreferenceHelper and the logo is loaded as a bitmap through Glide. Moving on is
 * tied to that image load: only once the bitmap arrives is it saved to private storage, and only
 * then is LoginActivity opened and this screen finished. The ripple button, the request callback
 * and the Glide target share the preferences and logoView.
 */
package com.v2s.avr4us.activities;

import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as the submit button's ripple listener and as the ApiListener that the request callback
 * reports to, so every result of validateDomain lands in onSuccess or onFailure here.
 */
public class AskDomainNameActivity extends BaseActivity implements ApiListener, TryRippleView.OnRippleCompleteListener {

    private EditText domainNameField;
    private ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_domain_name_activity);
        getSupportActionBar().setTitle("Welcome User");
        ((EditText) findViewById(R.id.etDomainName)).setCursorVisible(true);
        logoView = (ImageView) findViewById(R.id.ivLogo);
        TryRippleView buttonSubmit = (TryRippleView) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnRippleCompleteListener(this);
        onRefresh();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void submitDomain() {
        // The field is looked up again on each submit, so it is set only after the first tap.
        domainNameField = (EditText) findViewById(R.id.etDomainName);
        String domainName = domainNameField.getText().toString().trim();
        // Input of only spaces trims to "" and stops here with an inline error, so no request is
        // sent.
        if(domainName.equals("")) {
            CommonUtils.hideKeyboard(domainNameField, this);
            domainNameField.requestFocus();
            domainNameField.setError("Please enter domain name.");
            return;
        }
        domainName = domainName.replace("www.", "");
        domainName = domainName.replaceFirst("^www", "");
        domainName = domainName.replace("http://", "");
        domainName = domainName.replace("https://", "");
        // The entered domain is saved before the request, so it is stored even when validation
        // later fails.
        PreferenceHelper.getInstance(AskDomainNameActivity.this).putString("DOMAIN_TO_BE_VALIDATED",domainName);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("domain", ""+ domainName);
        // The VALIDATE_DOMAIN tag is handed back to onSuccess or onFailure, letting the handlers
        // tell which call finished.
        RetrofitRequest.validateDomain(headers, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.VALIDATE_DOMAIN));

    }

    @Override
    public void onRippleClick(TryRippleView rippleView) {
        switch (rippleView.getId()){
            case R.id.buttonSubmit:
                submitDomain();
                break;
        }
    }

    @Override
    public void onSuccess(Object response, Response clientResponse, ApiEndpoints.ApiEndpoint api) {
        if(response == null){
            showToast("Failed - An un-expected error occurred. Please try again later.");
            return;
        }

        if (api.equals(ApiEndpoints.ApiEndpoint.VALIDATE_DOMAIN)) {
            DomainInformation response_ = (DomainInformation) response;
            // Status 1 alone is not enough; a blank validated domain also falls to the
            // subscription alert.
            if (response_.getStatus() == 1 && !response_.getValidatedDomain().trim().equals("")) {

                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AskDomainNameActivity.this);
                preferenceHelper.putBoolean("isMobileSubmitted", true);
                preferenceHelper.putString("APP_COMPANY", response_.getCompanyName());
                preferenceHelper.putString("APP_COPY_RIGHT", response_.getCopyright());
                preferenceHelper.putString("APP_LOGO", response_.getLogo1());
                preferenceHelper.putString("APP_SUPPORT_NUMBER", response_.getMobile());
                preferenceHelper.putString("SUPPORT_EMAIL", response_.getEmail());
                preferenceHelper.putString("APP_DOMAIN_NAME", response_.getValidatedDomain().toString().trim());
                preferenceHelper.putString("APP_BODY_COLOR", response_.getBodyColor());
                // The same body colour is written under two keys, one of them for the action bar.
                preferenceHelper.putString("ACTION_BAR_BG_COLOR_SERVER", response_.getBodyColor());
                preferenceHelper.putString("TEXT_COLOR_SERVER", response_.getTextColor());
                // Navigation happens only in logoTarget's onResourceReady, so if the logo never
                // loads the user stays on this screen with the values already stored.
                Glide.with(this).load("" + response_.getLogo1())
                        .asBitmap()
                        .into(logoTarget);
            } else {
                CommonUtils.showAlert(AskDomainNameActivity.this, "Your subscription has not been activated yet. Please contact your company admin to get your access. ");
            }
        }
    }

    /**
     * Created with the activity but used only after onCreate has set logoView, because Glide calls
     * it once a request from onSuccess completes.
     */
    private SimpleTarget<Bitmap> logoTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            logoView.setImageBitmap(bitmap);
            // The stored IMAGE_PATH is the directory that holds the logo file, not the file
            // itself.
            String imagePath = saveLogoImage(bitmap);

            PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AskDomainNameActivity.this);
            preferenceHelper.putString("IMAGE_PATH", imagePath);
            preferenceHelper.putBoolean("IS_LOGO_SAVED", true);

            Intent intent = new Intent(AskDomainNameActivity.this, LoginActivity.class);
            startActivity(intent);
            // Finishing removes this screen, so pressing back from LoginActivity does not return
            // here.
            finish();
        }

    };

    /**
     * Writes the bitmap as PNG into "profile.jpg" in the app-private "imageDir", overwriting any
     * earlier logo; the quality value 100 is ignored for PNG. Write errors are only printed, and
     * the directory path is returned either way.
     */
    private String saveLogoImage(Bitmap bitmapImage) {
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        // private app directory "imageDir"
        File directory = contextWrapper.getDir("imageDir", MODE_PRIVATE);
        // Create profile.jpg
        File logoFile = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logoFile);
            // Write the compressed bitmap at the destination specified by filename.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    public void onFailure(RetrofitError error, ApiEndpoints.ApiEndpoint api) {
        String errorMessage;
        // Only NETWORK errors get the no-network text; every other kind shows the same generic
        // message.
        if(error.getKind() == RetrofitError.Kind.NETWORK)
            errorMessage = "Failed - No network connection";
        else if(error.getKind() == RetrofitError.Kind.UNEXPECTED)
            errorMessage = "Failed - An un-expected error occurred. Please try again later.";
        else
            errorMessage = "Failed - An un-expected error occurred. Please try again later.";

        showToast(errorMessage);
    }
}

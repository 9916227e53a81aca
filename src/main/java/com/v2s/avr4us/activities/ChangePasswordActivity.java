/*
 * Lets the signed-in user change their password: three fields are checked locally, then a change
 * request goes to the server, and the reply comes back through onSuccess. The request sends the
 * old password the user typed, not the stored one. On a reply with status "1", the stored
 * Key_Password is replaced so that later screens send the new password. Those screens read
 * Key_Password from preferences for each request.
 */
package com.v2s.avr4us.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.Model;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;

import java.util.HashMap;

import retrofit.client.Response;

public class ChangePasswordActivity extends BaseActivity implements TryRippleView.OnRippleCompleteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Register click event for submit button
        TryRippleView btnSubmit = (TryRippleView) findViewById(R.id.lSubmitBtn);
        btnSubmit.setOnRippleCompleteListener(this);

        // Load logo and color
        loadLogo();
        setActionBarColor("Change Password");

        // set button colors
        setBackgroundColors(new int[]{R.id.lSubmitBtn});
        setButtonColors(new int[]{R.id.tvChangePassword});
    }

    /**
     * The Up arrow only closes this screen; nothing typed is kept.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only lSubmitBtn is handled; any other ripple view that reports here is ignored.
     */
    @Override
    public void onRippleClick(TryRippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.lSubmitBtn:
                validateAndSubmit();
                break;
        }
    }

    /**
     * Validate the user input and submit to api
     */
    private void validateAndSubmit() {
        // The checks are nested, so only the first failing field, in the order old, new, confirm,
        // gets an error. A value of only spaces counts as empty, but the values sent are not
        // trimmed.
        String error = "";
        EditText etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        String oldPassword = etOldPassword.getText().toString();

        if (oldPassword.trim().equals("")) {
            error = "Please enter old password.";
            etOldPassword.setError(error);
        } else {
            // Password field is valid
            EditText etNewPassword = (EditText) findViewById(R.id.etNewPassword);
            String newPassword = etNewPassword.getText().toString();
            if (newPassword.trim().equals("")) {
                error = "Please enter new password.";
                etNewPassword.setError(error);
            } else {
                // Password field is valid
                EditText etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
                String confirmPassword = etConfirmPassword.getText().toString();
                if (confirmPassword.trim().equals("")) {
                    error = "Please confirm new password.";
                    etConfirmPassword.setError(error);
                } else {
                    // New Password & confirm password field are valid
                    if (newPassword.equals(confirmPassword)) {
                        // If password matches then request for password change.
                        requestPasswordChange(oldPassword, confirmPassword);
                        // Returning here skips hideKeyboard, so the keyboard is hidden only after
                        // a failed check.
                        return;
                    } else {
                        error = "New and confirm password should be same.";
                        etConfirmPassword.setError(error);
                    }
                }
            }
        }
        CommonUtils.hideKeyboard(etOldPassword, ChangePasswordActivity.this);
    }

    /**
     * Send the request with passwords
     */
    private void requestPasswordChange(String oldPassword, String newPassword) {
        // The username comes from Key_UserID in preferences. The password is the old one typed on
        // this screen.
        HashMap<String, String> params = new HashMap<>();
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        String userId = prefs.getString("Key_UserID");

        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", oldPassword);
        params.put("newpassword", newPassword);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        // The request is tagged CHANGE_PASSWORD, and its reply is handled in onSuccess below.
        RetrofitRequest.changePassword(accessToken, domain, params,
                new ProgressCallback<>(this,
                        this, true, null, "",
                        ApiEndpoint.CHANGE_PASSWORD));
    }

    @Override
    public void onSuccess(Object data, Response response, ApiEndpoint apiEndpoint) {
        super.onSuccess(data, response, apiEndpoint);
        // A null result gets a generic failure alert, and the screen stays open so the user can
        // retry.
        if (data == null) {
            String message = "Failed - Unable to process request at this moment. Please try again later.";
            CommonUtils.showAlert(ChangePasswordActivity.this, message);
            return;
        }

        Model model = (Model) data;

        // Only status "1" counts as success; any other status shows the server's own message after
        // "Failed - ". On success, Key_Password is read again from etNewPassword when the reply
        // arrives, so it holds whatever that field contains then.
        if (!model.getStatus().equals("1")) {
            CommonUtils.showAlert(ChangePasswordActivity.this, "Failed - " + model.getMessage());
            return;
        }

        // Later requests send the new password
        PreferenceHelper.getInstance(this).putString("Key_Password", ((EditText) findViewById(R.id.etNewPassword)).getText().toString());

        // Request is completed so show a feedback to the user
        Toast.makeText(ChangePasswordActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
        // The toast is shown before finish, so it stays visible after the screen closes.
        finish();
    }
}

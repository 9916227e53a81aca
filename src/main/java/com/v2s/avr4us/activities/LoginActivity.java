/*
 * Signs a user in with a domain check, then login credentials, then an optional one-time-code
 * step. A login-button tap is validated, then the domain stored under DOMAIN_TO_BE_VALIDATED is
 * checked. Its reply saves branding and the working domain to PreferenceHelper and only then calls
 * login(). The login reply either switches the screen into the code-entry stage or saves the
 * session and opens a dashboard chosen by user type. The otpMode flag is shared by validateInput,
 * login, onSuccess and resetToLogin. It is true during the credentials stage and false once the
 * code field is shown.
 */
package com.v2s.avr4us.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.models.LoginResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;

import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MaterialEditText userIdField, passwordField, otpField;

    private MaterialBetterSpinner userTypeSpinner;
    /**
     * Role choices shown in the spinner. The chosen entry is sent, with its spaces removed, as the
     * role, and it is stored as Key_UserType.
     */
    private static String[] userTypes = new String[]{"Retailer", "Distributor", "Master Distributor"};
    /**
     * Set only by onItemClick. It stays 0 ("Retailer") if no item has been picked.
     */
    private int selectedUserTypeIndex = 0;

    private boolean passwordVisible = false;

    /**
     * Filled by validateInput only for its emptiness checks. login() and the stored credentials
     * read the field text again instead.
     */
    private String userId;
    private String password;

    /**
     * True means the code field is hidden, so "info" is sent as "android" and "Verification" as
     * "0". False means the code typed by the user is sent with "Verification" set to "1".
     */
    private boolean otpMode = true;

    private void initViews() {
        userIdField = (MaterialEditText) findViewById(R.id.etUserID);
        passwordField = (MaterialEditText) findViewById(R.id.etPassword);
        otpField = (MaterialEditText) findViewById(R.id.etOTP);
        passwordField.setTypeface(userIdField.getTypeface());

        // Handles taps on the right-hand drawable of the password field (index 2 of
        // getCompoundDrawables). A finger lifted within that drawable's width of the field's right
        // edge toggles visibility.
        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[2].getBounds().width())) {
                        // The input type and icon are swapped together, so the icon always matches
                        // passwordVisible.
                        passwordVisible = !passwordVisible;
                        if (passwordVisible) {
                            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_hide_password, 0);
                        } else {
                            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_show_password, 0);
                        }
                        // Consuming the touch here keeps the icon tap from also acting as a tap in
                        // the text. Every other touch returns false and is handled as usual.
                        return true;
                    }
                }
                return false;
            }
        });
        TryRippleView loginButton = (TryRippleView) findViewById(R.id.buttonLogin);
        loginButton.setOnRippleCompleteListener(this);
    }

    /**
     * Sends the domain stored under DOMAIN_TO_BE_VALIDATED, which onCreate writes. The reply is
     * handled in onSuccess under VALIDATE_DOMAIN.
     */
    private void validateDomain() {
        HashMap<String, String> params = new HashMap<>();
        params.put("domain", "" + PreferenceHelper.getInstance(this).getString("DOMAIN_TO_BE_VALIDATED"));
        RetrofitRequest.validateDomain(
                params,
                new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.VALIDATE_DOMAIN)
        );
    }

    /**
     * Checks run in order and stop at the first failure. That field gets focus and an error
     * message. The code checks apply only in the code-entry stage. A code shorter than 5
     * characters fails, so "1234" is rejected while "12345" passes, and longer codes are not
     * rejected.
     */
    private boolean validateInput() {
        userId = userIdField.getText().toString().trim();
        if (userId == null || userId.equals("")) {
            CommonUtils.hideKeyboard(userIdField, this);
            userIdField.requestFocus();
            userIdField.setError("Please enter your user ID.");
            return false;
        }

        password = passwordField.getText().toString().trim();
        if (password == null || password.equals("")) {
            CommonUtils.hideKeyboard(passwordField, this);
            passwordField.requestFocus();
            passwordField.setError("Please enter your password here");
            return false;
        }

        if (userTypeSpinner.getText().toString().equals("")) {
            CommonUtils.hideKeyboard(passwordField, this);
            userTypeSpinner.requestFocus();
            userTypeSpinner.setError("Please select user type");
            return false;
        }

        if (!otpMode && otpField.getText().toString().equals("")) {
            CommonUtils.hideKeyboard(passwordField, this);
            otpField.requestFocus();
            otpField.setError("Please enter OTP sent to your mobile number");
            return false;
        } else if (!otpMode && otpField.getText().toString().length() < 5) {
            CommonUtils.hideKeyboard(passwordField, this);
            otpField.requestFocus();
            otpField.setError("Please enter 5 digit OTP");
            return false;
        }
        return true;
    }

    /**
     * Sends the credentials to the domain saved by the domain-validation reply. It must run after
     * that reply has stored APP_DOMAIN_NAME. For example, "Master Distributor" is sent as the role
     * "MasterDistributor".
     */
    private void login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userIdField.getText().toString());
        params.put("password", passwordField.getText().toString());
        params.put("info", otpMode ? "android" : otpField.getText().toString().trim());
        params.put("Verification", otpMode ? "0" : "1");
        params.put("role", userTypes[selectedUserTypeIndex].replace(" ", ""));
        RetrofitRequest.loginB2B(
                PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME"),
                params,
                new ProgressCallback<>(
                        this,
                        this,
                        true,
                        null,
                        "",
                        ApiEndpoint.LOGIN
                )
        );
    }

    /**
     * Shown in place of the default back behavior. Only "yes" closes the activity.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Exit-");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Stop the activity
                finish();
            }

        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Returns from the code-entry stage to the credentials stage. It clears the user ID and
     * password but keeps the spinner choice and selectedUserTypeIndex. The go-back link's listener
     * is removed because that link is hidden again.
     */
    private void resetToLogin() {
        otpMode = true;
        findViewById(R.id.etOTP).setVisibility(View.GONE);
        findViewById(R.id.tvOtpSent).setVisibility(View.GONE);
        findViewById(R.id.tvGoBackToLogin).setVisibility(View.GONE);
        findViewById(R.id.tvGoBackToLogin).setOnClickListener(null);
        findViewById(R.id.etUserID).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.etUserID)).setText("");
        findViewById(R.id.etPassword).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.etPassword)).setText("");
        findViewById(R.id.spinnerUserType).setVisibility(View.VISIBLE);
    }
    @Override
    public void onRippleClick(TryRippleView rippleView) {
        // Every submit, including a code submit, first re-validates the domain, so the branding
        // preferences are rewritten on each attempt.
        switch (rippleView.getId()) {
            case R.id.buttonLogin:
                if (!validateInput())
                    return;
                validateDomain();
                break;
        }
    }
    @Override
    public void onSuccess(Object model, Response response, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case VALIDATE_DOMAIN:
                if (model == null) {
                    CommonUtils.showToast(this, "Failed - An un-expected error occurred. Please try again later.");
                    return;
                }
                // The domain passes only if status is 1 and the validated domain is not blank.
                if (apiEndpoint.equals(ApiEndpoint.VALIDATE_DOMAIN)) {
                    DomainInformation domainInformation = (DomainInformation) model;
                    if ((
                            domainInformation.getStatus() != 1 ||
                                    domainInformation.getValidatedDomain().trim().equals("")
                    )
                            ) {
                        CommonUtils.showAlert(this, "Your subscription has not been activated yet. Please contact your company admin to get your access. ");
                        return;
                    }
                    // Other screens read these keys. LedgerActivity uses APP_DOMAIN_NAME for its
                    // requests and ACTION_BAR_BG_COLOR_SERVER as its picker accent. The body color
                    // is written under both color keys.
                    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(LoginActivity.this);
                    preferenceHelper.putString("APP_COMPANY", domainInformation.getCompanyName());
                    preferenceHelper.putString("APP_COPY_RIGHT", domainInformation.getCopyright());
                    preferenceHelper.putString("APP_LOGO", domainInformation.getLogo1());
                    preferenceHelper.putString("APP_SUPPORT_NUMBER", domainInformation.getMobile());
                    preferenceHelper.putString("SUPPORT_EMAIL", domainInformation.getEmail());
                    preferenceHelper.putString("APP_DOMAIN_NAME", domainInformation.getValidatedDomain().toString().trim());
                    preferenceHelper.putString("APP_BODY_COLOR", domainInformation.getBodyColor());
                    preferenceHelper.putString("ACTION_BAR_BG_COLOR_SERVER", domainInformation.getBodyColor());
                    preferenceHelper.putString("TEXT_COLOR_SERVER", domainInformation.getTextColor());
                    // Called only after APP_DOMAIN_NAME is saved, because login() reads that key.
                    login();
                }
                break;
            case LOGIN:
                if(model == null){ CommonUtils.showAlert(this,"Unable to log-in at the moment. Please try again later.");return; }
                LoginResponseModel loginResponseModel = (LoginResponseModel) model;
                // Any status other than the string "1" is treated as a failure and shows the
                // server message.
                if (!loginResponseModel.getStatus().equals("1")) {
                    CommonUtils.showAlert(this, loginResponseModel.getMSG());
                    return;
                }
                // In the credentials stage, a reply marked not verified hides the credentials and
                // shows the code field. It returns without saving anything. The next button tap
                // sends the code with Verification "1".
                if (otpMode && !loginResponseModel.isVerified()) {
                    findViewById(R.id.etUserID).setVisibility(View.GONE);
                    findViewById(R.id.etPassword).setVisibility(View.GONE);
                    findViewById(R.id.spinnerUserType).setVisibility(View.GONE);
                    otpMode = false;
                    findViewById(R.id.etOTP).setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, loginResponseModel.getMSG(), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.tvOtpSent).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvGoBackToLogin).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvGoBackToLogin).setOnClickListener(this);
                    ((TextView) findViewById(R.id.tvOtpSent)).setText("Please enter 5 digit OTP sent to your registered mobile number.");
                    return;
                }

                // Saves the session for later screens: the role, the raw field text for user ID
                // and password, the member details and the access token.
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(LoginActivity.this);
                preferenceHelper.putBoolean("B2BLogIn", true);
                String userType = userTypes[selectedUserTypeIndex];
                preferenceHelper.putString("Key_UserType", userType);
                preferenceHelper.putString("Key_UserID", userIdField.getText().toString());
                preferenceHelper.putString("Key_Password", passwordField.getText().toString());
                preferenceHelper.putString("b2bMemberId", loginResponseModel.getMemberID());
                preferenceHelper.putString("b2bMemberName", loginResponseModel.getName());
                preferenceHelper.putString("b2bMemberBalance", loginResponseModel.getBalance());
                preferenceHelper.putString("b2bMemberNews", loginResponseModel.getCompanyNews());
                preferenceHelper.putString("ACCESS_TOKEN", loginResponseModel.getAccessToken());

                // intent
                Intent startDashboardIntent;
                // Only "Retailer", compared without regard to case, goes to RetailerDashboard.
                // Both distributor roles use DistributorDashboardActivity.
                if (userType.equalsIgnoreCase("Retailer")) {
                    startDashboardIntent = new Intent(this, RetailerDashboard.class);
                } else {
                    startDashboardIntent = new Intent(this, DistributorDashboardActivity.class);
                }
                // Clearing the task makes the dashboard the only activity left, so back from it
                // does not return to this login screen.
                startDashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startDashboardIntent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the go-back link is handled. Its listener is attached only when the code-entry
        // stage is shown.
        switch (v.getId()) {
            case R.id.tvGoBackToLogin:
                resetToLogin();
                break;
        }
    }

    /**
     * initViews must run first so the fields exist before colors and listeners are applied. The
     * action bar title uses APP_COMPANY from an earlier domain validation. Both domain keys are
     * overwritten on every creation, so each session starts validation from this fixed domain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        userTypeSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerUserType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, userTypes);
        userTypeSpinner.setAdapter(adapter);
        userTypeSpinner.setOnItemClickListener(this);
        setActionBarColor(PreferenceHelper.getInstance(this).getString("APP_COMPANY"));
        loadLogo();
        setBackgroundColors(new int[]{R.id.buttonLogin, R.id.tvGoBackToLogin});
        PreferenceHelper.getInstance(this).putString("APP_DOMAIN_NAME", "sample-portal.example");
        PreferenceHelper.getInstance(this).putString("DOMAIN_TO_BE_VALIDATED", "sample-portal.example");
        setButtonColors(R.id.tvLogin, R.id.tvOtpSent,R.id.tvGoBackToLogin);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position matches the index in userTypes because the adapter is built straight from
        // that array.
        selectedUserTypeIndex = position;
        // Recolors the parent's first child to white when that child exists.
        TextView textView = (TextView) parent.getChildAt(0);
        if (null != textView)
            textView.setTextColor(Color.WHITE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

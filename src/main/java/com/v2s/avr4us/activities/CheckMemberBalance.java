/*
 * Looks up the balance of another member by member ID or mobile number and shows it in a small
 * dialog. A tap on the button checks that the field is not blank, then sends a request with the
 * stored user ID and password. The reply arrives in onSuccess: a null result or a status other
 * than "1" gives an alert, and a success opens the balance dialog. Closing that dialog also closes
 * the screen.
 */
package com.v2s.avr4us.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.BalanceModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.HashMap;

import retrofit.client.Response;

public class CheckMemberBalance extends BaseActivity implements View.OnClickListener, ApiListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_member_balance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The input reuses the view with id etTransactionId, and its hint is set here to ask for a
        // member ID or mobile number.
        EditText etMobileNumber = (EditText) findViewById(R.id.etTransactionId);
        etMobileNumber.setHint("Enter Member ID / Mobile No");
        findViewById(R.id.lBtnCheckBalance).setOnClickListener(this);

        // Load logo and color
        loadLogo();
        setActionBarColor("Check Member Balance");

        // Set button colors
        setBackgroundColors(new int[]{R.id.lBtnCheckBalance});
        setButtonColors(new int[]{R.id.tvCheckBalance});
    }

    /**
     * The Up arrow just finishes the screen.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lBtnCheckBalance:
                // Verify user input and then submit to get balance
                EditText etMemberId = (EditText) findViewById(R.id.etTransactionId);
                String memberId = etMemberId.getText().toString();
                // A value of only spaces is rejected, and the keyboard is hidden on this error
                // path only.
                if (memberId.trim().equals("")) {
                    etMemberId.setError("Please enter Member Id.");
                    CommonUtils.hideKeyboard(etMemberId, CheckMemberBalance.this);
                } else {
                    // memberId is valid. So submit to server.
                    fetchMemberBalance(memberId);
                }
                break;
        }
    }

    /**
     * Submit request to server with member id
     */
    private void fetchMemberBalance(String memberId) {
        // The credentials come from preferences, and ChangePasswordActivity overwrites
        // Key_Password after a successful change.
        PreferenceHelper prefs = PreferenceHelper.getInstance(CheckMemberBalance.this);
        String userId = prefs.getString("Key_UserID");
        String password = prefs.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        // Mobile_MemID carries the text exactly as typed, untrimmed, whether it is a member ID or
        // a mobile number.
        params.put("Mobile_MemID", memberId);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        // The request is tagged BALANCE_B2B, and onSuccess handles the reply whatever tag it has.
        RetrofitRequest.getB2bMemberBalance(accessToken, domain, params, new ProgressCallback<>(this,
                this,
                true,
                null,
                "",
                ApiEndpoint.BALANCE_B2B));
    }

    @Override
    public void onSuccess(Object data, Response response, ApiEndpoint apiEndpoint) {
        super.onSuccess(data, response, apiEndpoint);
        // A null result gives an alert. The Snackbar is shown only when a view has focus, because
        // Snackbar.make needs a view to attach to.
        if (data == null) {
            String message = "Unable to process request at this moment. Please try again later.";
            CommonUtils.showAlert(CheckMemberBalance.this, message);
            if (getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            return;
        }

        BalanceModel model = (BalanceModel) data;
        // Any status other than "1" gets the same alert-plus-Snackbar handling as a null result.
        if (!model.getStatus().equals("1")) {
            String message = "Unable to get balance at this moment. Please try again some time later.";
            CommonUtils.showAlert(CheckMemberBalance.this, message);
            if (getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // For example, a balance of "250.00" becomes "Member balance is : 250.00".
        String message = "Member balance is : " + model.getBalance();
        showBalanceDialog(message);
    }

    /**
     * The dialog has no title. OK dismisses it and finishes the activity, so each lookup ends with
     * a return to the previous screen.
     */
    private void showBalanceDialog(String message) {
        final Dialog dialog = new Dialog(CheckMemberBalance.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog);
        TextView tvResponse = (TextView) dialog.findViewById(R.id.tvRequestResponse);
        tvResponse.setText(message);
        Button btnOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}

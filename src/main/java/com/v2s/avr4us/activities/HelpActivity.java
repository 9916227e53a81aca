/*
 * Offers two ways to reach support, both using values saved in preferences: a phone call to the
 * saved support number, and an email to the saved support address carrying the query typed on
 * screen. The two on-screen options are wired to onClick, which sends each to its own method, and
 * each method checks its stored value before starting anything.
 */
package com.v2s.avr4us.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    private void callSupport() {
        PreferenceHelper ph = PreferenceHelper.getInstance(this);
        String callNumber = ph.getString("APP_SUPPORT_NUMBER");
        // With no stored number, the user gets a toast and no intent is built.
        if (callNumber == null) {
            CommonUtils.showToast(this, "Unable to make call at the moment. Please try again after some time.");
            return;
        }
        String prefix = "tel:";
        Intent intent = new Intent(Intent.ACTION_CALL);
        // A number already starting with "+91" is used as is; any other number gets "+91"
        // prepended, for example "12345" becomes "tel:+9112345".
        if (callNumber.startsWith("+91")) {
            intent.setData(Uri.parse(prefix + callNumber));
        } else if (callNumber != null) {
            intent.setData(Uri.parse(prefix + "+91" + callNumber));
        }
        // The call starts only when checkPermissions reports the call permission as granted
        // (request code 102); otherwise nothing is started here.
        if (CommonUtils.checkPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 102)) {
            startActivity(intent);
        }
    }

    private void emailSupport() {
        EditText etQuery = (EditText) findViewById(R.id.etQuery);

        // An empty query sets an error on the field and stops before the stored address is read.
        if (etQuery.getText().toString().trim().equals("")) {
            etQuery.setError("Please enter your query.");
            CommonUtils.hideKeyboard(etQuery, this);
            return;
        }

        // A blank stored address stops with a toast instead of opening an empty email.
        String email = PreferenceHelper.getInstance(this).getString("SUPPORT_EMAIL");
        if (email.trim().equals("")) {
            CommonUtils.showToast(this, "Unable to send email at the moment. Please try again after some time.");
            return;
        }

        // The "message/rfc822" type restricts the chooser to email apps, and the subject is fixed
        // while the body is the query as typed.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Need Support");
        emailIntent.putExtra(Intent.EXTRA_TEXT, etQuery.getText().toString());
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            CommonUtils.showToast(this, "There are no email clients installed.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lCallSupport:
                callSupport();
                break;
            case R.id.lMailSupport:
                emailSupport();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadLogo();
        setActionBarColor("Help");
        setBackgroundColors(R.id.lCallSupport);
        setBackgroundColors(R.id.lMailSupport);
        setButtonColors(R.id.tvCallSupport, R.id.tvMailSupport);
        findViewById(R.id.lCallSupport).setOnClickListener(this);
        findViewById(R.id.lMailSupport).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

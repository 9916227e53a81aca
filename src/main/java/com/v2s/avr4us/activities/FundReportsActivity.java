/*
 * Shows the user's fund request history as a vertical list. onCreate sends one history request
 * with the stored credentials. The reply arrives in onSuccess: a null result gives an alert. A
 * status other than "1" or an empty list switches to the no-data text, and otherwise
 * showFundReports binds the list to a RecyclerView.
 */
package com.v2s.avr4us.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.FundRequestAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.FundRequestHistoryModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class FundReportsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_reports);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionBarColor("Fund Reports");

        // The history is loaded only at creation; coming back to this screen does not load it
        // again.
        loadFundRequestHistory();
    }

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
     * Each call builds a new adapter and layout manager from the model's detail list, replacing
     * whatever was shown before.
     */
    private void showFundReports(FundRequestHistoryModel fundRequestModel) {
        List<FundRequestHistoryModel.FundRequestDetails> fundRequestDetailsList = fundRequestModel.getFundRequestDetailsList();

        FundRequestAdapter adapter = new FundRequestAdapter(this, fundRequestDetailsList);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listFundReports);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Load all fund request history
     */
    private void loadFundRequestHistory() {
        // The username and password come from preferences, so a password changed in
        // ChangePasswordActivity is used here.
        PreferenceHelper prefs = PreferenceHelper.getInstance(FundReportsActivity.this);
        String userId = prefs.getString("Key_UserID");
        String password = prefs.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        // The request is tagged HISTORY, which is the only tag onSuccess handles.
        RetrofitRequest.getFundRequestHistory(accessToken, domain, params, new ProgressCallback<>
                (this,
                        this, true, null, "",
                        ApiEndpoint.HISTORY));
    }

    @Override
    public void onSuccess(Object data, Response response, ApiEndpoint apiEndpoint) {
        super.onSuccess(data, response, apiEndpoint);
        // A null result gives an alert, plus a Snackbar only when a view has focus to attach it
        // to.
        if (data == null) {
            String message = "Unable to process request at this moment. Please try again later.";
            CommonUtils.showAlert(FundReportsActivity.this, message);
            if (getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Replies with any other tag fall through the switch without effect.
        switch (apiEndpoint) {
            case HISTORY:
                // The status is compared ignoring case, and only "1" counts as success. A failed
                // status hides the list, shows tvNoData and raises an alert.
                FundRequestHistoryModel fundRequestModel = (FundRequestHistoryModel) data;
                // status 1 means the request succeeded
                if (fundRequestModel == null || (fundRequestModel != null && !fundRequestModel.getStatus().equalsIgnoreCase("1"))) {
                    findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                    findViewById(R.id.listFundReports).setVisibility(View.GONE);
                    String message = "Unable to get response from server. Please try later.";
                    CommonUtils.showAlert(FundReportsActivity.this, message);
                } else {
                    // A null list and a list of zero items are treated the same: a toast plus the
                    // no-data text.
                    if (fundRequestModel.getFundRequestDetailsList() == null || (fundRequestModel.getFundRequestDetailsList() != null && fundRequestModel.getFundRequestDetailsList().size() <= 0)) {
                        CommonUtils.showToast(FundReportsActivity.this, "No data available.");
                        findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                        findViewById(R.id.listFundReports).setVisibility(View.GONE);
                    } else {
                        // Reached only when the list has at least one entry.
                        showFundReports(fundRequestModel);
                    }
                }
                break;
        }
    }
}

/*
 * Lists bill payment reports, optionally filtered by consumer number and status. A single request
 * method, fetchReports, serves every path: start-up and the refresh menu send it no filters, while
 * the search button and a status pick send the current filter values. The reply comes back through
 * onSuccess, which either fills the RecyclerView through BbpsReportAdapter or shows an alert.
 */
package com.v2s.avr4us.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.BbpsReportAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.bbps.BBPSReports;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class BBPSReportsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiListener {
    public static final String tag = BBPSReportsActivity.class.getCanonicalName();
    /**
     * Fixed choices for the status spinner; the chosen text is sent as the Status filter.
     */
    private static final String[] statuses = {"SUCCESS", "PROCESSED", "FAILURE", "ROLLBACK"};
    private BbpsReportAdapter reportsAdapter;
    private MaterialBetterSpinner statusSpinner;
    private MaterialEditText consumerNumberInput;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.refresh:
                // Clears both filter inputs so the screen matches the unfiltered request that
                // follows.
                consumerNumberInput.setText("");
                statusSpinner.setText("");
                fetchReports("", "");

                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty strings mean no filter, as sent on start-up and on refresh.
     */
    private void fetchReports(String consumerNumber, String status) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);

        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put("username", "" + prefs.getString("Key_UserID"));
        requestParams.put("password", "" + prefs.getString("Key_Password"));
        requestParams.put("Consumer_Number", "" + consumerNumber);
        requestParams.put("Status", "" + status);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getBbpsReport(accessToken, domain, requestParams, new ProgressCallback<BBPSReports>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.GET_BBPS_REPORTS));
    }

    private void showReports(List<BBPSReports.Data> reports) {
        // An empty list removes the old adapter so that stale rows disappear, and an alert is
        // shown instead.
        if (reports.size() <= 0) {
            ((RecyclerView) findViewById(R.id.listElectricityReport)).setAdapter(null);
            CommonUtils.showAlert(this, "You don not have any report yet. Please make a bill payment to see the reports.");
            return;
        }

        reportsAdapter = new BbpsReportAdapter(this, reports);
        RecyclerView listView = (RecyclerView) findViewById(R.id.listElectricityReport);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(reportsAdapter);
    }

    @Override
    public void onSuccess(Object t, Response response, ApiEndpoints.ApiEndpoint apiEndPoint) {
        super.onSuccess(t, response, apiEndPoint);
        // Only the reports endpoint is handled here; replies from other endpoints pass through to
        // the base class alone.
        if (apiEndPoint.equals(ApiEndpoints.ApiEndpoint.GET_BBPS_REPORTS)) {
            if (t == null) {
                CommonUtils.showAlert(BBPSReportsActivity.this, "Failed - Unable to get list at the moment");
                return;
            }

            BBPSReports reports = (BBPSReports) t;
            // The status arrives as a string and is parsed here; a non-numeric value throws
            // NumberFormatException.
            if (Integer.parseInt(reports.getStatus()) == 1) {
                showReports(reports.getData());
            } else {
                CommonUtils.showAlert(BBPSReportsActivity.this, "Failed - Unable to get list at the moment");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonSearch:
                String consumerNumber = consumerNumberInput.getText().toString().trim();
                // A search needs a trimmed consumer number of at least five characters. For
                // example, "1234" is rejected and "12345" searches using the current status text,
                // which may be empty.
                if (consumerNumber.equals("")) {
                    consumerNumberInput.setError("Please enter consumer number.");
                } else if (consumerNumber.length() < 5) {
                    consumerNumberInput.setError("Please enter valid consumer number.");
                } else {
                    fetchReports(consumerNumber, statusSpinner.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_reports);
        findViewById(R.id.buttonSearch).setOnClickListener(this);

        consumerNumberInput = (MaterialEditText) findViewById(R.id.etCaNumber);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, statuses);
        statusSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerStatus);
        statusSpinner.setVisibility(View.VISIBLE);
        statusSpinner.setAdapter(adapter);
        statusSpinner.setOnItemClickListener(this);
        // Loads the unfiltered list as soon as the screen opens.
        fetchReports("", "");

        setActionBarColor("BBPS Report");
        setBackgroundColors(new int[]{
                R.id.buttonSearch
        });
        setButtonColors(new int[]{
                R.id.buttonSearch
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String status = statusSpinner.getText().toString().trim();
        fetchReports(consumerNumberInput.getText().toString().trim(), status);
    }
}

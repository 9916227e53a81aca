/*
 * Screen that lists electricity bill reports, filtered by CA number and status. It requests every
 * report on opening, and again on a search, a status pick or a refresh, each time sending the
 * current filters as request fields. onSuccess builds a fresh adapter from the returned rows. An
 * empty filter is sent as an empty string.
 */
package com.v2s.avr4us.electricity;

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
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class ElectricityReportsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApiListener {

    public static final String CLASS_NAME = ElectricityReportsActivity.class.getCanonicalName();
    private MaterialBetterSpinner statusSpinner;
    /**
     * Fixed status choices. The picked text, not its position, is sent as the Status filter.
     */
    private static final String[] STATUSES = {
            "SUCCESS",
            "PENDING",
            "PROCESSED",
            "FAILURE",
            "ROLLBACK",
    };

    private ElectricityReportAdapter reportAdapter;
    private MaterialEditText caNumberField;

    /**
     * Sends the saved credentials and both filters. The request carries the GET_ELECTRICITY_REPORT
     * tag that onSuccess checks.
     */
    private void fetchReports(String caNumber, String status) {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("username", "" + helper.getString("Key_UserID"));
        requestParams.put("password", "" + helper.getString("Key_Password"));
        requestParams.put("CA_Number", "" + caNumber);
        requestParams.put("Status", "" + status);

        String domainName = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getB2BElectricityReportList(accessToken, domainName, requestParams, new ProgressCallback<ElectricityReportResponse>(this,
                this, true, null, "", ApiEndpoint.GET_ELECTRICITY_REPORT));
    }

    /**
     * A new adapter and layout manager are set on every successful reply, so the list shows only
     * the latest result.
     */
    private void showReports(List<ElectricityReportResponse.ElectricityReportItem> reports) {

        reportAdapter = new ElectricityReportAdapter(this, reports);
        RecyclerView reportRecyclerView = (RecyclerView) findViewById(R.id.listElectricityReport);
        reportRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportRecyclerView.setAdapter(reportAdapter);

    }

    @Override
    public void onSuccess(Object response, Response rawResponse, ApiEndpoint endpoint) {
        super.onSuccess(response, rawResponse, endpoint);

        // Only report replies are handled here; any other endpoint is seen only by the base class.
        if (endpoint.equals(ApiEndpoint.GET_ELECTRICITY_REPORT)) {

            if (response == null) {
                String message = "Failed - Unable to get list at the moment";
                CommonUtils.showAlert(this, message);
                return;
            }

            ElectricityReportResponse electricityReportResponse = (ElectricityReportResponse) response;

            // The status must parse to the integer 1 for the rows to show: "1" shows them, and "0"
            // shows the failure alert.
            if (Integer.parseInt(electricityReportResponse.getStatus()) == 1) {
                showReports(electricityReportResponse.getData());
                return;
            }

            String message = "Failed - Unable to get list at the moment";
            CommonUtils.showAlert(this, message);

        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Search needs a CA number of at least five characters after trimming: "1234" is refused
        // and "12345" is sent. The status filter is sent empty here even if one is picked.
        if (id == R.id.buttonSearch) {

            String caNumber = caNumberField.getText().toString().trim();
            if (caNumber.equals("")) {
                caNumberField.setError("Please enter ca_number.");
                return;
            }

            if (caNumber.length() < 5) {
                caNumberField.setError("Please enter valid ca_number.");
                return;
            }

            fetchReports(caNumber, "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_electricity_report);

        findViewById(R.id.buttonSearch).setOnClickListener(this);

        caNumberField = (MaterialEditText) findViewById(R.id.etCaNumber);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The status list is fixed, so the spinner is filled at once rather than from a server
        // reply.
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, STATUSES);
        statusSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerStatus);
        statusSpinner.setVisibility(View.VISIBLE);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemClickListener(this);

        // Loads every report with no filters before the user enters anything.
        fetchReports("", "");
        setActionBarColor("Electricity Report");
        setBackgroundColors(new int[]{
                R.id.buttonSearch
        });
        setButtonColors(new int[]{
                R.id.buttonSearch
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    /**
     * A status pick refetches with the picked status and whatever CA number is typed. It skips the
     * length check that the search button applies, and an empty field is sent as "".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String status = statusSpinner.getText().toString().trim();
        String caNumber = caNumberField.getText().toString().trim();
        fetchReports(caNumber, status);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh also clears both filters on screen, so the fields match the unfiltered request.
        if (id == R.id.refresh) {
            caNumberField.setText("");
            statusSpinner.setText("");
            fetchReports("", "");
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the user's recharge history in a list and lets them filter it by status, search it by
 * mobile number or order id, and lodge a complaint against one entry. Every request reads the user
 * id, password and domain from PreferenceHelper and goes through RetrofitRequest with a
 * ProgressCallback that reports back to this activity's onSuccess. The status filter and the text
 * search are both tagged B2B_RECHARGE_HISTORY, so their replies take the same path into
 * showHistory. The complaint handler later indexes the list that showHistory stored, using the
 * adapter position.
 */
package com.v2s.avr4us.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.RechargeHistoryAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.RechargeHistoryModel;
import com.v2s.avr4us.models.StatusMessageModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class RechargeHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RechargeHistoryAdapter.OnComplainClickListener, TryRippleView.OnRippleCompleteListener {

    /**
     * Choices for the status dropdown. Index 0 is a prompt, not a status, and the spinner position
     * is used directly as an index into this array.
     */
    private static final String[] statusOptions = {"Select Status", "Processing", "PROCESSED", "SUCCESS", "FAILURE",
            "ROLLBACK"};

    private MaterialBetterSpinner statusSpinner;
    /**
     * Holds the rows currently shown. The adapter is built over this same list, so a position
     * passed to onComplainClick indexes it directly.
     */
    private List<RechargeHistoryModel.Datum> historyItems;
    private boolean historyLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        historyLoaded = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Loads the unfiltered history on open by sending a blank status and a blank number.
        fetchHistory("", "");
        ((TryRippleView) findViewById(R.id.buttonSearch)).setOnRippleCompleteListener(this);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, statusOptions);

        statusSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerRechargeStatus);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setOnItemClickListener(this);

        setActionBarColor("Recharge History");


        setBackgroundColors(new int[]{R.id.buttonSearch});
        setButtonColors(new int[]{R.id.tvSearch});
    }

    /**
     * Picking a status clears the search text so the list reflects the filter alone, and the
     * tapped view is recolored white. Position 0 is the prompt and fetches nothing; position 3,
     * for example, sends "SUCCESS".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((EditText) findViewById(R.id.etTransactionId)).setText("");
        TextView selectedItem = (TextView) view;
        if (selectedItem != null) {
            selectedItem.setTextColor(Color.WHITE);
            if (position == 0)
                return;

            fetchHistory(statusOptions[position], "");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHistory(RechargeHistoryModel response) {
        // The previous list is emptied before the reference is replaced. A new adapter and
        // vertical layout manager are then attached on each load, so the list is rebuilt rather
        // than updated in place.
        if (historyItems != null)
            historyItems.clear();
        historyItems = response.getData();

        RechargeHistoryAdapter adapter = new RechargeHistoryAdapter(this, historyItems, this);
        RecyclerView view = (RecyclerView) findViewById(R.id.listLedger);
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        view.setAdapter(adapter);
    }

    /**
     * Requests history filtered by status and by order id or mobile number. The reply arrives in
     * onSuccess under B2B_RECHARGE_HISTORY.
     */
    private void fetchHistory(String status, String number) {
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String userId = helper.getString("Key_UserID");
        String password = helper.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        params.put("Status", status);
        params.put("OrderID_MobileNumber", number + "");

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        //call to retrofit

        RetrofitRequest.getB2bRechargeHistory(accessToken, domain, params,
                new ProgressCallback<RechargeHistoryModel>
                        (this, this, true, null, "", ApiEndpoints.ApiEndpoint.B2B_RECHARGE_HISTORY));
    }

    /**
     * Same request as fetchHistory, but through the search call and without a Status parameter. It
     * shares the B2B_RECHARGE_HISTORY tag, so its results render the same way.
     */
    private void searchHistory(String number) {
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String userId = helper.getString("Key_UserID");
        String password = helper.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        params.put("OrderID_MobileNumber", number);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        //call to retrofit

        RetrofitRequest.searchB2bRechargeHistory(accessToken, domain, params,
                new ProgressCallback<RechargeHistoryModel>
                        (this, this, true, null, "", ApiEndpoints.ApiEndpoint.B2B_RECHARGE_HISTORY));
    }

    @Override
    public void onRippleClick(TryRippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.buttonSearch:
                EditText searchField = (EditText) findViewById(R.id.etTransactionId);
                String number = searchField.getText().toString();
                CommonUtils.hideKeyboard(searchField, this);
                // Emptiness is tested on trimmed text, so a field holding only spaces is rejected,
                // but a non-empty value is sent untrimmed.
                if (number.trim().equals("")) {
                    searchField.setError("Please enter Mobile No / Order Id.");
                    return;
                }

                searchHistory(number);
                break;
        }
    }

    @Override
    public void onSuccess(Object response, Response clientResponse, ApiEndpoints.ApiEndpoint apiEndpoint) {
        super.onSuccess(response, clientResponse, apiEndpoint);
        // A null response gets an alert and also, when some view has focus to anchor it, a short
        // Snackbar.
        if (response == null) {
            CommonUtils.showAlert(this, "Unable to process request at this moment. Please try again later.");
            if (getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            return;
        }
        switch (apiEndpoint) {
            case B2B_RECHARGE_HISTORY:
                RechargeHistoryModel historyModel = (RechargeHistoryModel) response;
                // Status "0" shows the server's own message, and any status other than "1" shows a
                // generic failure. Only status "1" with at least one row reaches showHistory.
                if (historyModel != null && historyModel.getStatus().equalsIgnoreCase("0")) {
                    CommonUtils.showAlert(this, historyModel.getMSG());
                    return;
                }

                if (historyModel != null && !historyModel.getStatus().equalsIgnoreCase("1")) {
                    CommonUtils.showAlert(this, "Failed - Unable to get response from server. Please try later.");
                    return;
                }
                if (historyModel.getData() == null || historyModel.getData().size() <= 0) {
                    CommonUtils.showAlert(this, "Failed - No data available.");
                    return;
                }
                showHistory(historyModel);
                break;
            case PLACE_COMPLAIN:
                // A complaint counts as lodged only when the reply's status is "1", compared
                // ignoring case.
                StatusMessageModel messageModel = (StatusMessageModel) response;
                if (messageModel == null) {
                    CommonUtils.showAlert(this,
                            "Failed - Unable to lodge complain at this moment. Please try again later.");
                    return;
                }
                if (!messageModel.getStatus().equalsIgnoreCase("1")) {
                    CommonUtils.showAlert(this,
                            "Failed - Unable to lodge complain at this moment. Please try again later.");
                    return;
                }
                CommonUtils.showAlert(this,
                        "Success - Your complain has been received. We will get back to you shortly.");

                break;
        }
    }


    @Override
    public void onComplainClick(int position) {
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String userId = helper.getString("Key_UserID");
        String password = helper.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("OrderID", historyItems.get(position).getOrderID() + "");
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        //call to retrofit

        RetrofitRequest.placeB2bComplaints(accessToken, domain, params,
                new ProgressCallback<StatusMessageModel>
                        (this, this, true, null, "", ApiEndpoints.ApiEndpoint.PLACE_COMPLAIN));
    }
}

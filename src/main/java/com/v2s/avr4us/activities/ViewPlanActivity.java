/*
 * Screen that looks up recharge plans for the operator named in the starting intent and hands the
 * chosen plan back to the caller. IS_FOR_PREPAID selects prepaid mode, with a zone spinner and
 * recharge types, or DTH mode, with pack names and no zone. Spinner selections update selectedZone
 * and selectedRechargeType and call requestPlansIfReady, which sends a request only once every
 * needed spinner has moved off its prompt at index 0. The reply fills the list through
 * PlanAdapter, and tapping a plan returns it under PLAN_DETAILS with RESULT_OK.
 */
package com.v2s.avr4us.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.PlanAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.PlanResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ViewPlanActivity extends BaseActivity implements PlanAdapter.OnPlanClickListener {

    /**
     * Read from IS_FOR_PREPAID in onCreate, defaulting to true; it decides which spinner arrays
     * and which request are used.
     */
    private boolean isPrepaid = true;
    private String mobileNumber;
    private String operatorName;
    /**
     * Set by showPlans from the latest reply; onItemClick indexes into it, so positions match the
     * adapter built from the same list.
     */
    private List<PlanResponseModel.Data> plans;
    /**
     * Index 0 of each array is a prompt, not a value. Requests send the string at the chosen
     * index, so index 5 here sends "Delhi NCR".
     */
    private String[] zoneNames = {"Select Zone", "Andhra Pradesh Telangana", "Assam",
            "Bihar Jharkhand", "Chennai", "Delhi NCR", "Gujarat", "Haryana", "Himachal Pradesh",
            "Jammu Kashmir", "Karnataka", "Kerala", "Kolkata", "Madhya Pradesh Chhattisgarh",
            "Maharashtra Goa", "Mumbai", "North East", "Orissa", "Punjab", "Rajasthan",
            "Tamil Nadu", "UP East", "UP West", "West Bengal"};

    /**
     * Used in prepaid mode; position 2 sends "Full Talktime".
     */
    private String[] rechargeTypeNames = {"Select Recharge Type", "Top up", "Full Talktime", "SMS",
            "2G Data", "3G/4G Data", "Roaming", "Combo", "Rate Cutter", "FRC", "Best Offer (R-OFFER)"};

    /**
     * Used in DTH mode by the same recharge-type spinner, so selectedRechargeType then indexes
     * this shorter array; position 2 sends "3 Month Pack".
     */
    private String[] dthPackNames = {"Select Pack", "Monthly Pack", "3 Month Pack", "6 Month Pack",
            "1 Year Pack", "5 Year Pack"};

    private AppCompatSpinner zoneSpinner;

    private AppCompatSpinner rechargeTypeSpinner;

    /**
     * Spinner positions; 0 means the prompt is selected, which blocks the request.
     */
    private int selectedZone = 0;
    private int selectedRechargeType = 0;

    private void showPlans(PlanResponseModel planModel) {

        RecyclerView recyclerPlans = (RecyclerView) findViewById(R.id.listPlans);
        // A null reply, missing data or an empty list all end in the no-plans message instead of
        // an empty list.
        if (planModel == null || planModel.getData() == null || planModel.getData().size() == 0) {
            showNoPlans();
            return;
        }

        plans = planModel.getData();
        PlanAdapter adapter = new PlanAdapter(this, plans, this, isPrepaid);

        findViewById(R.id.tvMessage).setVisibility(View.GONE);
        recyclerPlans.setVisibility(View.VISIBLE);
        recyclerPlans.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        );
        recyclerPlans.setAdapter(adapter);
    }

    /**
     * Sets selectedZone to the index of the first name that matches ignoring case; an empty or
     * unknown name leaves it unchanged.
     */
    private void selectZone(String zoneName) {
        if(TextUtils.isEmpty(zoneName)) {
            return;
        }
        for(int i=0;i<zoneNames.length;i++) {
            if(zoneNames[i].equalsIgnoreCase(zoneName)) {
                selectedZone = i;
                return;
            }
        }
    }

    private void requestPlansIfReady() {

        // Nothing is sent while the recharge-type prompt is selected. Prepaid mode also waits for
        // a zone; DTH needs none.
        if(selectedRechargeType<=0) {
            return;
        }

        if(isPrepaid) {

            if(selectedZone<=0) {
                return;
            }

            requestPrepaidPlans();

        } else {
            requestDthPlans();
        }
    }

    private void requestPrepaidPlans() {
        PreferenceHelper helper = PreferenceHelper.getInstance(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        // Prefixing with "" turns each value into a string, and a null value becomes the text
        // "null".
        params.put("username", "" + helper.getString("Key_UserID"));
        params.put("password", "" + helper.getString("Key_Password"));
        params.put("Zone", "" + zoneNames[selectedZone]);
        params.put("Operator", "" + operatorName);
        params.put("Number", "" + mobileNumber);
        params.put("Recharge_Type", "" + rechargeTypeNames[selectedRechargeType]);

        String domain = helper.getString("APP_DOMAIN_NAME");

        RetrofitRequest.getPrepaidPlan(accessToken, domain, params, new ProgressCallback<>(
                this, this, true, null, "",
                ApiEndpoints.ApiEndpoint.GET_PREPAID_PLAN)
        );
    }

    private void requestDthPlans() {
        PreferenceHelper helper = PreferenceHelper.getInstance(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", "" + helper.getString("Key_UserID"));
        params.put("password", "" + helper.getString("Key_Password"));
        params.put("Operator", "" + operatorName);
        // Here selectedRechargeType indexes dthPackNames, the array the DTH spinner shows.
        params.put("Recharge_Type", "" + dthPackNames[selectedRechargeType]);

        String domain = helper.getString("APP_DOMAIN_NAME");

        RetrofitRequest.getDTHPlan(accessToken, domain, params, new ProgressCallback<>(
                this, this, true, null, "",
                ApiEndpoints.ApiEndpoint.GET_DTH_PLAN)
        );
    }

    private void showNoPlans() {
        RecyclerView recyclerPlans = (RecyclerView) findViewById(R.id.listPlans);

        findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvMessage)).setText("No plans available!!");
        recyclerPlans.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object object, Response response,
                          ApiEndpoints.ApiEndpoint apiEndpoint) {
        super.onSuccess(object, response, apiEndpoint);
        // A null body gives a generic alert; both plan endpoints share the same display path.
        if (object == null) {
            CommonUtils.showAlert(ViewPlanActivity.this, "Unable to process request at this moment. Please try again later.");
            return;
        }
        switch (apiEndpoint) {

            case GET_PREPAID_PLAN:
            case GET_DTH_PLAN:
                showPlans((PlanResponseModel) object);
                break;
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError, ApiEndpoints.ApiEndpoint apiEndpoint) {
        super.onFailure(retrofitError, apiEndpoint);
        // After the base failure handling, the list is hidden and the no-plans message is shown.
        showNoPlans();
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // The chosen plan goes back to the caller under PLAN_DETAILS, and finishing delivers the
        // result.
        intent.putExtra("PLAN_DETAILS", plans.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_plan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isPrepaid = getIntent().getBooleanExtra("IS_FOR_PREPAID", true);
        operatorName = getIntent().getStringExtra("OPERATOR_SELECTED");
        // Looks up the prompt name, so selectedZone starts at 0.
        selectZone(zoneNames[0]);

        rechargeTypeSpinner = (AppCompatSpinner) findViewById(R.id.spinnerRechargeType);

        ((TextView) findViewById(R.id.tvOperator)).setText("Plan for : " + operatorName);

        ArrayAdapter<String> spinnerAdapter;
        if (isPrepaid) {

            setActionBarColor("Prepaid Plans ");

            mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");

            zoneSpinner = (AppCompatSpinner) findViewById(R.id.spinnerZone);
            spinnerAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, zoneNames);
            zoneSpinner.setAdapter(spinnerAdapter);

            zoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    selectedZone = position;

                    // The selected item's view is the spinner's first child. It is recoloured
                    // white when present and can be null before layout.
                    TextView tvSelectedItem = ((TextView) parent.getChildAt(0));
                    if (tvSelectedItem != null) {
                        tvSelectedItem.setTextColor(Color.WHITE);
                    }

                    requestPlansIfReady();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Selecting the stored position, 0 at start, keeps the prompt shown; any callback at
            // position 0 sends nothing.
            zoneSpinner.setSelection(selectedZone);

            spinnerAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, rechargeTypeNames);
        } else {
            setActionBarColor("DTH Plans ");
            // DTH mode hides the zone spinner and leaves selectedZone at 0, which
            // requestPlansIfReady ignores for DTH.
            findViewById(R.id.spinnerZone).setVisibility(View.GONE);
            spinnerAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_dropdown_item_1line, dthPackNames);
        }

        // selectedRechargeType is still 0 here, so this call returns without sending a request.
        requestPlansIfReady();

        rechargeTypeSpinner.setAdapter(spinnerAdapter);
        rechargeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedRechargeType = position;

                TextView tvSelectedItem = ((TextView) parent.getChildAt(0));
                if (tvSelectedItem != null) {
                    tvSelectedItem.setTextColor(Color.WHITE);
                }

                requestPlansIfReady();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rechargeTypeSpinner.setSelection(selectedRechargeType);

        // The list stays hidden and the message view stays shown until a reply arrives.
        findViewById(R.id.listPlans).setVisibility(View.GONE);
        findViewById(R.id.tvMessage).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow closes the screen without setting a result.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Screen that lists commissions grouped by operator type. onCreate sets up the layout and the up
 * button, then posts the stored credentials for the list. The reply arrives in onSuccess, which
 * first lets BaseActivity check for a forced logout, then groups entries by opType and builds one
 * expandable category per key. Failures are handled by BaseActivity.onFailure. The adapter exists
 * only after a reply, so saving and restoring its state is skipped until then.
 */
package com.v2s.avr4us.commission;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class CommissionListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private CommissionAdapter adapter;

    /**
     * HashMap iteration order is unspecified, so categories may not follow the server's order.
     */
    private void showCommissions(Map<String, List<Commission>> commissionsMap) {

        List<ExpandableItem> commissionList = new ArrayList<>();
        for (String opType : commissionsMap.keySet()) {
            commissionList.add(new CommissionCategory(opType, commissionsMap.get(opType)));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new CommissionAdapter(this, commissionList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void fetchCommissions() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put("xml_or_json", "json");
        // String concatenation turns a missing null value into the text "null" rather than
        // failing.
        formParams.put("username", "" + prefs.getString("Key_UserID"));
        formParams.put("password", "" + prefs.getString("Key_Password"));

        String appDomain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        // The reply is tagged COMMISSION_LIST for the listener callbacks.
        RetrofitRequest.getCommissionList(accessToken, appDomain, formParams, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.COMMISSION_LIST));
    }

    @Override
    public void onSuccess(Object model, Response response, ApiEndpoints.ApiEndpoint apiEndpoint) {
        super.onSuccess(model, response, apiEndpoint);
        // Any non-null model is treated as a CommissionResponse; a null model or missing Data
        // shows an alert and builds no list.
        if (model == null || ((CommissionResponse) model).getData() == null) {
            CommonUtils.showAlert(this, "Failed - Unable to fetch commissions at the moment. Please try again later.");
            return;
        }

        CommissionResponse commissionResponse = (CommissionResponse) model;
        List<Commission> commissions = commissionResponse.getData();

        Map<String, List<Commission>> commissionsMap = new HashMap<>();
        // Entries with opTypes Prepaid, DTH, Prepaid give {Prepaid: [1st, 3rd], DTH: [2nd]};
        // putting an existing list back just replaces it with itself. A null opType also becomes a
        // key.
        for (Commission commission : commissions) {
            List<Commission> commissionList = commissionsMap.get(commission.getOpType());
            if (commissionList == null) {
                commissionList = new ArrayList<>();
            }
            commissionList.add(commission);
            commissionsMap.put(commission.getOpType(), commissionList);
        }

        showCommissions(commissionsMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Commission");

        // The request is sent from onCreate, so every re-creation of the activity fetches again.
        fetchCommissions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // the adapter only exists once the commissions have been loaded
        if (adapter != null) {
            adapter.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the adapter store its state in the same bundle that onRestoreInstanceState later
        // receives.
        super.onSaveInstanceState(outState);
        if (adapter != null) {
            adapter.saveState(outState);
        }
    }
}

/*
 * Shows the signed-in user's ledger for a date range they choose. onCreate wires the filter button
 * and opens the range picker at once, so nothing loads until a range is picked. onDateSet builds
 * the request from the user ID, password and domain that LoginActivity saved in PreferenceHelper,
 * updates the range label and sends the ledger request. The reply comes back to onSuccess, which
 * either fills the RecyclerView or shows the server's message.
 */
package com.v2s.avr4us.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.LedgerAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.LedgerModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

// Note that this implements DatePickerDialog.OnDateSetListener
public class LedgerActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Label for the chosen range. It is assigned in onCreate, which must run before onDateSet
     * writes to it.
     */
    private TextView dateRangeView;

    /**
     * Builds a range picker preset to today and reports the result to this activity's onDateSet.
     * Making it non-cancelable means that once it is open, the user must pick a range to close it.
     */
    private void showDatePicker() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        // The stored color has no leading "#", so one is added. parseColor throws
        // IllegalArgumentException if the stored or default string is not a valid color.
        datePickerDialog.setAccentColor(Color.parseColor("#" + PreferenceHelper.getInstance(this).getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "222cbc")));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Runs each time a range is confirmed, whether from the first picker or one reopened with the
     * filter button.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int yearStart, int monthOfYearStart, int dayOfMonthStart, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        String accountId = preferenceHelper.getString("Key_UserID");
        String password = preferenceHelper.getString("Key_Password");

        HashMap<String, String> ledgerParams = new HashMap<>();
        ledgerParams.put("xml_or_json", "json");
        ledgerParams.put("username", accountId);
        ledgerParams.put("password", password);
        // The picker gives zero-based months, so one is added and nothing is zero-padded. For
        // example, month 0, day 5, year 2024 becomes "1/5/2024".
        ledgerParams.put("datefrom", (monthOfYearStart + 1) + "/" + dayOfMonthStart + "/" + yearStart);
        ledgerParams.put("dateto", (monthOfYearEnd + 1) + "/" + dayOfMonthEnd + "/" + yearEnd);

        // Each Calendar starts from the current moment and only its date fields are replaced.
        // These values are used only for the label, not for the request.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, yearStart);
        startDate.set(Calendar.MONTH, monthOfYearStart);
        startDate.set(Calendar.DATE, dayOfMonthStart);

        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, yearEnd);
        endDate.set(Calendar.MONTH, monthOfYearEnd);
        endDate.set(Calendar.DATE, dayOfMonthEnd);

        dateRangeView.setText(CommonUtils.formatDate(startDate.getTime()) + " - " + CommonUtils.formatDate(endDate.getTime()));

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        // The endpoint tag lets onSuccess tell which request a response belongs to.
        RetrofitRequest.getLedger(accessToken, domain, ledgerParams, new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.LEDGER_MODEL));
    }

    @Override
    public void onRippleClick(TryRippleView rippleView) {
        showDatePicker();
    }

    @Override
    public void onSuccess(Object model, Response response, ApiEndpoint apiEndpoint) {
        super.onSuccess(model, response, apiEndpoint);

        // Returns after super.onSuccess has run, so a null model adds no handling of its own here.
        if (model == null)
            return;


        LedgerModel ledgerModel = (LedgerModel) model;
        // The status comparison ignores case, so "SUCCESS" also passes. Any other status shows the
        // server's message instead of rows.
        if (ledgerModel != null && !ledgerModel.getStatus().equalsIgnoreCase("success")) {
            CommonUtils.showAlert(this, ledgerModel.getMSG());
            return;
        }

        // Each successful reply gets a new adapter and layout manager, so the rows from the
        // previous range are replaced, not appended. A successful but empty reply shows the server
        // message and leaves the old rows on screen.
        if (ledgerModel.getData() != null && ledgerModel.getData().size() > 0) {
            List<LedgerModel.Datum> ledgerList = ledgerModel.getData();
            LedgerAdapter adapter = new LedgerAdapter(this, ledgerList);
            RecyclerView rvLedger = (RecyclerView) findViewById(R.id.listLedger);
            rvLedger.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rvLedger.setAdapter(adapter);

        } else {
            CommonUtils.showAlert(this, ledgerModel.getMSG());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_table);
        TryRippleView btnDateRangeFilter = (TryRippleView) findViewById(R.id.btnDateRangeFilerLedger);
        btnDateRangeFilter.setOnRippleCompleteListener(this);
        dateRangeView = (TextView) findViewById(R.id.tvDateRange);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Opens the picker as soon as the screen is created. The first ledger request therefore
        // waits for the user's first range.
        showDatePicker();
        setActionBarColor("Ledger");
        setBackgroundColors(new int[]{R.id.btnDateRangeFilerLedger});
        setTextColors(Arrays.asList(R.id.tvDateRange));
        setButtonColors(R.id.tvDateRangeFilerLedger);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

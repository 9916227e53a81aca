/*
 * Collects a fund request from the signed-in user and sends it to one of the parties that user may
 * request from. The user picks a payee from a list built from their stored user type, and a
 * payment mode. If the server returns banks for that payee, the user picks one and its details are
 * fetched. Otherwise the user types the bank name, branch and account by hand. Spinner clicks run
 * through handleItemSelected and requestBankData, and every server reply returns to onSuccess
 * tagged with its ApiEndpoint. The Proceed button runs validateForm and then submitFundRequest,
 * and the nested date picker writes the chosen date into the shared dateInput field.
 */
package com.v2s.avr4us.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.electricity.ElectricityStatus;
import com.v2s.avr4us.models.SponsorBankDetailModel;
import com.v2s.avr4us.models.SponsorBankModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class FundRequestActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Static so that the nested static DatePickerFragment can write the picked date into it;
     * bindViews sets it and must run before any date is picked.
     */
    private static MaterialEditText dateInput;
    
    private ArrayAdapter<String> paymentModeAdapter;
    private String logTag = FundRequestActivity.class.getCanonicalName();
    private MaterialEditText depositAmountInput;
    /**
     * Payee labels shown in the "Request Placed To" spinner, filled by resolvePlacedToOptions;
     * selectedPlacedToIndex indexes into it, and the chosen entry is sent as Payer_Type.
     */
    private String[] placedToOptions;
    private MaterialBetterSpinner requestPlacedToSpinner, paymentModeSpinner, bankSpinner;
    /**
     * The spinner lists these labels in this order, so selectedPaymentModeIndex maps straight back
     * to the label sent as Pay_Mode.
     */
    private static String[] paymentModes = {"BY CASH IN BANK", "BY SAME BANK FUND TRANSFER", "BY OTHER BANK FUND TRANSFER", "BY ATM TRANSFER", "BY DEMAND TRANSFER", "BY CHEQUE", "BY IMPS", "BY GCC", "BY OTHER"};
    /**
     * Last bank list returned by the server; selectedBankIndex indexes its data list to get the
     * Bank_ID value (VAL) of the chosen bank.
     */
    private SponsorBankModel sponsorBankList;
    /**
     * Non-null only after a bank-detail reply with status "1"; showBankDetailsDialog and
     * submitFundRequest use it to choose between server-supplied bank details and manual entry.
     */
    private SponsorBankDetailModel sponsorBankDetail;
    private MaterialEditText refNumberInput;
    private MaterialEditText remarksInput;
    
    /**
     * -1 means nothing has been picked yet; the three indices are set from spinner click
     * callbacks, and a new payee drops the payment-mode and bank picks.
     */
    private int selectedPlacedToIndex = -1;
    private int selectedPaymentModeIndex = -1;
    private int selectedBankIndex = -1;
    
    /**
     * Helper method to handle selected spinner item.
     *
     * @param parent The spinner view.
     * @param id The spinner id.
     * @param position The selected index.
     */
    private void handleItemSelected(AdapterView<?> parent, int id, int position) {
        // Stays null for the payment-mode and unknown cases, which return before requestBankData
        // is reached.
        ApiEndpoint endpoint = null;
        switch (id) {
            case R.id.spinnerRequestPlacedTo:
                selectedPlacedToIndex = position;
                // Choosing a new payee hides manual entry and the details button, then asks for
                // that payee's bank list.
                resetBankSelection();
                endpoint = ApiEndpoint.SPONSER_BANK_LIST;
                break;
            case R.id.spinnerPaymentMode:
                selectedPaymentModeIndex = position;
                // Recolours the spinner's first child view to white after a pick; it is skipped
                // when that child is null.
                TextView textView = (TextView) parent.getChildAt(0);
                if (textView != null) {
                    textView.setTextColor(Color.WHITE);
                }
                return;
            case R.id.spinnerBanks:
                selectedBankIndex = position;
                endpoint = ApiEndpoint.SPONSER_BANK_DETAIL;
                break;
            default:
                Log.d(logTag, "parent.getId() 1= " + parent.getId());
                return;
        }
        
        requestBankData(endpoint);
    }
    
    /**
     * Helper method to process request of bank data.
     * Based on the selected place request type, a relevant request is made.
     *
     * @param endpoint The API endpoint.
     */
    private void requestBankData(ApiEndpoint endpoint) {
        // The bank list depends on the payee, so no request goes out until a payee is chosen; the
        // payee spinner shows the error instead.
        if (selectedPlacedToIndex < 0) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            requestPlacedToSpinner.requestFocus();
            requestPlacedToSpinner.setError("Please select from options.");
            return;
        }
        
        // Clears details from an earlier bank so that a failed or pending fetch cannot leave stale
        // details for validation or submission.
        sponsorBankDetail = null;
        
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        HashMap<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("xml_or_json", "json");
        reqParamsMap.put("username", "" + prefs.getString("Key_UserID"));
        reqParamsMap.put("password", "" + prefs.getString("Key_Password"));
        
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        // The options array holds the same "Admin" literal, so picking that entry selects the
        // admin list and detail calls; every other payee uses the sponsor calls.
        if (placedToOptions[selectedPlacedToIndex] == "Admin") {
            switch (endpoint) {
                case SPONSER_BANK_LIST:
                    // An empty Bank_ID asks for the whole list; the detail case below sends the
                    // VAL of the bank at selectedBankIndex.
                    reqParamsMap.put("Bank_ID", "");
                    RetrofitRequest.getAdminBankList(accessToken, domain, reqParamsMap, new ProgressCallback(this, this, true, null, "", endpoint));
                    break;
                case SPONSER_BANK_DETAIL:
                    reqParamsMap.put("Bank_ID", "" + sponsorBankList.getData().get(selectedBankIndex).getVAL());
                    RetrofitRequest.getAdminBankDetail(accessToken, domain, reqParamsMap, new ProgressCallback(this, this, true, null, "", endpoint));
                    break;
            }
        } else {
            switch (endpoint) {
                case SPONSER_BANK_LIST:
                    reqParamsMap.put("Bank_ID", "");
                    RetrofitRequest.getSponsorBankList(accessToken, domain, reqParamsMap, new ProgressCallback(this, this, true, null, "", endpoint));
                    break;
                case SPONSER_BANK_DETAIL:
                    reqParamsMap.put("Bank_ID", "" + sponsorBankList.getData().get(selectedBankIndex).getVAL());
                    RetrofitRequest.getSponsorBankDetail(accessToken, domain, reqParamsMap, new ProgressCallback(this, this, true, null, "", endpoint));
                    break;
            }
        }
    }
    
    /**
     * Helper method to extract trimmed input from material edit text.
     *
     * @param id The id of the mat edit text.
     *
     * @return The trimmed input string.
     */
    private String getTrimmedText(int id) {
        // Reads the view by id each time rather than from a field, and trims surrounding
        // whitespace before the value is sent.
        return ((MaterialEditText) findViewById(id)).getText().toString().trim();
    }
    
    /**
     * Helper method to bind input views.
     */
    private void bindViews() {
        depositAmountInput = (MaterialEditText) findViewById(R.id.etDepositAmount);
        dateInput = (MaterialEditText) findViewById(R.id.etSelectDate);
        refNumberInput = (MaterialEditText) findViewById(R.id.etRefNumber);
        remarksInput = (MaterialEditText) findViewById(R.id.etRemarks);
        findViewById(R.id.btnSelectDate).setOnClickListener(this);
    }
    
    /**
     * Helper method to resolve placed to options based on the logged in user type.
     * These options will then be loaded onto request place to spinner.
     */
    private void resolvePlacedToOptions() {
        String payeeType = "";
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        // Maps user type to the parties it can request from: Retailer gives {"Distributor",
        // "Admin"}, Distributor gives {"Master Distributor", "Admin"}, Master Distributor gives
        // {"Admin"} only, and any other type gives {"", "Admin"}.
        if (prefs.getString("Key_UserType").equals("Retailer")) {
            payeeType = "Distributor";
        } else if (prefs.getString("Key_UserType").equals("Distributor")) {
            payeeType = "Master Distributor";
        } else if (prefs.getString("Key_UserType").equals("Master Distributor")) {
            placedToOptions = new String[]{"Admin"};
            return;
        }
        placedToOptions = new String[]{payeeType, "Admin"};
    }
    
    /**
     * Helper method to validate input form.
     *
     * @return True if all conditions are met otherwise not.
     */
    private boolean validateForm() {
        // Checks run in form order and stop at the first failure, which hides the keyboard,
        // focuses that field and shows an error on it.
        if (selectedPlacedToIndex < 0) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            requestPlacedToSpinner.requestFocus();
            requestPlacedToSpinner.setError("Please select from options.");
            return false;
        }
        
        if (selectedPaymentModeIndex < 0) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            paymentModeSpinner.requestFocus();
            paymentModeSpinner.setError("Please select from options.");
            return false;
        }
        
        // A bank choice is required unless the manual bank panel is shown.
        if (findViewById(R.id.bankDetailsManual).getVisibility() != View.VISIBLE) {
            if (selectedBankIndex < 0) {
                CommonUtils.hideKeyboard(depositAmountInput, this);
                bankSpinner.requestFocus();
                bankSpinner.setError("Please select from options.");
                return false;
            }
        }
        
        // The manual bank fields count only while their panel is shown, which happens when the
        // server returned no usable bank list or detail.
        if (findViewById(R.id.bankDetailsManual).getVisibility() == View.VISIBLE) {
            MaterialEditText bankNameInput = (MaterialEditText) findViewById(R.id.etBankName);
            if (bankNameInput.getText().toString().trim().equals("")) {
                Log.d(logTag, "findViewById(R.id.bankDetailsManual).getVisibility() = ");
                CommonUtils.hideKeyboard(bankNameInput, this);
                bankNameInput.requestFocus();
                bankNameInput.setError("Please enter bank name.");
                return false;
            }
            
            MaterialEditText bankBranchInput = (MaterialEditText) findViewById(R.id.etBankBranch);
            if (bankBranchInput.getText().toString().trim().equals("")) {
                CommonUtils.hideKeyboard(bankBranchInput, this);
                bankBranchInput.requestFocus();
                bankBranchInput.setError("Please enter bank branch.");
                return false;
            }
            
            MaterialEditText payerAccountInput = (MaterialEditText) findViewById(R.id.etPayerAccount);
            if (payerAccountInput.getText().toString().trim().equals("")) {
                CommonUtils.hideKeyboard(payerAccountInput, this);
                payerAccountInput.requestFocus();
                payerAccountInput.setError("Please enter payer a/c number.");
                return false;
            }
        }
        
        if (depositAmountInput.getText().toString().trim().equals("")) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            depositAmountInput.requestFocus();
            depositAmountInput.setError("Please enter deposit amount.");
            return false;
        }
        int amount = Integer.parseInt(depositAmountInput.getText().toString().trim().equals("") ? "0" : depositAmountInput.getText().toString().trim());
        // Accepts whole amounts from 1 to 10,000,000 inclusive; for example, "0" or "10000001" is
        // rejected.
        if (amount <= 0 || amount > 10000000) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            depositAmountInput.requestFocus();
            depositAmountInput.setError("Please enter valid deposit amount.");
            return false;
        }
        
        if (dateInput.getText().toString().equals("")) {
            CommonUtils.hideKeyboard(depositAmountInput, this);
            dateInput.requestFocus();
            dateInput.setError("Please select payment date.");
            return false;
        }
        
        if (refNumberInput.getText().toString().equals("")) {
            CommonUtils.hideKeyboard(refNumberInput, this);
            refNumberInput.requestFocus();
            refNumberInput.setError("Please enter ref number.");
            return false;
        }
    
        if (remarksInput.getText().toString().equals("")) {
            CommonUtils.hideKeyboard(remarksInput, this);
            remarksInput.requestFocus();
            remarksInput.setError("Please enter remark.");
            return false;
        }
    
        return true;
    }
    
    /**
     * Helper method for re-setting bank selection.
     * It sets visibility to bank detail manual input views and spinner views.
     */
    private void resetBankSelection() {
        findViewById(R.id.spinnerBanksParent).setVisibility(View.VISIBLE);
        findViewById(R.id.bankDetailsManual).setVisibility(View.GONE);
        // Resets the payment-mode and bank spinners to their prompt text and drops their picks.
        paymentModeSpinner.setText("Select Payment Mode");
        bankSpinner.setText("Select Bank");
        selectedPaymentModeIndex = -1;
        selectedBankIndex = -1;
        findViewById(R.id.btnBankDetails).setVisibility(View.GONE);
    }
    
    /**
     * Helper method to show bank details in dialog.
     */
    private void showBankDetailsDialog() {
        // The dialog shows the fetched bank details, so it refuses to open until a bank detail
        // reply has succeeded.
        if (sponsorBankDetail == null) {
            CommonUtils.showToast(this, "Please select a bank first");
            return;
        }
        
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bank_details);
        TextView tvBankName = (TextView) dialog.findViewById(R.id.tvBankName);
        TextView tvBankIfsc = (TextView) dialog.findViewById(R.id.tvBankIfsc);
        TextView tvAccNumber = (TextView) dialog.findViewById(R.id.tvAccNumber);
        TextView tvAccHolder = (TextView) dialog.findViewById(R.id.tvAccHolder);
        
        // Only the first entry of the detail data is shown.
        SponsorBankDetailModel.Data model = sponsorBankDetail.getData().get(0);
        
        // Each value is appended to the label text already in the dialog layout, so the label is
        // followed by the value.
        tvBankName.setText(tvBankName.getText() + model.getBankName());
        tvBankIfsc.setText(tvBankIfsc.getText() + model.getIFSCCode());
        tvAccNumber.setText(tvAccNumber.getText() + model.getAccountNo());
        tvAccHolder.setText(tvAccHolder.getText() + model.getAccountName());
        
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.show();
    }
    
    /**
     * Helper method used to place fund request to the selected user.
     * Request parameters are added to parameters map and request is sent using retrofit.
     */
    private void submitFundRequest() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        
        HashMap<String, String> reqParamsMap = new HashMap<>();
        reqParamsMap.put("xml_or_json", "json");
        reqParamsMap.put("username", "" + prefs.getString("Key_UserID"));
        reqParamsMap.put("password", "" + prefs.getString("Key_Password"));
        reqParamsMap.put("Amount", depositAmountInput.getText().toString().trim());
        reqParamsMap.put("Pay_Mode", paymentModes[selectedPaymentModeIndex]);
        reqParamsMap.put("Remark", getTrimmedText(R.id.etRemarks));
        reqParamsMap.put("Payer_Type", placedToOptions[selectedPlacedToIndex]);
        reqParamsMap.put("RefNo", getTrimmedText(R.id.etRefNumber));
        reqParamsMap.put("Payment_Date", getTrimmedText(R.id.etSelectDate));
        
        // Bank_ID stays empty for manual entry; with fetched details it takes the VAL of the
        // selected list bank, and the bank name, branch address and account come from the first
        // detail entry.
        String bankId = "";
        if (sponsorBankDetail != null) {
            SponsorBankDetailModel.Data model = sponsorBankDetail.getData().get(0);
            reqParamsMap.put("Payer_Bank", model.getBankName());
            reqParamsMap.put("Payer_Branch", model.getBranchAddress());
            reqParamsMap.put("Payer_AC", model.getAccountNo());
            
            bankId = "" + sponsorBankList.getData().get(selectedBankIndex).getVAL();
            
        } else {
            reqParamsMap.put("Payer_AC", getTrimmedText(R.id.etPayerAccount));
            reqParamsMap.put("Payer_Bank", getTrimmedText(R.id.etBankName));
            reqParamsMap.put("Payer_Branch", getTrimmedText(R.id.etBankBranch));
        }
        
        reqParamsMap.put("Bank_ID", bankId);
        
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        // The reply arrives in onSuccess under PLACE_FUND_REQUEST.
        RetrofitRequest.placeFundRequest(accessToken, domain, reqParamsMap, new ProgressCallback(this, this, true, null, "", ApiEndpoint.PLACE_FUND_REQUEST));
    }
    
    @Override
    public void onSuccess(Object data, Response response, ApiEndpoint apiType) {
        // The base class handles the reply first; any null data then gets the generic toast and is
        // not dispatched below.
        super.onSuccess(data, response, apiType);
    
        if (data == null) {
            Toast.makeText(this, "Unable to process requests at the moment. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }
        
        switch (apiType) {
            case SPONSER_BANK_LIST:
                sponsorBankList = (SponsorBankModel) data;
                List<String> banks = new ArrayList<>();
                List<SponsorBankModel.Data> bankListData = sponsorBankList.getData();
                // A list is used only with status "1" and at least one bank; otherwise the spinner
                // and details button are hidden and manual entry is shown.
                if (sponsorBankList != null && sponsorBankList.getStatus().equals("1") && bankListData.size() > 0) {
                    findViewById(R.id.bankDetailsManual).setVisibility(View.GONE);
                    findViewById(R.id.btnBankDetails).setVisibility(View.VISIBLE);
                    bankSpinner.setVisibility(View.VISIBLE);
                    // The spinner shows each bank's TXT in list order, keeping positions aligned
                    // with sponsorBankList for the later VAL lookup.
                    for (int index = 0; index < bankListData.size(); index++) {
                        banks.add(bankListData.get(index).getTXT());
                    }
                    String[] bankNames = banks.toArray(new String[banks.size()]);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bankNames);
                    bankSpinner.setAdapter(adapter);
                } else {
                    findViewById(R.id.bankDetailsManual).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnBankDetails).setVisibility(View.GONE);
                    bankSpinner.setVisibility(View.GONE);
                }
                break;
            case SPONSER_BANK_DETAIL:
                sponsorBankDetail = (SponsorBankDetailModel) data;
                // A detail reply without status "1" is dropped and the user falls back to manual
                // bank entry, with the bank spinner area hidden.
                if (!sponsorBankDetail.getStatus().equals("1")) {
                    sponsorBankDetail = null;
                    findViewById(R.id.spinnerBanksParent).setVisibility(View.GONE);
                    findViewById(R.id.bankDetailsManual).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btnBankDetails).setVisibility(View.VISIBLE);
                }
                break;
            case PLACE_FUND_REQUEST:
                ElectricityStatus model = (ElectricityStatus) data;
                // The server message is shown either way, but the screen closes only on status
                // "1", so the user can correct and resend after a failure.
                if (!model.getStatus().equals("1")) {
                    Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                Log.d(logTag, "+++++++in default");
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBankDetails:
                showBankDetailsDialog();
                break;
            case R.id.btnSelectDate:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.buttonProceed:
                // Nothing is sent unless every check in validateForm passes.
                if (!validateForm()) {
                    return;
                }
                submitFundRequest();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarColor("Fund Request");
        loadLogo();
        // Must run before the payee adapter below is built, because that adapter reads
        // placedToOptions.
        resolvePlacedToOptions();
        bindViews();
    
        // The spinners are looked up after bindViews, and all three clicks go through
        // handleItemSelected with the spinner's own id, because parent is the dropdown list rather
        // than the spinner.
        requestPlacedToSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerRequestPlacedTo);
        requestPlacedToSpinner.setHint("Request Placed To");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, placedToOptions);
        requestPlacedToSpinner.setAdapter(adapter);
        requestPlacedToSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemSelected(parent, R.id.spinnerRequestPlacedTo, position);
            }
        });
    
        paymentModeSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerPaymentMode);
        paymentModeSpinner.setHint("Select Payment Mode");
        paymentModeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, paymentModes);
        paymentModeSpinner.setAdapter(paymentModeAdapter);
        paymentModeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemSelected(parent, R.id.spinnerPaymentMode, position);
            }
        });
    
        bankSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerBanks);
        // The bank spinner starts empty and is filled only when a bank list arrives in onSuccess.
        String[] bankOptions = {};
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, bankOptions);
        bankSpinner.setAdapter(bankAdapter);
        bankSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemSelected(parent, R.id.spinnerBanks, position);
            }
        });
        // The details button is wired here, but it stays hidden until a bank list or detail loads.
        findViewById(R.id.btnBankDetails).setOnClickListener(this);
        findViewById(R.id.buttonProceed).setOnClickListener(this);
    
        setBackgroundColors(R.id.buttonProceed);
        setButtonColors(R.id.tvProceed);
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
    
    /**
     * Dialog fragment for picking the payment date.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Today's year, month and day seed the picker, so it opens on the current date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            
            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
            datePickerDialog.setTitle("Select Payment Date");
            // The earliest pickable date is three days before now: 86400000 * 3 = 259,200,000 ms,
            // which fits in an int. Later dates are not limited here.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis() - (86400000 * 3));//3 days
            return datePickerDialog;
        }
        
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String d, m;
            // Day and month are zero-padded to two digits; for example, day 5 with month index 2
            // gives "05/03/" followed by the year.
            d = day < 10 ? "" + 0 + day : "" + day;
            // DatePicker reports months from 0, so one is added before formatting.
            month += 1;
            m = month < 10 ? "" + 0 + month : "" + month;
            // Show the chosen date as dd/MM/yyyy
            dateInput.setText("" + d + "/" + m + "/" + year);
        }
    }
}

/*
 * Drives a bill payment screen in three steps: on creation it requests the biller list, groups the
 * returned billers by category into billersByCategory, and fills the category spinner with those
 * keys. Picking a category fills the biller spinner, and picking a biller builds one text field
 * for each input parameter of that biller. The proceed button first validates those fields and
 * posts them as a JSON array to fetch the bill. Once a successful fetch sets billFetched, the same
 * button instead posts a payment built from the stored fetch reply. All three network replies
 * arrive through onSuccess, which routes them by endpoint.
 */
package com.v2s.avr4us.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.bbps.BillerDetails;
import com.v2s.avr4us.models.bbps.BillerInputParams;
import com.v2s.avr4us.models.bbps.BillerListResponse;
import com.v2s.avr4us.models.bbps.FetchBillInputObject;
import com.v2s.avr4us.models.bbps.FetchBillResponse;
import com.v2s.avr4us.models.bbps.PayBillResponse;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

/**
 * Listens both for the proceed button and for the early/late amount radio group.
 */
public class BBPSActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private String logTag = BBPSActivity.class.getCanonicalName();
    /**
     * A value of -1 means nothing is picked, and validateInputs rejects the proceed action while
     * either value is negative. The biller position indexes the list stored under
     * selectedCategory, not a global list.
     */
    private int selectedCategoryPosition = -1, selectedBillerPosition = -1;
    private String selectedCategory;
    /**
     * Reply of the last successful fetch; payBill and onCheckedChanged read it afterwards.
     */
    private FetchBillResponse fetchBillResponse;
    /**
     * Switches the proceed button between fetching and paying. It becomes true only after a fetch
     * reply with status 1, and it is cleared on any spinner pick and after a successful payment.
     */
    private boolean billFetched;
    /**
     * Maps each category name to its billers, in the order the biller list reply gave them. Only
     * the BBPS_GET_BILLERS branch of onSuccess fills it.
     */
    private HashMap<String, ArrayList<BillerDetails>> billersByCategory = new HashMap<>();
    private MaterialBetterSpinner categorySpinner, billerSpinner;
    private LinearLayout inputContainer;

    /**
     * Shared handler for both spinners. Any pick clears the input fields and bill details and
     * drops back to the fetch step, because a fetched bill belongs to the earlier choice.
     */
    private void onSpinnerItemSelected(AdapterView<?> parent, int spinnerId, int position) {
        resetBillDetails();
        billFetched = false;
        switch (spinnerId) {
            case R.id.spinnerCategory:
                // The old biller position indexed another category's list, so it is reset until a
                // new biller is picked.
                selectedBillerPosition = -1;
                selectedCategoryPosition = position;
                selectedCategory = parent.getItemAtPosition(position).toString();
                ArrayList<BillerDetails> billers = billersByCategory.get(selectedCategory);
                // The names keep the order of the billers list, so a biller spinner position maps
                // straight back to billers.get(position) in the next case.
                String[] names = new String[billers.size()];
                for (int i = 0; i < billers.size(); i++) {
                    names[i] = billers.get(i).getBillerName();
                }
                setBillerAdapter(names);
                break;
            case R.id.spinnerBillerName:
                selectedBillerPosition = position;
                // The fields are built in getBillerInputParams order; fetchBill and validateInputs
                // depend on that order when they pair child i with parameter i.
                buildInputFields(billersByCategory.get(selectedCategory).get(position));
                break;
            default:
                Log.d(logTag, "parent.getId() 1= " + parent.getId());
                break;
        }
    }

    private void buildInputFields(BillerDetails biller) {
        // Drops the fields of the previously chosen biller before adding the new ones.
        inputContainer.removeAllViews();
        for (int i = 0; i < biller.getBillerInputParams().size(); i++) {
            BillerInputParams param = biller.getBillerInputParams().get(i);
            MaterialEditText editText = (MaterialEditText) LayoutInflater.from(BBPSActivity.this).inflate(R.layout.layout_edit_text, null);
            editText.setHint("" + param.getParamName());
            // Min and max lengths arrive as strings and are parsed here; a non-numeric value
            // throws NumberFormatException.
            editText.setMaxCharacters(Integer.parseInt(param.getMaxLength()));
            editText.setMinCharacters(Integer.parseInt(param.getMinLength()));
            // Any data type other than NUMERIC keeps the input type from the inflated layout.
            if (param.getDataType().equalsIgnoreCase("NUMERIC"))
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setSelection(editText.getText().length());
            inputContainer.addView(editText);
        }
    }

    private void setCategoryAdapter(String[] categories) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, categories);
        categorySpinner.setAdapter(adapter);
        // The click listener is installed again whenever the adapter is replaced, and it routes
        // picks into the shared handler with the category id.
        categorySpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSpinnerItemSelected(parent, R.id.spinnerCategory, position);
            }
        });
    }

    private void setBillerAdapter(String[] billerNames) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, billerNames);
        billerSpinner.setAdapter(adapter);
        billerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSpinnerItemSelected(parent, R.id.spinnerBillerName, position);
            }
        });
        // Clears the shown biller text so that a name from the previous category does not stay
        // visible after the list is swapped.
        billerSpinner.setText("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Credentials and domain come from stored preferences. The ProgressCallback delivers the reply
     * to onSuccess tagged BBPS_GET_BILLERS.
     */
    private void fetchBillerList() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("xml_or_json", "json");
        requestParams.put("username", "" + preferenceHelper.getString("Key_UserID"));
        requestParams.put("password", "" + preferenceHelper.getString("Key_Password"));
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getBillerList(accessToken, domain, requestParams, new ProgressCallback<BillerListResponse>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.BBPS_GET_BILLERS));
    }


    /**
     * Requires fetchBillResponse from a successful fetch. It echoes that reply's Postdata fields,
     * odr and first_input back to the server and adds the amount the user chose.
     */
    private void payBill() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("xml_or_json", "json");
        requestParams.put("username", "" + preferenceHelper.getString("Key_UserID"));
        requestParams.put("password", "" + preferenceHelper.getString("Key_Password"));
        requestParams.put("Postdata_1", "" + fetchBillResponse.getPostdata1());
        requestParams.put("Postdata_2", "" + fetchBillResponse.getPostdata2());

        List<FetchBillResponse.AmountOption> amountOptions = fetchBillResponse.getAmountOptions();
        // With two or more options, a checked early button sends option 0 and otherwise option 1,
        // as "name : value". For example, a name of Due and a value of 500 gives "Due : 500". With
        // fewer options an empty string is sent.
        if (amountOptions != null && amountOptions.size() > 1) {
            requestParams.put("amount_options", "" + (((RadioButton) findViewById(R.id.checkboxEarlyPaymentAmount)).isChecked() ?
                    (amountOptions.get(0).getAmountName() + " : " + amountOptions.get(0).getAmountValue()) :
                    (amountOptions.get(1).getAmountName() + " : " + amountOptions.get(1).getAmountValue())));
        } else {
            requestParams.put("amount_options", "");
        }

        // The final amount is read from the label, not from the reply, so it is whatever
        // handleFetchBillResponse or onCheckedChanged last wrote there.
        requestParams.put("final_amount", "" + ((TextView) findViewById(R.id.tvFinalBillAmount)).getText().toString());
        requestParams.put("odr", "" + fetchBillResponse.getOdr());
        requestParams.put("first_input", "" + fetchBillResponse.getFirstInput());

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.payBill(accessToken, domain, requestParams, new ProgressCallback<PayBillResponse>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.BBPS_PAY_BILL));
    }

    private void fetchBill() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("xml_or_json", "json");
        requestParams.put("username", "" + preferenceHelper.getString("Key_UserID"));
        requestParams.put("password", "" + preferenceHelper.getString("Key_Password"));

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        FetchBillInputObject fetchBillInputObject = new FetchBillInputObject();
        // onClick calls this only after validateInputs passes, so both the category and the biller
        // position are set here.
        BillerDetails billerDetails = billersByCategory.get(selectedCategory).get(selectedBillerPosition);
        requestParams.put("Biller_ID", billerDetails.getBillerId());
        // Child i is paired with input parameter i. This relies on buildInputFields having added
        // exactly one field per parameter, in order.
        for (int i = 0; i < inputContainer.getChildCount(); i++) {
            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(i);
            BillerInputParams inputParam = billerDetails.getBillerInputParams().get(i);
            String value = editText.getText().toString().trim();
            FetchBillInputObject.InputObject inputObject = fetchBillInputObject.new InputObject();
            inputObject.setKey(inputParam.getParamName());
            inputObject.setValue(value);
            fetchBillInputObject.addObject(inputObject);
        }
        ObjectMapper mapper = new ObjectMapper();
        String json = "";
        try {
            // serialise the entered biller inputs as a JSON array
            json = mapper.writeValueAsString(fetchBillInputObject.getFetchBillInputObjects());
        } catch (JsonProcessingException e) {
            // If serialising fails, the stack trace is printed and Param_JArray goes out as an
            // empty string.
            e.printStackTrace();
        }
        requestParams.put("Param_JArray", "" + json);
        RetrofitRequest.fetchBill(accessToken, domain, requestParams, new ProgressCallback<FetchBillResponse>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.BBPS_FETCH_BILL));
    }

    private void handleFetchBillResponse(Object object) {
        // The reply is kept because payBill later reads its Postdata fields, odr, first_input and
        // amount options, and onCheckedChanged reads its amount options.
        fetchBillResponse = (FetchBillResponse) object;
        if (fetchBillResponse.getStatus() == 1) {
            // Disables the input fields so the values shown match the bill that was fetched. A new
            // spinner pick rebuilds them enabled.
            for (int i = 0; i < inputContainer.getChildCount(); i++) {
                MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(i);
                editText.setEnabled(false);
            }
            findViewById(R.id.lCustomerBillDetails).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvBaseBillAmmount)).setText(fetchBillResponse.getBillAmount());
            ((TextView) findViewById(R.id.tvBillNumber)).setText(fetchBillResponse.getBillNumber());
            ((TextView) findViewById(R.id.tvCustomerName)).setText(fetchBillResponse.getCustomerName());
            ((TextView) findViewById(R.id.tvBillPeriod)).setText(fetchBillResponse.getBillPeriod());
            ((TextView) findViewById(R.id.tvBillDate)).setText(fetchBillResponse.getBillDate());
            ((TextView) findViewById(R.id.tvBillDueDate)).setText(fetchBillResponse.getDueDate());
            ((TextView) findViewById(R.id.tvConvenienceFee)).setText("" + fetchBillResponse.getConvenienceFees());

            List<FetchBillResponse.AmountOption> amountOptions = fetchBillResponse.getAmountOptions();
            // With at least two amount options, both radio buttons are shown and the first is
            // checked, so the final amount starts at option 0's value. Otherwise the buttons are
            // hidden and the plain bill amount becomes the final amount.
            if (amountOptions != null && amountOptions.size() > 1) {
                ((RadioGroup) findViewById(R.id.rgEarlyLate)).setOnCheckedChangeListener(this);
                ((RadioButton) findViewById(R.id.checkboxEarlyPaymentAmount)).setText(amountOptions.get(0).getAmountName() + " : " + amountOptions.get(0).getAmountValue());
                ((RadioButton) findViewById(R.id.checkboxLatePaymentAmount)).setText(amountOptions.get(1).getAmountName() + " : " + amountOptions.get(1).getAmountValue());
                findViewById(R.id.checkboxEarlyPaymentAmount).setVisibility(View.VISIBLE);
                findViewById(R.id.checkboxLatePaymentAmount).setVisibility(View.VISIBLE);
                ((RadioButton) findViewById(R.id.checkboxEarlyPaymentAmount)).setChecked(true);
                ((TextView) findViewById(R.id.tvFinalBillAmount)).setText(amountOptions.get(0).getAmountValue());
            } else {
                findViewById(R.id.checkboxEarlyPaymentAmount).setVisibility(View.GONE);
                findViewById(R.id.checkboxLatePaymentAmount).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tvFinalBillAmount)).setText(fetchBillResponse.getBillAmount());
            }


            // From here the proceed button pays instead of fetching.
            billFetched = true;
            ((TextView) findViewById(R.id.tvProceed)).setText("Pay Bill");
        } else {
            // With a status other than 1, billFetched stays false, so the next press validates and
            // fetches again.
            CommonUtils.showToast(BBPSActivity.this, "Unable to fetch bill at the moment. Please try again later");
        }
    }

    private void handlePayBillResponse(Object object) {
        PayBillResponse response = (PayBillResponse) object;
        if (response.getStatus() == 1) {
            // Returns the screen to the fetch step before the receipt dialog is shown.
            resetBillDetails();
            billFetched = false;
            showPaymentSuccess(response);
        } else {
            CommonUtils.showToast(BBPSActivity.this, response.getResult());
        }
    }

    @Override
    public void onSuccess(Object t, Response response, ApiEndpoints.ApiEndpoint apiEndPoint) {
        super.onSuccess(t, response, apiEndPoint);
        // A null body for any endpoint ends with a generic toast and leaves the screen state
        // unchanged.
        if (t == null) {
            Toast.makeText(this, "Unable to process requests at the moment. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (apiEndPoint) {
            case BBPS_GET_BILLERS:
                BillerListResponse listResponse = (BillerListResponse) t;
                ArrayList<BillerDetails> categoryBillers;
                // Appends each biller to the list for its category, creating the list when none is
                // stored yet. The put is what stores a newly created list.
                for (BillerDetails details : listResponse.getData()) {
                    categoryBillers = billersByCategory.get(details.getBillerCategory());
                    if (categoryBillers == null || categoryBillers.size() <= 0) {
                        categoryBillers = new ArrayList<BillerDetails>();
                    }

                    categoryBillers.add(details);
                    billersByCategory.put(details.getBillerCategory(), categoryBillers);
                }
                // Category order follows HashMap key iteration, not the order of the reply.
                setCategoryAdapter(billersByCategory.keySet().toArray(new String[billersByCategory.keySet().size()]));
                break;
            case BBPS_FETCH_BILL:
                handleFetchBillResponse(t);
                break;
            case BBPS_PAY_BILL:
                handlePayBillResponse(t);
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.checkboxEarlyPaymentAmount:
                ((TextView) findViewById(R.id.tvFinalBillAmount)).setText(fetchBillResponse.getAmountOptions().get(0).getAmountValue());
                break;
            case R.id.checkboxLatePaymentAmount:
                ((TextView) findViewById(R.id.tvFinalBillAmount)).setText(fetchBillResponse.getAmountOptions().get(1).getAmountValue());
                break;
        }
    }

    /**
     * Removes the dynamic fields, hides the bill details and restores the fetch label. Each caller
     * clears billFetched itself.
     */
    private void resetBillDetails() {
        inputContainer.removeAllViews();
        ((TextView) findViewById(R.id.tvProceed)).setText("Fetch Bill");
        findViewById(R.id.lCustomerBillDetails).setVisibility(View.GONE);
    }

    /**
     * Checks the category, then the biller, then each field in order, and stops at the first
     * problem with a toast and the keyboard hidden. For example, with a minimum of 10 and a
     * maximum of 12, "abc" fails as invalid, while an empty field fails as missing.
     */
    private boolean validateInputs() {
        if (selectedCategoryPosition < 0) {
            CommonUtils.showToast(this, "Please select biller category");
            return false;
        }
        if (selectedBillerPosition < 0) {
            CommonUtils.showToast(this, "Please select biller name");
            return false;
        }

        BillerDetails billerDetails = billersByCategory.get(selectedCategory).get(selectedBillerPosition);

        for (int i = 0; i < inputContainer.getChildCount(); i++) {
            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(i);
            BillerInputParams inputParam = billerDetails.getBillerInputParams().get(i);

            String value = editText.getText().toString().trim();
            if (value.equals("")) {
                CommonUtils.showToast(BBPSActivity.this, "Please enter " + inputParam.getParamName());
                CommonUtils.hideKeyboard(editText, this);
                return false;
            }
            // Lengths are compared against the trimmed value, so surrounding spaces do not count.
            if (value.length() < Integer.parseInt(inputParam.getMinLength())
                    || value.length() > Integer.parseInt(inputParam.getMaxLength())) {
                CommonUtils.showToast(BBPSActivity.this, "Please enter valid " + inputParam.getParamName());
                CommonUtils.hideKeyboard(editText, this);
                return false;
            }
        }

        return true;

    }

    /**
     * Shows a receipt dialog that cannot be cancelled, so only its OK button closes it.
     */
    private void showPaymentSuccess(PayBillResponse payBillResponse) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setCancelable(false);
        View layout = this.getLayoutInflater().inflate(R.layout.dialog_bbps_success, null);
        builder.setView(layout);
        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        ((TextView) layout.findViewById(R.id.tvTransactionId)).setText(payBillResponse.getTransaction_ID());
        ((TextView) layout.findViewById(R.id.tvBillerName)).setText(payBillResponse.getBiller_Name());
        ((TextView) layout.findViewById(R.id.tvCustomer_Number)).setText(payBillResponse.getConsumer_Number());
        ((TextView) layout.findViewById(R.id.tvBill_Period)).setText(payBillResponse.getBill_Period());
        ((TextView) layout.findViewById(R.id.tvDue_Date)).setText(payBillResponse.getDue_Date());
        ((TextView) layout.findViewById(R.id.tvCustomer_Convenience_Fees)).setText(payBillResponse.getCustomer_Convenience_Fees());
        ((TextView) layout.findViewById(R.id.tvTransaction_Date_and_Time)).setText(payBillResponse.getTransaction_Date_and_Time());
        ((TextView) layout.findViewById(R.id.tvPayment_Mode)).setText(payBillResponse.getPayment_Mode());
        ((TextView) layout.findViewById(R.id.tvResult)).setText(payBillResponse.getResult());
        ((TextView) layout.findViewById(R.id.tvStatus)).setText(payBillResponse.getTransaction_Status());

        final AlertDialog dialog = builder.create();
        // The button colour comes from a stored preference with a built-in default. The "#" prefix
        // is added so that Color.parseColor accepts the hex digits.
        String actionBarColor = "#" + helper.getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "222cbc");
        View btnOk = layout.findViewById(R.id.btnOk);
        btnOk.setBackgroundColor(Color.parseColor(actionBarColor));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonProceed:
                // The same button fetches first and pays once billFetched is set, and validation
                // runs only before the fetch.
                if (billFetched) payBill();
                else {
                    if (!validateInputs()) return;
                    fetchBill();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbps_billers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionBarColor("BBPS Bill Payment ");
        loadLogo();

        categorySpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerCategory);
        // An empty adapter gives the category spinner its click listener before the biller list
        // arrives.
        setCategoryAdapter(new String[]{});
        billerSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerBillerName);

        inputContainer = (LinearLayout) findViewById(R.id.inputLayoutContainer);

        findViewById(R.id.buttonProceed).setOnClickListener(this);

        setBackgroundColors(new int[]{R.id.buttonProceed});
        setButtonColors(new int[]{R.id.tvProceed});

        // The request is asynchronous; its reply fills the category spinner later through
        // onSuccess.
        fetchBillerList();
        // The biller spinner starts empty until a category is picked.
        setBillerAdapter(new String[]{});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

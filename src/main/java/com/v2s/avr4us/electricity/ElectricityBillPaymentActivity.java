/*
 * Screen for paying an electricity bill. It loads the supplier list and builds up to four input
 * fields from the chosen supplier's labels. It fetches the bill amount when the amount field gains
 * focus and sends the payment on Proceed. Every reply returns through onSuccess, which switches on
 * the endpoint tag given to each ProgressCallback. The inherited isLoading flag is checked by both
 * the amount lookup and the payment, so only one of them runs at a time.
 */
package com.v2s.avr4us.electricity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.electricity.ElectricityFieldConfig.FieldConfigEntry;
import com.v2s.avr4us.models.ElectricityBillResponse;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class ElectricityBillPaymentActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, ApiListener {

    private String TAG = "BillPaymentActivity";
    /**
     * Supplier configurations from the list reply. Spinner positions match indexes here because
     * the spinner items are built from this list in the same order.
     */
    private List<FieldConfigEntry> providers;
    private MaterialBetterSpinner providerSpinner;
    /**
     * Holds the generated fields in order: child 0 is Input1, child 1 is Input2, and so on.
     * validateInputs and buildPaymentParams both rely on this order.
     */
    private LinearLayout inputContainer;
    /**
     * Spinner position of the chosen supplier, used as an index into providers. It stays 0 until a
     * pick is made.
     */
    private int selectedIndex;
    /**
     * Bill amount field. Gaining focus triggers the bill lookup, a positive fetched amount
     * disables it, and a paid bill hides it.
     */
    private MaterialEditText amountField;

    /**
     * An edited input names another bill, so a fetched bill's locked or hidden amount is reset.
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a locked amount (after a fetched bill) or a hidden one (after a paid bill) is
            // cleared, so an amount typed by hand survives edits to the inputs.
            if (!amountField.isEnabled() || amountField.getVisibility() != View.VISIBLE) resetAmount();
        }
    };

    /**
     * Shows the payment result. Pressing OK also clears the form, so the next bill starts with no
     * supplier and no inputs.
     */
    private void showConfirmDialog(String title, String message) {

        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetForm();
                    }
                })
                .show();
    }

    /**
     * Requests the supplier list. The reply arrives in onSuccess under PROVIDER_LIST and fills the
     * spinner.
     */
    private void loadProviders() {

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("xml_or_json", "json");

        String domainName = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getB2bElectricitySupplierList(accessToken, domainName, requestParams,
                new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.PROVIDER_LIST));
    }

    private void setEmptyProviderAdapter() {
        List<String> items = new ArrayList<>();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, items);
        providerSpinner.setAdapter(arrayAdapter);

    }

    /**
     * Reached when the list reply holds no suppliers. It empties the spinner and tells the user
     * with a short toast.
     */
    private void showProviderError() {

        List<String> items = new ArrayList<>();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, items);

        providerSpinner.setAdapter(arrayAdapter);

        Toast.makeText(this, "Unable to get operator list at this moment.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Rebuilds the inputs for the supplier at selectedIndex, one field per label in order, each
     * watched by inputWatcher. It stops at the first label that is null or blank, so labels after
     * a gap are never shown: labels "A", "B", " ", "D" give two fields.
     */
    private void showInputFields() {

        inputContainer = (LinearLayout) findViewById(R.id.inputLayoutContainer);
        inputContainer.removeAllViews();

        FieldConfigEntry entry = providers.get(selectedIndex);

        TextView conditionText = (TextView) findViewById(R.id.tvCondition);
        conditionText.setText("" + entry.getCondition());

        //loading first field input
        String hint1 = entry.getInput1Label();
        MaterialEditText editText1 = (MaterialEditText) LayoutInflater.from(this).inflate(R.layout.layout_edit_text, null);
        editText1.setHint("" + hint1);
        inputContainer.addView(editText1);
        editText1.addTextChangedListener(inputWatcher);

        //loading second field input
        if(entry.getInput2Label() == null)
            return;
        if (entry.getInput2Label().trim().equalsIgnoreCase(""))
            return;

        String hint2 = entry.getInput2Label();
        MaterialEditText editText2 = (MaterialEditText) LayoutInflater.from(this).inflate(R.layout.layout_edit_text, null);
        editText2.setHint("" + hint2);
        inputContainer.addView(editText2);
        editText2.addTextChangedListener(inputWatcher);

        //loading third field input
        if(entry.getInput3Label() == null)
            return;
        if (entry.getInput3Label().trim().equalsIgnoreCase(""))
            return;

        String hint3 = entry.getInput3Label();
        MaterialEditText editText3 = (MaterialEditText) LayoutInflater.from(this).inflate(R.layout.layout_edit_text, null);
        editText3.setHint("" + hint3);
        inputContainer.addView(editText3);
        editText3.addTextChangedListener(inputWatcher);

        //loading fourth field input
        if(entry.getInput4Label() == null)
            return;
        if (entry.getInput4Label().trim().equalsIgnoreCase(""))
            return;

        String hint4 = entry.getInput4Label();
        MaterialEditText editText4 = (MaterialEditText) LayoutInflater.from(this).inflate(R.layout.layout_edit_text, null);
        editText4.setHint("" + hint4);
        inputContainer.addView(editText4);
        editText4.addTextChangedListener(inputWatcher);

    }

    /**
     * Checks the supplier and every input first, then that the amount is not blank. Only the
     * payment path needs the amount; the bill lookup uses validateInputs alone.
     */
    private boolean validateAmount() {

        if (!validateInputs())
            return false;

        if (amountField.getText().toString().trim().equals("")) {
            amountField.setError("Please enter amount.");
            return false;
        }

        return true;
    }

    /**
     * Returns false at the first problem and marks only that view with an error: an unset supplier
     * first, then the first blank field by position. The message uses the label at the same
     * position, so labels "Account" and "Mobile" with an empty second field give "Please enter
     * Mobile". The supplier check reads the spinner text, so any text there counts as a chosen
     * supplier.
     */
    private boolean validateInputs() {

        if (providerSpinner.getText().toString().trim().equals("")) {
            providerSpinner.setError("Please select Electricity Provider.");
            return false;
        }

        FieldConfigEntry entry = providers.get(selectedIndex);
        int count = inputContainer.getChildCount();

        if (count >= 1) {

            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(0);
            if (editText.getText().toString().trim().equals("")) {
                editText.setError("Please enter " + entry.getInput1Label());
                return false;
            }

        }

        if (count >= 2) {

            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(1);
            if (editText.getText().toString().trim().equals("")) {
                editText.setError("Please enter " + entry.getInput2Label());
                return false;
            }

        }

        if (count >= 3) {

            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(2);
            if (editText.getText().toString().trim().equals("")) {
                editText.setError("Please enter " + entry.getInput3Label());
                return false;
            }

        }

        if (count >= 4) {

            MaterialEditText editText = (MaterialEditText) inputContainer.getChildAt(3);
            if (editText.getText().toString().trim().equals("")) {
                editText.setError("Please enter " + entry.getInput4Label());
                return false;
            }

        }

        return true;
    }

    /**
     * Clears the provider, removes the inputs and resets the amount.
     */
    private void resetForm() {

        // With the spinner text cleared, validateInputs fails until a new supplier is picked.
        // selectedIndex keeps its old value.
        providerSpinner.setText("");
        inputContainer.removeAllViews();
        inputContainer.invalidate();

        resetAmount();
    }

    /**
     * Empties the amount, enables it again after a fetched bill locked it, and shows it and
     * Proceed again after a paid bill hid them.
     */
    private void resetAmount() {
        amountField.setText("");
        amountField.setEnabled(true);
        amountField.setVisibility(View.VISIBLE);
        findViewById(R.id.buttonProceed).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the spinner with supplier names in providers order, so spinner position n is providers
     * entry n. An absent or empty list goes to showProviderError instead.
     */
    private void populateProviderAdapter() {

        if (providers == null || providers.size() <= 0) {
            showProviderError();
            return;
        }

        List<String> items = new ArrayList<>();

        for (int index = 0; index < providers.size(); index++) {

            FieldConfigEntry entry = providers.get(index);
            items.add(entry.getSupplierName());

        }

        if (items.size() > 0) {

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                    R.layout.item_dropdown, items);

            providerSpinner.setAdapter(arrayAdapter);
            providerSpinner.setOnItemClickListener(this);

        } else {
            Toast.makeText(this, "Unable to get operator list at this moment.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object response, Response rawResponse, ApiEndpoint endpoint) {
        // The base class sees each reply first. The switch runs only for a non-null response; a
        // null reply from any endpoint is shown as a failure.
        super.onSuccess(response, rawResponse, endpoint);

        if (response != null) {

            switch (endpoint) {

                case BILL_AMOUNT:

                    // isLoading is cleared before any early return, so a blank, zero or refused
                    // amount still lets the next lookup run.
                    isLoading = false;
                    ElectricityBillResponse billResponse = (ElectricityBillResponse) response;

                    // A false status or a blank result leaves the amount field as the user had it.
                    if (!billResponse.getStatus() || billResponse.getResult().trim().equals("")) return;

                    if (billResponse.getResult().trim().equals("0")) return;

                    try {

                        // A result that does not parse as a number, such as any text message, goes
                        // to the catch below and is handled as an already paid bill.
                        Double value = Double.parseDouble(billResponse.getResult());

                        // Only a positive amount is applied: "150" becomes the text "150.0" and
                        // the field is disabled, so the paid amount matches the bill. A negative
                        // value leaves the field alone.
                        if (value == 0.0)
                            return;

                        if (value > 0.0) {
                            amountField.setText("" + value);
                            amountField.setEnabled(false);
                        }

                    } catch (Exception e) {

                        // Hiding the amount and Proceed blocks payment until resetAmount shows
                        // them again, after an input edit or a new supplier pick.
                        Toast.makeText(this, "Bill has already been paid. Thanks", Toast.LENGTH_SHORT).show();
                        findViewById(R.id.etAmount).setVisibility(View.GONE);
                        findViewById(R.id.buttonProceed).setVisibility(View.GONE);

                    }

                    break;

                case BILL_PAYMENT:

                    isLoading = false;
                    // Success is reported only when the status is exactly "1". Any other value,
                    // including "0", shows the failure alert with the server message.
                    ElectricityStatus status = (ElectricityStatus) response;
                    if (!status.getStatus().equals("0") && status.getStatus().equals("1")) {
                        showConfirmDialog("Success", status.getMessage());
                        break;
                    }

                    String message = "Failed - " + status.getMessage();
                    CommonUtils.showAlert(this, message);
                    break;

                case PROVIDER_LIST:
                    providers = ((ElectricityFieldConfig) response).getData();
                    populateProviderAdapter();
                    break;
            }
        } else {
            isLoading = false;
            String message = "Failed - Unable to process at this moment. Please try again later.";
            CommonUtils.showAlert(this, message);
        }
    }

    /**
     * Collects the fields shared by the lookup and the payment: the saved credentials, the trimmed
     * inputs by position, and the supplier name. Input1 needs at least one field in
     * inputContainer. Missing later fields are sent as empty strings, so a two-field supplier
     * sends Input3 and Input4 as "".
     */
    public HashMap<String, String> buildPaymentParams() {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");

        params.put("username", "" + helper.getString("Key_UserID"));
        params.put("password", "" + helper.getString("Key_Password"));

        params.put("Input1", "" +
                ((MaterialEditText) inputContainer.getChildAt(0)).getText().toString().trim());


        params.put("Input2", (inputContainer.getChildCount() > 1 ? "" +
                ((MaterialEditText) inputContainer.getChildAt(1)).getText().toString().trim() : ""));

        params.put("Input3", (inputContainer.getChildCount() > 2 ? "" +
                ((MaterialEditText) inputContainer.getChildAt(2)).getText().toString().trim() : ""));

        params.put("Input4", (inputContainer.getChildCount() > 3 ? "" +
                ((MaterialEditText) inputContainer.getChildAt(3)).getText().toString().trim() : ""));

        // The supplier is sent by its display name from the spinner text, not by index.
        params.put("Supplier", providerSpinner.getText().toString().trim());

        return params;
    }

    @Override
    public void onClick(View view) {
        // isLoading blocks a second request while one is running. It is cleared on validation
        // failure here and when the payment's reply arrives in onSuccess.
        if (isLoading) return;
        isLoading = true;
        if (!validateAmount()) {
            isLoading = false;
            return;
        }
        HashMap<String, String> params = buildPaymentParams();
        // Bill_Amount is added only here, so the lookup request never carries it. The amount text
        // is sent untrimmed.
        params.put("Bill_Amount", "" + amountField.getText().toString());
        String domainName = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.payB2BElectricityBill(accessToken, domainName, params, new ProgressCallback<>(this, this,
                true, null, "", ApiEndpoint.BILL_PAYMENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity_bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        providerSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerSelectElectricityBoard);
        amountField = (MaterialEditText) findViewById(R.id.etAmount);
        amountField.setOnFocusChangeListener(this);

        providerSpinner.setHint("Select Electricity Provider");
        providerSpinner.setOnItemClickListener(this);
        // The spinner gets an empty adapter and its listener before the supplier request starts;
        // the reply fills it later.
        setEmptyProviderAdapter();

        findViewById(R.id.buttonProceed).setOnClickListener(this);

        loadProviders();

        setActionBarColor("Electricity Bill payment");
        loadLogo();
        setBackgroundColors(new int[]{
                R.id.buttonProceed
        });
        setButtonColors(new int[]{
                R.id.tvProceed
        });
    }

    /**
     * Looks up the bill when the amount field gains focus, but only once the supplier and every
     * input are filled and no request is running. Losing focus does nothing. The reply is handled
     * under BILL_AMOUNT.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (!hasFocus) return;
        // Validation runs before the isLoading check, so each focus may mark a blank input with an
        // error even while a request is running.
        if (!validateInputs()) return;
        if (isLoading) return;
        isLoading = true;

        HashMap<String, String> params = buildPaymentParams();

        String domainName = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getElectricityBillAmount(accessToken, domainName, params,
                new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.BILL_AMOUNT));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Field layout follows the chosen provider; old inputs and the last bill's amount are
        // discarded.
        selectedIndex = position;
        // showInputFields reads selectedIndex, so selectedIndex must be assigned first.
        showInputFields();
        resetAmount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

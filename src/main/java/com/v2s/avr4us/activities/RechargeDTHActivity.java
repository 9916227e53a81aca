/*
 * Runs the DTH recharge screen: onCreate requests the operator list, and the shared onSuccess
 * callback fills the spinner with a "Select Operator" placeholder at row 0 followed by the
 * operators. The spinner row chosen is kept in selectedOperatorPosition, and every lookup into
 * operators subtracts one from it to skip the placeholder. Picking an operator and typing a long
 * enough number reveal the "View Plans" and "View Customer Info" links. Proceed validates the
 * inputs, asks for confirmation and then posts the recharge. The operator-list, customer-info and
 * recharge requests all report back through onSuccess/onFailure, which branch on the ApiEndpoint
 * tag and clear the inherited isLoading flag.
 */
package com.v2s.avr4us.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.DTHOperatorModel;
import com.v2s.avr4us.models.DthCustomerInfo;
import com.v2s.avr4us.models.PlanResponseModel;
import com.v2s.avr4us.models.RechargeResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RechargeDTHActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    public static final String TAG=RechargeDTHActivity.class.getCanonicalName();
    private EditText numberInput;
    private EditText amountInput;
    private MaterialBetterSpinner operatorSpinner;
    /**
     * Server-supplied operators; element i is shown at spinner row i+1 because row 0 is the
     * placeholder. Null until the operator list arrives.
     */
    private List<DTHOperatorModel.Datum> operators;
    /**
     * Spinner row last tapped. Row 0 is the placeholder, and the default of 0 also means nothing
     * has been picked yet, so callers treat any value <= 0 as "no operator".
     */
    private int selectedOperatorPosition;


    /**
     * Yes starts the recharge, which guards itself with isLoading. No dismisses the dialog and
     * re-enables the proceed button so the user can edit and retry.
     */
    private void showConfirmDialog(Spanned message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
         builder.setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        initiateRecharge();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                findViewById(R.id.buttonProceedToRecharge).setEnabled(true);
            }
        }).show();
    }

    /**
     * Fills the layout_dth_customer_info view from the response and shows it in a dialog that only
     * its own OK/Cancel buttons close. Null data ends with a toast and no dialog.
     */
    private void showCustomerInfoDialog(DthCustomerInfo.Data data)
    {
        if(data==null)
        {
            CommonUtils.showToast(this, "Data not available for this user. Please check your credentials.");
            return;
        }
        // Converts the spinner row to a list index, e.g. row 2 -> operators.get(1). This assumes
        // an operator row is selected, which holds because the link that triggers this lookup is
        // only visible when selectedOperatorPosition > 0.
        final int selectedPosition = selectedOperatorPosition -1;
        String operatorSelected = operators.get(selectedPosition).getOperatorName();
        String numberEntered = numberInput.getText().toString().trim();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
        dialogBuilder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.layout_dth_customer_info, null);
        dialogBuilder.setView(view);
        ((TextView)view.findViewById(R.id.tvOperatorCustId)).setText(operatorSelected+" : " + numberEntered);
        ((TextView)view.findViewById(R.id.tvName)).setText(data.getCustomerName());
        ((TextView)view.findViewById(R.id.tvNextRechargeDate)).setText(data.getCustomerNextRecharge());
        ((TextView)view.findViewById(R.id.tvBalance)).setText(data.getCustomerBalance());
        ((TextView)view.findViewById(R.id.tvRechargeAmount)).setText(data.getCustomerMonthlyRecharge());
        ((TextView)view.findViewById(R.id.tvPlanName)).setText(data.getCustomerPlanName());
        TextView statusTextView = (TextView) view.findViewById(R.id.tvStatus);
        statusTextView.setText(data.getCustomerDthConnectionStatus());

        // Any status other than "Active" (case-insensitive), such as "Deactive" or an empty
        // string, gets the error colour.
        if(data.getCustomerDthConnectionStatus().equalsIgnoreCase("Active"))
            statusTextView.setTextColor(getResources().getColor(R.color.active));
        else
            statusTextView.setTextColor(getResources().getColor(R.color.errorColor));

        // The server-provided colour is stored without '#', so it is prefixed before parsing.
        // White is used for text only when the preference is absent.
        String colorHex="#"+ PreferenceHelper.getInstance(this).getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "FFFFFF");

        // Set all the text colors.

        int textColor = Color.parseColor(colorHex);
        ((TextView)view.findViewById(R.id.tvTitle)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvName)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvOperatorCustId)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvBalance)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvNextRechargeDate)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvRechargeAmount)).setTextColor(textColor);
        ((TextView)view.findViewById(R.id.tvPlanName)).setTextColor(textColor);

        // The dialog is created before the button listeners are wired so that both click handlers
        // can capture and dismiss this instance.
        final AlertDialog dialog = dialogBuilder.create();

        // Same preference key as the text colour but with a different fallback, so the buttons
        // differ from the text only when the key is missing.
        colorHex = "#"+PreferenceHelper.getInstance(this).getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "222cbc");

        View btnOk = view.findViewById(R.id.btnOk);
        View btnCancel = view.findViewById(R.id.btnCancel);
        btnOk.setBackgroundColor(Color.parseColor(colorHex));
        btnCancel.setBackgroundColor(Color.parseColor(colorHex));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the customer-info link only when the caller asks for it and a real operator row is
     * selected. The click listener is re-attached on every call, which is harmless because it is
     * always this activity.
     */
    private void setCustomerInfoVisible(boolean flag)
    {
        TextView textViewCustomerInfo = (TextView) findViewById(R.id.tvViewCustomerInfo);
        textViewCustomerInfo.setOnClickListener(this);
        if(flag && selectedOperatorPosition>0)
            textViewCustomerInfo.setVisibility(View.VISIBLE);
        else
            textViewCustomerInfo.setVisibility(View.GONE);
    }

    private void addNumberWatcher()
    {
       this.numberInput.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Threshold is more than four characters: "12345" shows the link and "1234" hides
                // it. The check runs on every edit, including deletions.
                if(charSequence.length()>4)
                    setCustomerInfoVisible(true);
                else
                    setCustomerInfoVisible(false);
           }

           @Override
           public void afterTextChanged(Editable editable) {

           }
       });
    }

    /**
     * The endpoint tag passed to ProgressCallback is what lets onSuccess route the reply to
     * populateOperatorList.
     */
    private void fetchDthOperators()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getDTHOperators(accessToken,domain,params,
                new ProgressCallback<>(this,this,true,null,"", ApiEndpoint.DTH_OPERATOR_LIST));
    }

    private void populateOperatorList()
    {
        // A null or empty operator list falls back to a placeholder-only spinner plus a toast, so
        // the user cannot pick a non-existent row.
        if(operators==null || operators.size()<=0)
        {
            resetOperatorAdapter();
            return;
        }

        List<String> operatorNames = new ArrayList<String>();
        // The placeholder at index 0 is the reason every operators lookup elsewhere uses position
        // - 1.
        operatorNames.add("Select Operator");
        for(int index=0; index < operators.size(); index++)
            operatorNames.add(operators.get(index).getOperatorName());

        if(operatorNames.size()<=1)
        {
            Toast.makeText(this,"Unable too get operator list at this moment.",Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, operatorNames);

        this.operatorSpinner.setAdapter(adapter);

        operatorSpinner.setOnItemClickListener(this);
    }

    /**
     * Leaves only the placeholder row. Any later tap therefore yields position 0, which validation
     * and onItemClick both treat as "no operator".
     */
    private void resetOperatorAdapter()
    {
        List<String> operatorNames = new ArrayList<String>();
        operatorNames.add("Select Operator");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, operatorNames);
        operatorSpinner.setAdapter(adapter);
        Toast.makeText(this,"Unable to get operator list at this moment.",Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order and stop at the first failure, putting the error on that field. For
     * example, "123" fails the length check, while "1234" passes it even though the customer-info
     * link needs five characters.
     */
    private boolean validateInputs()
    {
        if(numberInput.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(numberInput,this);
            numberInput.setError("Please enter DTH number.");
            return false;
        }

        if(numberInput.getText().toString().trim().length()<4)
        {
            CommonUtils.hideKeyboard(numberInput,this);
            numberInput.setError("Please enter valid DTH number.");
            return false;
        }

        // Catches an untouched spinner whose text is still empty. Choosing the placeholder fills
        // the text with "Select Operator", so that case is left to the position check below.
        if(operatorSpinner.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(numberInput,this);
            operatorSpinner.setError("Please select DTH operator.");
            return false;
        }

        if(amountInput.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(amountInput,this);
            amountInput.setError("Please enter amount.");
            return false;
        }

        if(selectedOperatorPosition<=0)
        {
            CommonUtils.hideKeyboard(amountInput,this);
            operatorSpinner.setError("Please select operator first.");
            return false;
        }
        return true;
    }

    private void onProceedClicked()
    {
        if(!validateInputs())
            return;

        showRechargeConfirmation();
    }

    /**
     * isLoading stops a second confirmation from sending a duplicate request. It and the disabled
     * button are only reset in onSuccess/onFailure.
     */
    private void initiateRecharge()
    {
        if(isLoading)
            return;

        isLoading = true;
        findViewById(R.id.buttonProceedToRecharge).setEnabled(false);

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username",preferenceHelper.getString("Key_UserID")+"");
        params.put("password",preferenceHelper.getString("Key_Password")+"");
        // The number and amount are sent untrimmed here, although the confirmation message showed
        // trimmed values.
        params.put("MobileNumber", ((EditText)findViewById(R.id.etNumber)).getText().toString()+""); //Entered dth number.
        params.put("Amount", ((EditText)findViewById(R.id.etRechargeAmount)).getText().toString()+""); // Entered amount.

        // Same row-to-index offset as elsewhere; validation has already ensured
        // selectedOperatorPosition >= 1.
        DTHOperatorModel.Datum model = this.operators.get(selectedOperatorPosition -1);

        params.put("OpType","DTH");
        params.put("OpCode",model.getOpCode()+"");
        params.put("Provider",model.getOperatorName()+"");

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.initiateB2bRechargeTransaction(accessToken,domain,params,
                new ProgressCallback<>(this,this,true,null,"", ApiEndpoint.B2B_RECHARGE_TRANSACTION));
    }

    private void showRechargeConfirmation()
    {
        String operatorName = this.operators.get(selectedOperatorPosition -1).getOperatorName();
        String consumerNumber = ((EditText)findViewById(R.id.etNumber)).getText().toString().trim();
        String price = ((EditText)findViewById(R.id.etRechargeAmount)).getText().toString().trim();

        // Html.fromHtml turns the <b> tag into bold styling, e.g. "Are you sure for recharge of Rs
        // 299 for 12345 (OperatorName) ?" with everything from "Rs" onward bold.
        String message = "Are you sure for recharge of <b>Rs "+price+" for "+consumerNumber+" ("+operatorName+") ?</b>";
        showConfirmDialog(Html.fromHtml(message));
    }

    /**
     * Sends the selected operator's name and the trimmed number as Customer_ID. The reply arrives
     * in onSuccess under GET_DTH_CUSTOMER_INFO, and failures are toasted in onFailure.
     */
    private void fetchCustomerInfo()
    {
        int position = this.selectedOperatorPosition-1;
        final String operatorName = operators.get(position).getOperatorName();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username",preferenceHelper.getString("Key_UserID")+"");
        params.put("password",preferenceHelper.getString("Key_Password")+"");
        params.put("Operator",operatorName);
        params.put("Customer_ID", this.numberInput.getText().toString().trim()+"");

        String domain = preferenceHelper.getString("APP_DOMAIN_NAME");
        RetrofitRequest.getDTHCustomerInfo(accessToken,domain,params,
                new ProgressCallback<>(this,this,true,null,"", ApiEndpoint.GET_DTH_CUSTOMER_INFO));

    }

    @Override
    public void onSuccess(Object responseModel, Response response, ApiEndpoint endpoint)
    {
        super.onSuccess(responseModel, response, endpoint);
        // Reset for every endpoint, not only the recharge, so the proceed button is enabled again
        // after operator-list and customer-info replies too.
        isLoading = false;
        findViewById(R.id.buttonProceedToRecharge).setEnabled(true);

        if (responseModel == null)
        {
            CommonUtils.showAlert(this, "Unable to process at this moment. Please try again later.");
            return;
        }
        else if (endpoint.equals(ApiEndpoint.DTH_OPERATOR_LIST))
        {
            DTHOperatorModel model = (DTHOperatorModel) responseModel;
            this.operators = model.getData();
            populateOperatorList();
        }
        else if (endpoint.equals(ApiEndpoint.B2B_RECHARGE_TRANSACTION))
        {
            RechargeResponseModel model = (RechargeResponseModel) responseModel;

            String message = model.getMSG();
            // Status "0" shows the server message and keeps the screen open for another try. "1"
            // shows the message, or a default when it is blank, and closes the activity. Any other
            // status just shows the message.
            if(model.getStatus().equals("0"))
            {
                CommonUtils.showAlert(this,message);
                return;
            }
            else if(model.getStatus().equals("1"))
            {
                CommonUtils.showAlert(this,message==null || message.trim().equals("")?"Recharge successfull.":message);
                finish();
            }
            else
                CommonUtils.showAlert(this,message);
        }
        else if(endpoint.equals(ApiEndpoint.GET_DTH_CUSTOMER_INFO))
        {
            DthCustomerInfo result = (DthCustomerInfo) responseModel;
            showCustomerInfoDialog(result.getData());
        }
    }

    @Override
    public void onFailure(RetrofitError error, ApiEndpoint endpoint)
    {
        // Generic failure handling is left to the superclass. Only the customer-info request adds
        // its own toast here.
        super.onFailure(error, endpoint);
        isLoading = false;
        findViewById(R.id.buttonProceedToRecharge).setEnabled(true);

        if(endpoint.equals(ApiEndpoint.GET_DTH_CUSTOMER_INFO)) {
            Toast.makeText(this,"Customer information not available. Please check your credentials.",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1005 matches the request code used when opening ViewPlanActivity. The chosen plan's
        // amount is copied into the amount field.
        if(requestCode==1005 && resultCode== Activity.RESULT_OK && data!=null)
        {
            PlanResponseModel.Data plan = (PlanResponseModel.Data) data.getSerializableExtra("PLAN_DETAILS");
            amountInput.setText(plan.getAmount()+"");
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
             case R.id.buttonProceedToRecharge:
                 onProceedClicked();
                 break;

            case R.id.tvViewPlans:
                // Reachable only when the plans link is visible, which onItemClick allows only for
                // positions > 0, so the index is never -1 from this path.
                int position = this.selectedOperatorPosition-1;
                String operatorName = operators.get(position).getOperatorName();

                Intent intent = new Intent(this, ViewPlanActivity.class);
                intent.putExtra("OPERATOR_SELECTED", operatorName);
                // Asks the plan screen for non-prepaid plans for the chosen operator name.
                intent.putExtra("IS_FOR_PREPAID",false);
                startActivityForResult(intent, 1005);
                break;

            case R.id.tvViewCustomerInfo:
                fetchCustomerInfo();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_recharge_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views are bound before the operator request is made so the callbacks find the fields
        // already set.
        this.numberInput = (EditText) findViewById(R.id.etNumber);
        this.numberInput.setHint("DTH Number");
        this.amountInput = (EditText) findViewById(R.id.etRechargeAmount);
        this.operatorSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerOperator);
        this.operatorSpinner.setOnItemClickListener(this);

        findViewById(R.id.buttonProceedToRecharge).setOnClickListener(this);

        fetchDthOperators();

        setActionBarColor("DTH Recharge ");
        loadLogo();
        // Views that receive the server theme background. The customer-info and plans links start
        // hidden and are shown later by the watcher and the selection handler.
        int backgroundViewIds[] = {R.id.buttonProceedToRecharge, R.id.tvViewPlans,R.id.tvViewCustomerInfo};
        setBackgroundColors(backgroundViewIds);

        int buttonViewIds[] = {R.id.tvProceedToRecharge, R.id.tvViewPlans,R.id.tvViewCustomerInfo};
        setButtonColors(buttonViewIds);

        addNumberWatcher();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        // Stores the raw spinner row; 0 means the placeholder was picked.
        selectedOperatorPosition = position;
        // Recolours the first child view of the spinner list white.
        TextView tv = (TextView) adapter.getChildAt(0);
        if(tv!=null)
            tv.setTextColor(Color.WHITE);

        // Choosing the placeholder hides both links, so plan and customer lookups can only run
        // with a real operator.
        if(selectedOperatorPosition<=0) {
            findViewById(R.id.tvViewPlans).setVisibility(View.GONE);
            setCustomerInfoVisible(false);
        }
        else
        {
            TextView viewPlans = (TextView) findViewById(R.id.tvViewPlans);
            viewPlans.setVisibility(View.VISIBLE);
            viewPlans.setText("View Plans For "+operators.get(position-1).getOperatorName());
            viewPlans.setOnClickListener(this);
            // Uses the same "more than four characters" rule as the number watcher, so the link
            // appears no matter whether the operator or the number is entered first.
            if(this.numberInput.getText().toString().trim().length()>4)
                setCustomerInfoVisible(true);
        }
    }
}

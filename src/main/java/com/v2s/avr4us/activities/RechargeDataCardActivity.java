/*
 * Runs the datacard recharge screen: onCreate requests the operator list, and onSuccess fills the
 * spinner with a "Select Operator" placeholder at row 0 followed by the operator names. The chosen
 * row is kept in selectedOperatorPosition, and lookups into operators subtract one to skip the
 * placeholder. The proceed button validates the number, operator and amount, shows a confirmation,
 * and on Yes posts a recharge typed "Datacard". Both requests report through the shared
 * onSuccess/onFailure callbacks, which branch on the ApiEndpoint tag, re-enable the button and
 * clear the inherited isLoading flag.
 */
package com.v2s.avr4us.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.DataCardOperatorModel;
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

public class RechargeDataCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    private EditText numberInput;
    private EditText amountInput;
    private MaterialBetterSpinner operatorSpinner;
    /**
     * Server-supplied operators; element i appears at spinner row i+1. Null until the list
     * arrives.
     */
    private List<DataCardOperatorModel.Datum> operators;
    /**
     * Last spinner row tapped; 0 is both the placeholder and the initial value.
     */
    private int selectedOperatorPosition;


    /**
     * Yes triggers initiateRecharge. No closes the dialog and re-enables the proceed button.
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

    private void fetchDataCardOperators()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getDataCardOperators(accessToken,domain,params,
                new ProgressCallback<>(this,this,true,null,"", ApiEndpoint.DATA_CARD_OPERATOR_LIST));
    }

    private void populateOperatorList()
    {
        // A null or empty list leaves a placeholder-only spinner and shows a toast.
        if(operators==null || operators.size()<=0)
        {
            resetOperatorAdapter();
            return;
        }

        List<String> operatorNames = new ArrayList<String>();
        // The placeholder at row 0 is why lookups elsewhere use selectedOperatorPosition - 1.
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

    private void resetOperatorAdapter()
    {
        List<String> operatorNames = new ArrayList<String>();
        operatorNames.add("Select Operator");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, operatorNames);
        operatorSpinner.setAdapter(adapter);
        Toast.makeText(this,"Unable to get operator list at this moment.",Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops at the first failing check and flags that field. The number must be at least 10
     * characters, so "123456789" is rejected and "1234567890" passes.
     */
    private boolean validateInputs()
    {
        if(numberInput.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(numberInput,this);
            numberInput.setError("Please enter State Card number.");
            return false;
        }

        if(numberInput.getText().toString().trim().length()<10)
        {
            CommonUtils.hideKeyboard(numberInput,this);
            numberInput.setError("Please enter valid State Card number.");
            return false;
        }

        // An untouched spinner has empty text. Picking the placeholder is caught later by the
        // position check.
        if(operatorSpinner.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(numberInput,this);
            operatorSpinner.setError("Please select State Card operator.");
            return false;
        }

        if(amountInput.getText().toString().trim().equals("")){
            CommonUtils.hideKeyboard(amountInput,this);
            amountInput.setError("Please enter amount.");
            return false;
        }

        // The amount is parsed as an integer and must not exceed 10000: "10000" passes and "10001"
        // is rejected.
        if(Integer.parseInt(amountInput.getText().toString().trim())>10000){
            CommonUtils.hideKeyboard(amountInput,this);
            amountInput.setError("Please enter valid amount.");
            return false;
        }

        if(selectedOperatorPosition<=0)
        {
            CommonUtils.hideKeyboard(amountInput,this);
            operatorSpinner.setError("Please select operator.");
            return false;
        }
        return true;
    }

    /**
     * Only the proceed button registers this listener, so every click is handled as a proceed
     * request.
     */
    @Override
    public void onClick(View view)
    {
        if(!validateInputs())
            return;

        showRechargeConfirmation();
    }

    private void showRechargeConfirmation()
    {
        // Maps the spinner row to a list index, e.g. row 3 -> operators.get(2). Validation has
        // already required a row of at least 1.
        String operatorName = this.operators.get(selectedOperatorPosition -1).getOperatorName();
        String consumerNumber = ((EditText)findViewById(R.id.etNumber)).getText().toString().trim();
        String price = ((EditText)findViewById(R.id.etRechargeAmount)).getText().toString().trim();

        String message = "Are you sure for recharge of <b>Rs "+price+" for "+consumerNumber+" ("+operatorName+") ?</b>";
        showConfirmDialog(Html.fromHtml(message));
    }

    private void initiateRecharge()
    {
        // Blocks a second submission while a request is pending. The flag is cleared in
        // onSuccess/onFailure.
        if(isLoading)
            return;
        isLoading = true;

        findViewById(R.id.buttonProceedToRecharge).setEnabled(false);
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username",preferenceHelper.getString("Key_UserID")+"");
        params.put("password",preferenceHelper.getString("Key_Password")+"");
        // Unlike the DTH screen, the number and amount are trimmed before sending.
        params.put("MobileNumber", ((EditText)findViewById(R.id.etNumber)).getText().toString().trim()+""); //Entered datacard number.
        params.put("Amount", ((EditText)findViewById(R.id.etRechargeAmount)).getText().toString().trim()+""); // Entered amount.

        DataCardOperatorModel.Datum model = this.operators.get(selectedOperatorPosition -1);

        params.put("OpType","Datacard");
        params.put("OpCode",model.getOpCode()+"");
        params.put("Provider",model.getOperatorName()+"");

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.initiateB2bRechargeTransaction(accessToken,domain,params,
                new ProgressCallback<>(this,this,true,null,"", ApiEndpoint.B2B_RECHARGE_TRANSACTION));
    }

    @Override
    public void onSuccess(Object responseModel, Response response, ApiEndpoint endpoint)
    {
        super.onSuccess(responseModel, response, endpoint);
        findViewById(R.id.buttonProceedToRecharge).setEnabled(true);
        isLoading = false;

        if (responseModel == null)
        {
            CommonUtils.showAlert(this, "Unable to process at this moment. Please try again later.");
            return;
        }
        else if (endpoint.equals(ApiEndpoint.DATA_CARD_OPERATOR_LIST))
        {
            DataCardOperatorModel model = (DataCardOperatorModel) responseModel;
            this.operators = model.getData();
            populateOperatorList();
        }

        // A separate if, not an else-if. Because each endpoint matches at most one branch, the
        // operator-list reply never enters this block.
        if (endpoint.equals(ApiEndpoint.B2B_RECHARGE_TRANSACTION))
        {
            RechargeResponseModel model = (RechargeResponseModel) responseModel;

            String message = model.getMSG();
            // Status "0" shows the message and stays open. "1" shows the message, or a default
            // when it is blank, and then finishes. Any other value only shows the message.
            if(model.getStatus().equals("0"))
            {
                CommonUtils.showAlert(this,message);
            }
            else if(model.getStatus().equals("1"))
            {
                CommonUtils.showAlert(this,message==null || message.trim().equals("")?"Recharge successfull.":message);
                finish();
            }
            else
                CommonUtils.showAlert(this,message);
        }
    }

    @Override
    public void onFailure(RetrofitError error, ApiEndpoint endpoint)
    {
        // A failed operator request still leaves a placeholder-only spinner, so the selection
        // logic keeps working.
        if (endpoint.equals(ApiEndpoint.DATA_CARD_OPERATOR_LIST))
            resetOperatorAdapter();
        isLoading = false;
        findViewById(R.id.buttonProceedToRecharge).setEnabled(true);
        // NETWORK and UNEXPECTED failures get fixed messages. Other kinds, such as an HTTP error,
        // append the error text directly after "Failed" with no separator.
        if(error.getKind()== RetrofitError.Kind.NETWORK)
            CommonUtils.showAlert(this,"No network connection");
        else if(error.getKind()==RetrofitError.Kind.UNEXPECTED)
            CommonUtils.showAlert(this,"An un-expected error occurred. Please try again later");
        else
            CommonUtils.showAlert(this,"Failed"+error.getMessage());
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

        this.numberInput = (EditText) findViewById(R.id.etNumber);
        this.numberInput.setHint("Datacard Number");
        this.amountInput = (EditText) findViewById(R.id.etRechargeAmount);
        this.operatorSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerOperator);
        // Registered here and again in populateOperatorList, which replaces the adapter.
        this.operatorSpinner.setOnItemClickListener(this);

        findViewById(R.id.buttonProceedToRecharge).setOnClickListener(this);

        fetchDataCardOperators();

        setActionBarColor("Datacard Recharge");
        loadLogo();
        // Only the proceed button is themed, since this screen has no plans or customer-info
        // links.
        int backgroundViewIds[] = {R.id.buttonProceedToRecharge};
        setBackgroundColors(backgroundViewIds);

        int buttonViewIds[] = {R.id.tvProceedToRecharge};
        setButtonColors(buttonViewIds);
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
        // Only records the row; there are no dependent links to show or hide on this screen.
        selectedOperatorPosition = position;
        TextView tv = (TextView) adapter.getChildAt(0);
        if(tv!=null)
            tv.setTextColor(Color.WHITE);
    }
}

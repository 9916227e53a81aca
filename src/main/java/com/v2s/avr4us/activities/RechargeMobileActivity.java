/*
 * Runs a prepaid recharge or a postpaid bill payment for one mobile number. The static isPostpaid
 * flag picks the mode in onCreate, which fetches the matching operator list. The reply in
 * onSuccess fills the operator spinner with a "Select Operator" prompt at position 0, so each
 * spinner position maps to operator-list index position minus one. Proceeding validates the fields
 * and shows a confirmation dialog; only its Yes button calls initiateRecharge, and that request's
 * reply or failure re-enables the proceed button. The number can come from a contact pick (request
 * 101), and for prepaid the amount can come from a plan chosen in ViewPlanActivity (request 1005).
 */
package com.v2s.avr4us.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.PlanResponseModel;
import com.v2s.avr4us.models.PrepaidMobileOperatorsModel;
import com.v2s.avr4us.models.RechargeResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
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

public class RechargeMobileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private MaterialEditText numberField;
	private MaterialEditText amountField;
	private MaterialBetterSpinner operatorSpinner;

	/**
	 * Operator lists as returned by the server. Only the list for the current mode is fetched, so
	 * the other stays null.
	 */
	private List<PrepaidMobileOperatorsModel.Datum> postpaidOperators;
	private List<PrepaidMobileOperatorsModel.Datum> prepaidOperators;

	/**
	 * True for prepaid mode; onCreate sets it false when isPostpaid is set. It picks which
	 * operator list and which OpType the recharge uses.
	 */
	private boolean isPrepaid = true;
	/**
	 * Spinner position of the chosen operator, where 0 means the prompt is still selected. The
	 * list index is this value minus one, so position 2 selects the operator at index 1.
	 */
	private int selectedOperatorPosition;
	/**
	 * Static, so it is shared by all instances and keeps its value across launches. It is read
	 * only in onCreate and is not reset here.
	 */
	public static boolean isPostpaid;

	public static final String TAG = RechargeMobileActivity.class.getCanonicalName();

	/**
	 * Resolves a picked contact URI to a mobile number in two queries: first the contact's _ID,
	 * then the Phone rows for that ID whose type is TYPE_MOBILE. It returns the number from the
	 * first matching row, or null when no mobile-type row exists.
	 */
	private String getPhoneFromContact(Uri contactUri)
	{
		// getting contacts ID
		Cursor cursor = getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

		String id = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)) : null;
		cursor.close();

		Log.d(TAG, "Contact ID: " + id);
		// Using the contact ID now we will get contact phone number
		Cursor phoneCursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DATA},
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
						ContactsContract.CommonDataKinds.Phone.TYPE + " = " +
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
				new String[]{id},
				null);

		String phoneNumber = phoneCursor.moveToFirst() ? phoneCursor.getString(phoneCursor.getColumnIndex
				(ContactsContract.CommonDataKinds.Phone.DATA)) : null;

		phoneCursor.close();

		return phoneNumber;
	}

	/**
	 * Yes starts the recharge; No dismisses the dialog and re-enables the proceed button.
	 */
	private void showConfirmDialog(Spanned message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		alertDialogBuilder
				.setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						initiateRecharge();
					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						findViewById(R.id.buttonProceedToRecharge).setEnabled(true);
					}
				}).show();
	}

	/**
	 * A null list, or one that yields only the prompt because it holds no operators, falls back to
	 * the error adapter. Either way the spinner always has at least the prompt.
	 */
	private void populateOperators(List<PrepaidMobileOperatorsModel.Datum> operators)
	{
		if (operators == null)
		{
			showOperatorLoadError();
			return;
		}

		List<String> operatorNames = buildOperatorNames(operators);
		if (operatorNames.size() <= 1)
		{
			showOperatorLoadError();
			return;
		}

		//Creating the ArrayAdapter instance having the operator list
		ArrayAdapter<String> opAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, operatorNames);

		operatorSpinner.setAdapter(opAdapter);
	}

	/**
	 * Prepends the prompt, so spinner positions are shifted by one from the operator list; three
	 * operators give four entries.
	 */
	private List<String> buildOperatorNames(List<PrepaidMobileOperatorsModel.Datum> operators)
	{
		List<String> operatorList = new ArrayList<>();
		operatorList.add("Select Operator");
		for (int i = 0; i < operators.size(); i++)
		{
			operatorList.add(operators.get(i).getOperatorName());
		}

		return operatorList;
	}

	/**
	 * Username, password and role are sent blank for the operator list. The reply is routed to
	 * onSuccess under POSTPAID_OPERATOR_LIST.
	 */
	private void fetchPostpaidOperators()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("xml_or_json", "json");
		params.put("username", "");
		params.put("password", "");
		params.put("role", "");
		String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

		//call to retrofit
		RetrofitRequest.getPostpaidMobileOperators(accessToken, domain, params,
				new ProgressCallback<PrepaidMobileOperatorsModel>
						(this, this, true, null, "", ApiEndpoints.ApiEndpoint.POSTPAID_OPERATOR_LIST));
	}

	/**
	 * Same as the postpaid fetch, but for the prepaid list, tagged PREPAID_OPERATOR_LIST.
	 */
	private void fetchPrepaidOperators()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("xml_or_json", "json");
		params.put("username", "");
		params.put("password", "");
		params.put("role", "");
		String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

		//call to retrofit
		RetrofitRequest.getPrepaidMobileOperators(accessToken, domain, params,
				new ProgressCallback<PrepaidMobileOperatorsModel>
						(this, this, true, null, "", ApiEndpoints.ApiEndpoint.PREPAID_OPERATOR_LIST));
	}

	private void clearFields()
	{
		((EditText) findViewById(R.id.etNumber)).setText("");
		((EditText) findViewById(R.id.etRechargeAmount)).setText("");
	}

	/**
	 * Leaves only the prompt in the spinner, so no operator can be chosen and validateInput will
	 * reject the operator field.
	 */
	private void showOperatorLoadError()
	{
		List<String> operatorList = new ArrayList<>();
		operatorList.add("Select Operator");
		ArrayAdapter<String> opAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, operatorList);

		operatorSpinner.setAdapter(opAdapter);
		Toast.makeText(this, "Unable to get operator list at this moment.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Checks, in order: the mobile number format (CommonUtils returns an empty string when the
	 * number is valid), that an amount is present, that the amount is at most 10000, and that an
	 * operator past the prompt is chosen. The first failure focuses its field, sets an error on it
	 * and stops; for example, 10000 passes while 10001 fails.
	 */
	private boolean validateInput()
	{
		String message = CommonUtils.validateMobileNumber(numberField.getText().toString().trim());
		if (!message.equals(""))
		{
			CommonUtils.hideKeyboard(numberField, this);
			numberField.requestFocus();
			numberField.setError(message);
			return false;
		}

		if (amountField.getText().toString().trim().equals(""))
		{
			CommonUtils.hideKeyboard(amountField, this);
			amountField.requestFocus();
			amountField.setError("Please enter amount.");
			return false;
		}

		if (Integer.parseInt(amountField.getText().toString().trim()) > 10000)
		{
			CommonUtils.hideKeyboard(amountField, this);
			amountField.requestFocus();
			amountField.setError("Please enter valid amount.");
			return false;
		}

		// Rejects when the spinner shows no text or the prompt at position 0 is still the
		// selection.
		if (operatorSpinner.getText().toString().trim().equals("") || selectedOperatorPosition <= 0)
		{
			CommonUtils.hideKeyboard(numberField, this);
			operatorSpinner.requestFocus();
			operatorSpinner.setError("Please select operator.");
			return false;
		}

		return true;
	}

	/**
	 * Validation must pass before the dialog is built, because buildConfirmation indexes the
	 * operator list with selectedOperatorPosition - 1.
	 */
	private void proceed()
	{
		if (!validateInput())
			return;

		buildConfirmation();
	}

	private void initiateRecharge()
	{
		// isLoading is inherited and blocks a second submission while one is in flight. It and the
		// disabled button are reset in onSuccess and onFailure.
		if (isLoading)
			return;

		isLoading = true;
		findViewById(R.id.buttonProceedToRecharge).setEnabled(false);
		PreferenceHelper helper = PreferenceHelper.getInstance(this);
		HashMap<String, String> params = new HashMap<>();
		params.put("xml_or_json", "json");
		// Each value is concatenated onto an empty string, so a null value becomes the text "null"
		// rather than a null map entry.
		params.put("username", "" + helper.getString("Key_UserID"));
		params.put("password", "" + helper.getString("Key_Password"));
		params.put("MobileNumber", "" + ((EditText) findViewById(R.id.etNumber)).getText().toString().trim());
		params.put("Amount", "" + ((EditText) findViewById(R.id.etRechargeAmount)).getText().toString().trim());

		int selectedIndex = selectedOperatorPosition - 1;
		PrepaidMobileOperatorsModel.Datum item;
		String type;
		if (isPrepaid)
		{
			item = prepaidOperators.get(selectedIndex);
			type = "Prepaid";
		}
		else
		{
			item = postpaidOperators.get(selectedIndex);
			type = "Postpaid";
		}

		params.put("OpType", type);
		params.put("OpCode", "" + item.getOpCode());
		params.put("Provider", "" + item.getOperatorName());

		String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
		//call to retrofit

		RetrofitRequest.initiateB2bRechargeTransaction(accessToken, domain, params,
				new ProgressCallback<RechargeResponseModel>
						(this, this, true, null, "", ApiEndpoints.ApiEndpoint.B2B_RECHARGE_TRANSACTION));
	}

	/**
	 * Builds the bold confirmation text from the same fields initiateRecharge will send. For
	 * example, amount 199 for number 1234567890 with operator X reads "Are you sure for recharge
	 * of Rs 199 for 1234567890 (X) ?".
	 */
	private void buildConfirmation()
	{
		int selectedIndex = selectedOperatorPosition - 1;
		PrepaidMobileOperatorsModel.Datum item;
		if (isPrepaid)
		{
			item = prepaidOperators.get(selectedIndex);
		}
		else
		{
			item = postpaidOperators.get(selectedIndex);
		}

		String operator = item.getOperatorName();
		String number = ((EditText) findViewById(R.id.etNumber)).getText().toString().trim();
		Spanned message = Html.fromHtml("Are you sure for recharge of <b>Rs " + ((EditText) findViewById
				(R.id.etRechargeAmount)).getText().toString().trim() + " for " + number + " (" + operator + ") ?</b>");
		showConfirmDialog(message);
	}

	@Override
	public void onSuccess(Object response, Response clientResponse, ApiEndpoints.ApiEndpoint apiEndpoint)
	{
		super.onSuccess(response, clientResponse, apiEndpoint);
		// Every reply, including operator-list replies, clears the loading flag and re-enables the
		// proceed button before the null check.
		isLoading = false;
		findViewById(R.id.buttonProceedToRecharge).setEnabled(true);

		if (response == null)
		{
			CommonUtils.showAlert(this, "Unable to process at this moment. Please try again later.");
			return;
		}

		// The endpoint tag tells which request this reply belongs to. Operator lists are stored
		// before the spinner is filled, so later index lookups use the same list the spinner
		// shows.
		if (apiEndpoint.equals(ApiEndpoints.ApiEndpoint.PREPAID_OPERATOR_LIST))
		{
			prepaidOperators = ((PrepaidMobileOperatorsModel) response).getData();
			populateOperators(prepaidOperators);
		}
		else if (apiEndpoint.equals(ApiEndpoints.ApiEndpoint.POSTPAID_OPERATOR_LIST))
		{
			postpaidOperators = ((PrepaidMobileOperatorsModel) response).getData();
			populateOperators(postpaidOperators);
		}
		else if (apiEndpoint.equals(ApiEndpoints.ApiEndpoint.B2B_RECHARGE_TRANSACTION))
		{
			RechargeResponseModel model = (RechargeResponseModel) response;

			// Whatever the status, the server's message is shown; only status "1" also clears the
			// number and amount fields.
			if (model.getStatus().equals("0"))
				CommonUtils.showAlert(this, model.getMSG());
			else
			{
				if (model.getStatus().equals("1"))
				{
					CommonUtils.showAlert(this, model.getMSG());
					clearFields();
				}
				else//default is fail case.
					CommonUtils.showAlert(this, model.getMSG());
			}
		}
	}
	@Override
	public void onFailure(RetrofitError error, ApiEndpoints.ApiEndpoint apiEndpoint)
	{
		// Resets the loading state so the user can retry after a network or server error.
		super.onFailure(error, apiEndpoint);
		isLoading = false;
		findViewById(R.id.buttonProceedToRecharge).setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 is the contact picker started from onClick.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK)
		{
			// Get the URI and query the content provider for the phone number
			String number = getPhoneFromContact(data.getData());
			// the picked contact may have no mobile number
			if (number == null)
				return;
			number = number.trim();
			// Numbers longer than 10 characters have their spaces removed and keep only their last
			// 10 characters. For example, "+91 12345 67890" becomes "+911234567890" and then
			// "1234567890"; a number of 10 or fewer characters is used as is.
			if (number.length() > 10)
			{
				number = number.replace(" ", "");
				number = number.substring(number.length() - 10, number.length());
			}
			numberField.setText(number);
		}
		else if (requestCode == 1005 && resultCode == Activity.RESULT_OK && data != null)
		{
			// Request 1005 is ViewPlanActivity. The chosen plan comes back as a serializable
			// PLAN_DETAILS extra, and only its amount is used.
			PlanResponseModel.Data plan = (PlanResponseModel.Data) data.getSerializableExtra("PLAN_DETAILS");
			amountField.setText(plan.getAmount() + "");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.buttonProceedToRecharge:
				proceed();
				break;

			case R.id.btnSelectContacts:
				// The picker opens only when checkPermissions returns true; 101 is passed to
				// checkPermissions as well.
				if (CommonUtils.checkPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 101))
				{
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, 101);
				}
				break;
			case R.id.tvViewPlans:
				String message = CommonUtils.validateMobileNumber(numberField.getText().toString().trim());
				if (!message.equals(""))
				{
					Toast.makeText(this, "Please enter valid mobile number to check plans.", Toast.LENGTH_SHORT).show();
					return;
				}
				// This link is wired up only in prepaid mode with an operator past the prompt (see
				// onItemClick), so the prepaid list is indexed at position minus one.
				int selectedIndex = selectedOperatorPosition - 1;
				String operatorName = prepaidOperators.get(selectedIndex).getOperatorName();
				Intent intent = new Intent(this, ViewPlanActivity.class);
				intent.putExtra("OPERATOR_SELECTED", operatorName);
				intent.putExtra("IS_FOR_PREPAID", true);
				intent.putExtra("MOBILE_NUMBER", numberField.getText().toString().trim());
				startActivityForResult(intent, 1005);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_recharge_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		numberField = (MaterialEditText) findViewById(R.id.etNumber);
		amountField = (MaterialEditText) findViewById(R.id.etRechargeAmount);
		operatorSpinner = (MaterialBetterSpinner) findViewById(R.id.spinnerOperator);
		operatorSpinner.setOnItemClickListener(this);

		String title;
		// Postpaid mode changes the title and hints, clears isPrepaid and fetches the postpaid
		// operators; otherwise the prepaid list is fetched.
		if (isPostpaid)
		{
			title = "Postpaid Payment";
			numberField.setHint("Postpaid Number");
			amountField.setHint("Bill Amount");
			isPrepaid = false;
			fetchPostpaidOperators();
		}
		else
		{
			title = "Prepaid Recharge";
			fetchPrepaidOperators();
		}

		findViewById(R.id.buttonProceedToRecharge).setOnClickListener(this);
		findViewById(R.id.btnSelectContacts).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSelectContacts).setOnClickListener(this);

		setActionBarColor(title);
		loadLogo();

		setBackgroundColors(new int[]{R.id.buttonProceedToRecharge, R.id.tvViewPlans});
		setButtonColors(new int[]{R.id.tvProceedToRecharge, R.id.tvViewPlans});

		numberField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The plans link is shown only in prepaid mode, with an operator chosen and a
				// valid number. An emptied field returns early and leaves the link's visibility as
				// it was.
				if (s.length() == 0)
					return;
				findViewById(R.id.tvViewPlans).setVisibility(isPrepaid && selectedOperatorPosition != 0 && CommonUtils
						.validateMobileNumber(s.toString()).equals("") ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Stores the raw spinner position, where index 0 is the prompt, and recolors the parent's
		// first child view white.
		selectedOperatorPosition = position;
		TextView selectedItem = (TextView) parent.getChildAt(0);
		if (selectedItem != null)
			selectedItem.setTextColor(Color.WHITE);
		// For a real prepaid operator, the plans link is relabelled with that operator's name
		// (position minus one in prepaidOperators) and wired to onClick. It is shown only if the
		// number is already valid; in postpaid mode, or with the prompt selected, the link is
		// hidden.
		if (isPrepaid && position != 0)
		{
			View v = findViewById(R.id.tvViewPlans);
			((TextView) v).setText(Html.fromHtml("<u> Plan For " + prepaidOperators.get(position - 1).getOperatorName
					() + "</u>"));
			v.setOnClickListener(this);
			v.setVisibility(CommonUtils.validateMobileNumber(numberField.getText().toString().trim()).equals("") ?
					View.VISIBLE : View.GONE);
		}
		else
			findViewById(R.id.tvViewPlans).setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		switch (id)
		{
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

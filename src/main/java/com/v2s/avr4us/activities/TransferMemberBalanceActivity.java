/*
 * Screen that lets the signed-in user pick one of their members and move balance to them. onCreate
 * wires the views and calls loadMemberList. The GET_MEMBER_LIST reply fills membersByLabel and the
 * autocomplete dropdown, picking an entry shows that member's details, and the transfer button
 * checks the selection and both amount fields before transferBalance sends the request. Both
 * requests go through RetrofitRequest with a ProgressCallback whose endpoint tag routes the reply
 * back to onSuccess or onFailure here. A successful transfer shows a dialog whose OK button closes
 * the screen.
 */
package com.v2s.avr4us.activities;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.MembersListToTransferBalance;
import com.v2s.avr4us.models.TransferBalanceModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ApiListener;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.Arrays;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransferMemberBalanceActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ApiListener {

    /**
     * Maps each dropdown label, built as mobile + " - " + name, to its member. The autocomplete
     * text is looked up here both when an item is picked and when the transfer is sent, so the
     * text must match a label exactly. When two members share a label, only the one put last is
     * kept.
     */
    final HashMap<String, MembersListToTransferBalance.Data> membersByLabel = new HashMap<>();
    /**
     * -1 means no member has been picked. onItemClick sets it, the clear button resets it, and the
     * transfer button refuses to proceed while it is -1.
     */
    private int selectedPosition = -1;
    private AutoCompleteTextView memberInput;

    /**
     * Fills the details panel for the picked member; memID is shown as given, so callers pass text
     * that already has its prefix. The role line appears only when the saved user type is Master
     * Distributor, compared ignoring case.
     */
    private void showMemberDetails(String memID,
                                   MembersListToTransferBalance.Data member) {
        findViewById(R.id.lMemberDetails).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvMemberName)).setText("Name : " + member.getName());
        ((TextView) findViewById(R.id.tvMemberMobileId)).setText(memID);
        ((TextView) findViewById(R.id.tvMemberBalance)).setText("Balance : " + member.getBalance());
        if (PreferenceHelper.getInstance(this)
                .getString("Key_UserType")
                .equalsIgnoreCase("Master Distributor")) {
            findViewById(R.id.tvMemberRole).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvMemberRole)).setText("Role : " + member.getPost());
        }
    }

    /**
     * Sends the transfer with the saved credentials and domain; the reply arrives in onSuccess
     * under TRANSFER_MEMBER_BALANCE. onClick passes the member's MemID as targetMobileNumber.
     */
    private void transferBalance(String targetMobileNumber, String amount) {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String userId = helper.getString("Key_UserID");
        String password = helper.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        params.put("TargetMobileNumber", targetMobileNumber);
        params.put("Amount", amount);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.transferMemberBalance(accessToken, domain, params, new ProgressCallback<>(
                this, this, true, null, "",
                ApiEndpoints.ApiEndpoint.TRANSFER_MEMBER_BALANCE)
        );
    }

    /**
     * Shows the response text in a title-less dialog. Pressing OK dismisses it and also finishes
     * the activity, so the screen closes after a successful transfer.
     */
    private void showInfoDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog);

        ((TextView) dialog.findViewById(R.id.tvRequestResponse)).setText(message);

        Button dialogButtonOk = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Requests the member list with the saved user ID, password and domain; onSuccess handles the
     * reply under GET_MEMBER_LIST.
     */
    private void loadMemberList() {

        PreferenceHelper helper = PreferenceHelper.getInstance(this);
        String userId = helper.getString("Key_UserID");
        String password = helper.getString("Key_Password");

        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.getMemberList(accessToken, domain, params, new ProgressCallback<>(
                this, this, true, null, "",
                ApiEndpoints.ApiEndpoint.GET_MEMBER_LIST)
        );
    }

    /**
     * check the input field has any text or not. Show clear button if not empty, else hide clear
     * button.
     *
     * @param editText edit text.
     */
    protected void showClearButtonIfNecessary(AutoCompleteTextView editText) {

        // Create the clear button image
        final Drawable clearIcon = getResources().getDrawable(R.drawable.met_ic_clear);
        // setCompoundDrawables uses the drawable's own bounds, so the icon is sized to its
        // intrinsic width and height once here and reused by both listeners below.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // if there is no text, show no icons
        editText.setCompoundDrawables(null, null, editText.getText().toString().equals("")
                ? null : clearIcon, null);

        // When the clear button is pressed
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Is there an X showing?
                if (editText.getCompoundDrawables()[2] == null) {
                    // No clear icon is showing, so the touch is left to the view's normal
                    // handling.
                    return false;
                }

                // Only do this for up touches
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // A touch hits the icon when it lands in an icon-wide strip just inside the right
                // padding. For a 600px field with 20px right padding and a 48px icon, any x above
                // 532 clears the text.
                if (event.getX() > editText.getWidth() - editText.getPaddingRight()
                        - clearIcon.getIntrinsicWidth()) {
                    editText.setText("");
                    editText.setCompoundDrawables(null, null, null, null);

                    // Clearing the text also hides the details panel and drops the selection, so
                    // the transfer button asks for a member again.
                    findViewById(R.id.lMemberDetails).setVisibility(View.GONE);
                    selectedPosition = -1;
                }
                // Returning false lets the view still handle the touch normally.
                return false;
            }
        });

        // Add a TextWatcher for the clear button
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every text change, so the icon appears as soon as there is text
                // and disappears when the field is emptied by typing.
                editText.setCompoundDrawables(null, null, editText.getText().toString().equals("")
                        ? null : clearIcon, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onSuccess(Object object, Response response,
                          ApiEndpoints.ApiEndpoint apiEndpoint) {
        // The base handler runs first; a null body then ends in a generic alert for either
        // endpoint.
        super.onSuccess(object, response, apiEndpoint);
        if (object == null) {
            CommonUtils.showAlert(this, "Unable to process request at this moment. Please try again later.");
            return;
        }
        switch (apiEndpoint) {
            case GET_MEMBER_LIST:
                MembersListToTransferBalance membersList = (MembersListToTransferBalance) object;
                // Any status other than "1" leaves the placeholder dropdown in place without a
                // message.
                if (!membersList.getStatus().equals("1")) {
                    return;
                }

                for (MembersListToTransferBalance.Data member : membersList.getData()) {
                    membersByLabel.put(member.getMobile() + " - " + member.getName(), member);
                }

                // Labels come from the map's key set, so the dropdown follows hash order rather
                // than the server's order, and a duplicate label appears once.
                Object[] members = membersByLabel.keySet().toArray();
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_dropdown_item_1line,
                        Arrays.copyOf(members, members.length, String[].class)
                );

                // Replaces the placeholder adapter and from now on routes picks to onItemClick;
                // the clear-button listeners are attached only once real members exist.
                memberInput.setAdapter(adapter);
                memberInput.setOnItemClickListener(this);

                showClearButtonIfNecessary(memberInput);
                break;

            case TRANSFER_MEMBER_BALANCE:
                TransferBalanceModel model = (TransferBalanceModel) object;
                // Status "1" shows the server message, and the dialog then closes the screen; any
                // other status shows the generic alert and keeps the entered values.
                if (model.getStatus().equals("1")) {
                    showInfoDialog("Info :- " + model.getMSG());
                    return;
                }
                CommonUtils.showAlert(this, "Unable to process request at this moment. Please try again later.");
                break;
        }
    }

    @Override
    public void onFailure(RetrofitError retrofitError, ApiEndpoints.ApiEndpoint apiEndpoint) {

        // Each error kind gets its own alert. The short snackbar is shown only when some view has
        // focus, because Snackbar.make needs a view to anchor to.
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            CommonUtils.showAlert(this, "No network connection");
            if (getCurrentFocus() != null) {
                Snackbar.make(getCurrentFocus(), "No network connection",
                        Snackbar.LENGTH_SHORT).show();
            }

        } else if (retrofitError.getKind() == RetrofitError.Kind.UNEXPECTED) {
            CommonUtils.showAlert(this, "An un-expected error occurred. Please try again later");
            if (getCurrentFocus() != null) {
                Snackbar.make(getCurrentFocus(), "No network connection",
                        Snackbar.LENGTH_SHORT).show();
            }
        } else {
            CommonUtils.showAlert(this, "Failed - " +
                    retrofitError.getMessage());
            if (getCurrentFocus() != null) {
                Snackbar.make(getCurrentFocus(), "No network connection",
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        switch (id) {

            case R.id.lBtnTransfer:

                // Rejects the transfer when nothing has been picked from the dropdown.
                if (selectedPosition == -1) {
                    CommonUtils.hideKeyboard(memberInput, this);
                    memberInput.setError("Please select member.");
                    return;
                }
                String label = memberInput.getText().toString().trim();
                // The member is found from the field's current text rather than from
                // selectedPosition, which only records that a pick happened.
                MembersListToTransferBalance.Data member = membersByLabel.get(label);
                if (member == null) {
                    // the text was edited after a member was picked
                    CommonUtils.hideKeyboard(memberInput, this);
                    memberInput.setError("Please select member.");
                    return;
                }
                String memberId = member.getMemID();

                EditText etAmount = (EditText) findViewById(R.id.etAmount);
                String amount = etAmount.getText().toString();

                // Blank or whitespace-only amounts are rejected, but the untrimmed text is what
                // gets compared and sent.
                if (amount.trim().equals("")) {
                    CommonUtils.hideKeyboard(etAmount, this);
                    etAmount.setError("Please enter amount.");
                    return;
                }

                EditText etCnfAmount = (EditText) findViewById(R.id.etCnfAmount);
                String confirmAmount = etCnfAmount.getText().toString();

                if (confirmAmount.trim().equals("")) {
                    CommonUtils.hideKeyboard(etCnfAmount, this);
                    etCnfAmount.setError("Please enter confirm amount.");
                    return;
                }

                // The two fields are compared as raw strings, so "100" and "100.0" count as a
                // mismatch even though the numbers are equal.
                if (!amount.equals(confirmAmount)) {
                    CommonUtils.hideKeyboard(etCnfAmount, this);
                    etCnfAmount.setError("Amount mismatch.");
                    return;
                }

                // amount is sent exactly as typed.
                transferBalance(memberId, amount);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_balance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.lBtnTransfer).setOnClickListener(this);

        // Until the member list arrives, the dropdown holds only the "Select Member" placeholder;
        // a threshold of 1 starts suggestions after one typed character.
        memberInput = (AutoCompleteTextView) findViewById(R.id.etTransactionId);
        String[] membersLabels = new String[]{"Select Member"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, membersLabels
        );
        memberInput.setAdapter(adapter);
        memberInput.setThreshold(1);

        // Tapping the field opens the full dropdown without any typing.
        memberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberInput.showDropDown();
            }
        });

        loadLogo();
        setActionBarColor("Transfer Member Balance");

        setBackgroundColors(new int[]{R.id.lBtnTransfer});
        setButtonColors(new int[]{R.id.tvTransfer});

        // The member list is requested last, after the views it fills are set up.
        loadMemberList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records that a pick happened. The member is then looked up by the text the pick put into
        // the field, which is the chosen label.
        selectedPosition = position;
        String label = memberInput.getText().toString().trim();
        MembersListToTransferBalance.Data member = membersByLabel.get(label);
        // The prefix is added here because showMemberDetails displays the ID text as given.
        showMemberDetails("Member Id : " + member.getMemID(), member);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

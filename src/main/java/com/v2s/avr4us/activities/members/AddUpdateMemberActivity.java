/*
 * Shows one form that either registers a new member or edits an existing one. The mode is chosen
 * in onCreate by whether the launching intent carries IS_UPDATING. In update mode the passed
 * member details fill the form before the state and group lists are requested. Those two replies
 * and the reply to the add or update call all come back through onSuccess, told apart by endpoint.
 * Radio listeners keep gender and status in fields that the request builders read. The button
 * validates the fields, sends the matching request, and on a nonzero reply status shows the server
 * message and closes, returning RESULT_OK when updating.
 */
package com.v2s.avr4us.activities.members;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.GroupsModel;
import com.v2s.avr4us.models.MemberListResponseModel;
import com.v2s.avr4us.models.Model;
import com.v2s.avr4us.models.StatesModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

/**
 * The activity is its own listener for both radio groups and for the submit ripple button, so
 * onCheckedChanged and onRippleClick are shared entry points for all of them.
 */
public class AddUpdateMemberActivity
        extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, TryRippleView.OnRippleCompleteListener

{

    /**
     * Set to true only in onCreate when the IS_UPDATING extra is present. It selects updateMember
     * over addMember, drops the password requirement in validateForm and makes
     * showMessageAndFinish return RESULT_OK.
     */
    private boolean isUpdating;
    private MaterialEditText firstNameInput;
    private MaterialEditText lastNameInput;
    private MaterialEditText mobileInput;
    private MaterialEditText emailInput;
    private MaterialEditText ageInput;
    private MaterialEditText companyInput;
    private MaterialEditText cityInput;
    private MaterialEditText addressInput;
    private MaterialEditText panCardInput;
    private MaterialEditText nameOnPanInput;
    private MaterialEditText userIdInput;
    private MaterialEditText userPasswordInput;
    /**
     * This field and pinCodeInput are looked up only in update mode, so they stay null while
     * adding; only populateForm and updateMember read them.
     */
    private MaterialEditText childMemberIdInput;
    private MaterialEditText pinCodeInput;
    private MaterialBetterSpinner stateSpinner;
    private MaterialBetterSpinner groupSpinner;
    /**
     * Dropdown positions recorded by the spinner click listeners, where 0 is the placeholder
     * entry. The requests send the spinner's displayed text rather than these indices.
     */
    private int selectedStateIndex = 0;
    private int selectedGroupIndex = 0;
    /**
     * Defaults stay in effect until onCheckedChanged overwrites them. Only updateMember sends
     * status; addMember always sends "Activate".
     */
    private String gender = "Male";
    private String status = "Activate";

    /**
     * Replaced by each GET_STATES or GET_GROUPS reply and may be null if the reply carried no
     * list.
     */
    private List<StatesModel.State> states;
    private List<GroupsModel.Data> groups;
    /**
     * Non-null only in update mode; onSuccess reads it to preselect the member's state once the
     * state list arrives.
     */
    private MemberListResponseModel.MemberDetails memberDetails;



    /**
     * Fills the group dropdown, or falls back to showGroupsError. buildGroupNames always adds a
     * placeholder, so a size of 1 or less means the server sent no groups, and an empty list is
     * treated like a failed request.
     */
    private void showGroups(List<GroupsModel.Data> groups) {

        switch(groups == null || buildGroupNames(groups).size() <=1?"ERROR" : "SUCCESS") {

            case "SUCCESS":

                ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, buildGroupNames(groups));
                groupSpinner.setAdapter(groupAdapter);

                break;

            case "ERROR":

                showGroupsError();
                break;
        }
    }

    /**
     * Index 0 is the "Select Group" placeholder, so dropdown position n maps to groups.get(n - 1);
     * three groups give four entries. The list must not be null.
     */
    private List<String> buildGroupNames(List<GroupsModel.Data> groups) {

        List<String> groupNames = new ArrayList<>();
        groupNames.add("Select Group");

        for (int i = 0; i < groups.size(); i++) {
            groupNames.add(groups.get(i).getName1());
        }

        return groupNames;
    }



    /**
     * Shows the server's message in a dialog; pressing OK closes the screen. In update mode
     * RESULT_OK is set first, which makes ManageMemberActivity repeat its search for request code
     * 101.
     */
    private void showMessageAndFinish (String message) {

        new AlertDialog.Builder(this, R.style.MyDialogTheme).setMessage("" + message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();

                        if(isUpdating) {

                            Intent intent = new Intent();
                            // setResult has to come before finish for the result to reach the
                            // calling activity.
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                }).setIcon(R.drawable.info).show();

    }



    /**
     * Same rule as showGroups: a null list, or one that yields only the placeholder, shows the
     * error state instead.
     */
    private void showStates(List<StatesModel.State> states) {

        switch(states == null || buildStateNames(states).size() <=1 ? "ERROR" : "SUCCESS") {

            case "SUCCESS":

                ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, buildStateNames(states));
                stateSpinner.setAdapter(stateAdapter);
                break;

            case "ERROR":

                showStatesError();
                break;
        }
    }

    /**
     * Position 0 is the "Select State" placeholder, so dropdown position n maps to states.get(n -
     * 1). The list must not be null.
     */
    private List<String> buildStateNames(List<StatesModel.State> states) {

        List<String> stateNames = new ArrayList<>();
        stateNames.add("Select State");

        for (int i = 0; i < states.size(); i++) {
            stateNames.add(states.get(i).getTxt());
        }

        return stateNames;
    }

    /**
     * Called only from onCreate in update mode, after childMemberIdInput and pinCodeInput are
     * found. It switches the layout to edit mode: member ID read-only, password hidden, status and
     * detail sections shown. It then copies memberDetails into the inputs.
     */
    private void populateForm() {

        // A user stored as "Distributor" cannot change a member's mobile number.
        if(PreferenceHelper.getInstance(this).getString("Key_UserType").equals("Distributor")) {

            mobileInput.setEnabled(false);
        }

        childMemberIdInput.setEnabled(false);
        userPasswordInput.setVisibility(View.GONE);
        childMemberIdInput.setVisibility(View.VISIBLE);
        findViewById(R.id.lStatus).setVisibility(View.VISIBLE);
        findViewById(R.id.lMemberDetails).setVisibility(View.VISIBLE);

        childMemberIdInput.setText(memberDetails.getMemID());

        // The name is split at the first space. For example, "Ravi Kumar Singh" fills "Ravi" and
        // "Kumar Singh".
        if(memberDetails.getName().contains(" ")) {

            // The limit of 2 keeps every later space inside the second part.
            String[] names = memberDetails.getName().split(" ", 2);

            firstNameInput.setText(names[0]);
            lastNameInput.setText(names[1]);
        }
        else {
            firstNameInput.setText(memberDetails.getName());
        }

        mobileInput.setText(memberDetails.getMobile());
        emailInput.setText(memberDetails.getEmail());
        ageInput.setText(memberDetails.getAge());
        companyInput.setText(memberDetails.getCompany());
        addressInput.setText(memberDetails.getAddress1());
        cityInput.setText(memberDetails.getCity());
        panCardInput.setText(memberDetails.getPanNumber());
        nameOnPanInput.setText(memberDetails.getNameOnPANcard());
        userIdInput.setText(memberDetails.getUserId());

        String pinCode = memberDetails.getPinCode();

        // Pin code is written only when it is present and non-empty, so an absent value leaves the
        // field blank.
        if(pinCode != null && !pinCode.equals("")) {

            pinCodeInput.setText(pinCode + "");
        }

        // Any gender other than "Female", ignoring case, checks Male. The gender group's listener
        // is attached in onCreate before this runs, so the check also updates the gender field. A
        // null gender leaves the "Male" default.
        if(memberDetails.getGender() != null) {

            ((RadioButton) findViewById(memberDetails.getGender().equalsIgnoreCase("Female") ? R.id.rbFemale: R.id.rbMale)).setChecked(true);
        }

        // The local variable hides the status field. The listener is attached before a button is
        // checked so that the check runs onCheckedChanged and copies the value into the field that
        // updateMember sends.
        String status = memberDetails.getStatus();
        ((RadioGroup) findViewById(R.id.rgStatus)).setOnCheckedChangeListener(this);

        // contains is case-sensitive: "Activate" matches, while "Deactivate" (lowercase
        // "activate") does not and takes the else branch.
        if (status.contains("Activate")) {
            ((RadioButton) findViewById(R.id.rbActive)).setChecked(true);
            ((RadioButton) findViewById(R.id.rbActive)).setTextColor(getResources().getColor(R.color.colorAccent));
            ((RadioButton) findViewById(R.id.rbDeactive)).setTextColor(getResources().getColor(R.color.blackLight));
        } else {
            ((RadioButton) findViewById(R.id.rbDeactive)).setChecked(true);
            ((RadioButton) findViewById(R.id.rbActive)).setTextColor(getResources().getColor(R.color.blackLight));
            ((RadioButton) findViewById(R.id.rbDeactive)).setTextColor(getResources().getColor(R.color.colorAccent));
        }

        ((TextView) findViewById(R.id.tvSponserId)).setText("Sponser Id : " + memberDetails.getSponserId());
        ((TextView) findViewById(R.id.tvMinBal)).setText("Min Bal : " + memberDetails.getMinbal());
        ((TextView) findViewById(R.id.tvCapping)).setText("Capping : " + memberDetails.getCapping());
        ((TextView) findViewById(R.id.tvJoiningDate)).setText("Joining Date : " + memberDetails.getColumn1());
    }


    /**
     * Each listener only records the clicked position; position 0 is the placeholder.
     */
    private void setupSpinnerListeners() {

        stateSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedStateIndex = position;
            }
        });


        groupSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedGroupIndex = position;
            }
        });
    }


    /**
     * Requests the state list with empty credentials. The reply arrives in onSuccess as
     * GET_STATES.
     */
    private void fetchStates() {

        HashMap<String, String> map = new HashMap<>();
        map.put("xml_or_json", "json");
        map.put("username", "");
        map.put("password", "");
        map.put("role", "");

        // The server domain is read from preferences for every request in this activity.
        String domain = PreferenceHelper.getInstance(AddUpdateMemberActivity.this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.getStates(accessToken, domain, map, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.GET_STATES));
    }

    /**
     * Requests the group list with the stored login credentials. The reply arrives in onSuccess as
     * GET_GROUPS.
     */
    private void fetchGroups() {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String userName = preferenceHelper.getString("Key_UserID");
        String password = preferenceHelper.getString("Key_Password");

        HashMap<String, String> map = new HashMap<>();
        map.put("xml_or_json", "json");
        map.put("username", userName);
        map.put("password", password);
        map.put("role", "");

        String domain = PreferenceHelper.getInstance(AddUpdateMemberActivity.this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.getGroups(accessToken, domain, map, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.GET_GROUPS));
    }


    /**
     * Keeps a placeholder-only adapter so the dropdown still opens, then tells the user the list
     * could not be loaded.
     */
    private void showGroupsError() {

        List<String> groupNames = new ArrayList<>();
        groupNames.add("Select Group");
        ArrayAdapter<String> groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, groupNames);
        groupSpinner.setAdapter(groupAdapter);

        Toast.makeText(AddUpdateMemberActivity.this, "Unable to get group list at this moment.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Mirrors showGroupsError for the state dropdown.
     */
    private void showStatesError() {

        List<String> stateList = new ArrayList<>();
        stateList.add("Select State");
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, stateList);
        stateSpinner.setAdapter(stateAdapter);

        Toast.makeText(AddUpdateMemberActivity.this, "Unable to get states list at this moment.", Toast.LENGTH_SHORT).show();

    }



    /**
     * Builds the registration request from the current field text, prefixing "" so each value is a
     * String. State and group are sent as the spinner's displayed text. Pin code and member ID are
     * not sent, and the status is fixed to "Activate".
     */
    private void addMember() {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        HashMap<String, String> map = new HashMap<>();

        map.put("xml_or_json", "json");
        map.put("username", "" + preferenceHelper.getString("Key_UserID"));
        map.put("password", "" + preferenceHelper.getString("Key_Password"));
        map.put("F_Name", "" + firstNameInput.getText().toString());
        map.put("L_Name", "" + lastNameInput.getText().toString());
        map.put("Mobile", "" + mobileInput.getText().toString());
        map.put("Email", "" + emailInput.getText().toString());
        map.put("Gender", gender);
        map.put("Age", "" + ageInput.getText().toString());
        map.put("Company", "" + companyInput.getText().toString());
        map.put("State", "" + stateSpinner.getText().toString());
        map.put("City", "" + cityInput.getText().toString());
        map.put("Address", "" + addressInput.getText().toString());
        map.put("Pan_Card_No", "" + panCardInput.getText().toString());
        map.put("Name_On_PAN", "" + nameOnPanInput.getText().toString());
        // Blank or whitespace-only group text is sent as "". Any other text is sent untrimmed, so
        // " A" stays " A".
        map.put("Group", groupSpinner.getText().toString().trim().equals("") ? "" :  "" + groupSpinner.getText().toString());
        map.put("User_ID", "" + userIdInput.getText().toString());
        map.put("User_Password", "" + userPasswordInput.getText().toString());
        map.put("Update_Status", "Activate");

        String domain = PreferenceHelper.getInstance(AddUpdateMemberActivity.this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.addMembers(accessToken, domain, map, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.ADD_MEMBER));
    }

    /**
     * Sends the same fields as addMember under Update_ keys. It adds the member ID, the pin code
     * and the status chosen on the radio buttons, and leaves out the password.
     */
    private void updateMember() {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);

        HashMap<String, String> map = new HashMap<>();
        map.put("xml_or_json", "json");
        map.put("username", "" + preferenceHelper.getString("Key_UserID"));
        map.put("password", "" + preferenceHelper.getString("Key_Password"));
        map.put("Child_Mem_ID", "" + childMemberIdInput.getText().toString());
        map.put("Update_F_Name", "" + firstNameInput.getText().toString());
        map.put("Update_L_Name", "" + lastNameInput.getText().toString());
        map.put("Update_Mobile", "" + mobileInput.getText().toString());
        map.put("Update_Email", "" + emailInput.getText().toString());
        map.put("Update_Gender", gender);
        map.put("Update_Age", "" + ageInput.getText().toString());
        map.put("Update_Company", "" + companyInput.getText().toString());
        map.put("Update_State", "" + stateSpinner.getText().toString());
        map.put("Update_City", "" + cityInput.getText().toString());
        map.put("Update_Address", "" + addressInput.getText().toString());
        map.put("Update_PAN_No", "" + panCardInput.getText().toString());
        map.put("Name_On_Pan", "" + nameOnPanInput.getText().toString());
        map.put("Update_Group", groupSpinner.getText().toString().trim().equals("") ? "" : "" + groupSpinner.getText().toString());
        map.put("Update_User_ID", "" + userIdInput.getText().toString());
        map.put("Update_PinCode", "" + pinCodeInput.getText().toString());
        map.put("Update_Status", "" + status);

        String domain = PreferenceHelper.getInstance(AddUpdateMemberActivity.this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.updateMembers(accessToken, domain, map, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.UPDATE_MEMBER));
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, marking only that field and
     * returning false. Age, PAN, name on PAN, group and pin code are not checked. The password is
     * required only when adding.
     */
    private boolean validateForm () {

        if(firstNameInput.getText().toString().trim().equals("")) {

            CommonUtils.hideKeyboard(firstNameInput, this);
            firstNameInput.setError("Please enter first name.");

            return false;
        }
        else if(lastNameInput.getText().toString().trim().equals("")) {

            CommonUtils.hideKeyboard(lastNameInput, this);
            lastNameInput.setError("Please enter last name.");

            return false;
        }

        else {

            String mobile = mobileInput.getText().toString().trim();
            // an empty result means the number is valid, otherwise it is the error text
            String mobileValidationResult = CommonUtils.validateMobileNumber(mobile);

            if(!mobileValidationResult.equals("")){

                CommonUtils.hideKeyboard(mobileInput, this);

                // Focus moves to the mobile field so its error is shown.
                mobileInput.requestFocus();
                mobileInput.setError(mobileValidationResult);

                return false;
            }

            else if(!CommonUtils.isValidEmail(emailInput.getText().toString())) {

                CommonUtils.hideKeyboard(emailInput, this);
                emailInput.setError("Please enter valid email Id.");

                return false;
            }

            else if(companyInput.getText().toString().trim().equals("")) {

                CommonUtils.hideKeyboard(companyInput, this);
                companyInput.setError("Please enter company.");

                return false;
            }

            else if(stateSpinner.getText().toString().trim().equals("")) {

                // An unselected state leaves the spinner text empty, so checking the text catches
                // it.
                CommonUtils.hideKeyboard(mobileInput, this);
                stateSpinner.setError("Please select state.");

                return false;
            }

            else if(cityInput.getText().toString().trim().equals("")) {

                CommonUtils.hideKeyboard(cityInput, this);
                cityInput.setError("Please enter city.");

                return false;
            }

            else if(addressInput.getText().toString().trim().equals("")) {

                CommonUtils.hideKeyboard(addressInput, this);
                addressInput.setError("Please enter address.");

                return false;
            }

            else if(userIdInput.getText().toString().trim().equals("")) {

                CommonUtils.hideKeyboard(userIdInput, this);
                userIdInput.setError("Please enter user Id.");

                return false;
            }

            else if(userPasswordInput.getText().toString().trim().equals("") && !isUpdating) {

                // Reached only when adding, because the password input is hidden in update mode.
                CommonUtils.hideKeyboard(userPasswordInput, this);
                userPasswordInput.setError("Please enter user password.");

                return false;
            }

            else {

                return true;
            }
        }
    }


    /**
     * Nothing is sent unless validateForm passes. The mode flag then decides which request builder
     * runs.
     */
    @Override
    public void onRippleClick(TryRippleView view) {

        if (!validateForm()){
            return;
        }

        switch(isUpdating ? "UPDATE":"REGISTER"){

            case "REGISTER":

                addMember();
                break;

            case "UPDATE":

                updateMember();
                break;
        }
    }

    /**
     * Dispatches on the endpoint. The state and group replies return early without an alert. An
     * add or update reply with status 0 puts the server's message in errorMessage, and any other
     * status shows it and closes the screen. Null data skips the switch and shows the generic
     * message.
     */
    @Override
    public void onSuccess(Object data, Response response, ApiEndpoints.ApiEndpoint endPoint) {
        super.onSuccess(data, response, endPoint);

        String errorMessage = "Unable to process at this moment. Please try again later.";

        if(data != null) {

            switch (endPoint) {

                case GET_STATES:

                    StatesModel statesModel = (StatesModel) data;
                    states = statesModel.getState();

                    showStates(states);

                    // The state text is set after the adapter so an edited member keeps its stored
                    // state.
                    if(memberDetails != null) {
                        stateSpinner.setText(memberDetails.getState());
                    }

                    return;

                case GET_GROUPS:

                    GroupsModel groupsModel = (GroupsModel) data;
                    groups = groupsModel.getData();

                    showGroups(groups);

                    return;

                case ADD_MEMBER :

                    Model addMemberModel = (Model) data;

                    // parseInt throws NumberFormatException if the status is not numeric.
                    if(Integer.parseInt(addMemberModel.getStatus()) == 0) {
                        errorMessage = addMemberModel.getMessage();
                    }
                    else {

                        showMessageAndFinish(addMemberModel.getMessage());
                        return;
                    }

                    break;

                case UPDATE_MEMBER :

                    Model updateMemberModel = (Model) data;

                    if(Integer.parseInt(updateMemberModel.getStatus()) == 0) {
                        errorMessage = updateMemberModel.getMessage();
                    }
                    else {

                        showMessageAndFinish(updateMemberModel.getMessage());
                        return;
                    }

                    break;

                default:
                    // Other endpoints are ignored with no alert.
                    return;

            }
        }

        // Reached only for null data or a status of 0 on an add or update reply.
        CommonUtils.showAlert(this, errorMessage);
    }

    /**
     * Both radio groups share this method because their button ids differ. Gender buttons only set
     * gender; status buttons set status and recolor themselves so the chosen one shows the accent
     * color.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {

        if(id == R.id.rbMale) {

            gender = "Male";
        }
        else if(id == R.id.rbFemale) {

            gender = "Female";
        }

        else if(id == R.id.rbActive) {

            status = "Activate";
            ((RadioButton) findViewById(R.id.rbActive)).setTextColor(getResources().getColor(R.color.colorAccent));
            ((RadioButton) findViewById(R.id.rbDeactive)).setTextColor(getResources().getColor(R.color.blackLight));
        }

        else if(id == R.id.rbDeactive) {

            status = "Deactivate";
            ((RadioButton) findViewById(R.id.rbActive)).setTextColor(getResources().getColor(R.color.blackLight));
            ((RadioButton) findViewById(R.id.rbDeactive)).setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * The order matters. Views are found and the gender listener is attached before populateForm,
     * so preset radio buttons update the fields. The states and groups are fetched last in both
     * modes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_member);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadLogo();

        ((TryRippleView)findViewById(R.id.buttonAddMember)).setOnRippleCompleteListener(this);

        setBackgroundColors(new int[]{R.id.buttonAddMember});
        setButtonColors(new int[]{R.id.tvAddMember});

        firstNameInput = (MaterialEditText)findViewById(R.id.etFName);
        lastNameInput = (MaterialEditText)findViewById(R.id.etLName);
        mobileInput = (MaterialEditText)findViewById(R.id.etMobile);
        emailInput = (MaterialEditText)findViewById(R.id.etEmail);
        ageInput = (MaterialEditText)findViewById(R.id.etAge);
        companyInput = (MaterialEditText)findViewById(R.id.etCompany);
        cityInput = (MaterialEditText)findViewById(R.id.etCity);
        addressInput = (MaterialEditText)findViewById(R.id.etAddress);
        panCardInput = (MaterialEditText)findViewById(R.id.etPanCard);

        // Letters typed into the PAN field are converted to capitals.
        panCardInput.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        nameOnPanInput = (MaterialEditText)findViewById(R.id.etNameOnPan);
        userIdInput = (MaterialEditText)findViewById(R.id.etUserID);
        userPasswordInput = (MaterialEditText)findViewById(R.id.etUserPassword);

        stateSpinner = (MaterialBetterSpinner)findViewById(R.id.spinnerState);
        groupSpinner = (MaterialBetterSpinner)findViewById(R.id.spinnerGroup);

        setupSpinnerListeners();

        ((RadioGroup)findViewById(R.id.rgGender)).setOnCheckedChangeListener(this);

        // The mode depends only on the extra being present, not on its boolean value.
        if(getIntent() != null && getIntent().hasExtra("IS_UPDATING")) {

            setActionBarColor("Update Member");
            ((TextView)findViewById(R.id.tvAddMember)).setText("Proceed To Update");

            memberDetails = (MemberListResponseModel.MemberDetails)getIntent().getSerializableExtra("MEMBER_DETAILS");
            isUpdating = true;
            // These two inputs are needed only for editing, so they are looked up here rather than
            // with the others.
            childMemberIdInput = (MaterialEditText)findViewById(R.id.etChildMemberId);
            pinCodeInput = (MaterialEditText)findViewById(R.id.etPinCode);
            populateForm();
        }
        else {
            setActionBarColor("Add Member");
        }

        // By the time the state reply arrives, memberDetails is already set, so onSuccess can
        // preselect the member's state.
        fetchStates();
        fetchGroups();
    }

    /**
     * The up arrow closes the screen without setting a result, so the caller does not refresh.
     */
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
}

/*
 * Searches the server for members matching optional filters and lists the results; tapping a
 * member opens AddUpdateMemberActivity in update mode. onCreate builds the user-type dropdown from
 * the stored role. The search button sends member ID, mobile, user ID and user type as a
 * FIND_MEMBERS request, and onSuccess shows the returned list. The members field holds the latest
 * list so a tap position maps to its details, and when the edit screen returns RESULT_OK the same
 * search runs again.
 */
package com.v2s.avr4us.activities.members;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.MemberListAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.models.MemberListResponseModel;
import com.v2s.avr4us.retrofit.ApiEndpoints;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.v2s.avr4us.utils.TryRippleView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.client.Response;

public class ManageMemberActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener, MemberListAdapter.OnMemberClickListener, TryRippleView.OnRippleCompleteListener {

    private MaterialBetterSpinner userTypeSpinner;
    private MemberListAdapter memberAdapter;
    /**
     * The latest search result. onMemberClick indexes into it, so it must match the list the
     * adapter shows.
     */
    private List<MemberListResponseModel.MemberDetails> members;
    /**
     * Index 0 is a placeholder. "Distributor" is added only when the stored user type is "Master
     * Distributor".
     */
    private List<String> userTypes = new ArrayList<>();
    /**
     * 0, the placeholder, means no user-type filter.
     */
    private int selectedUserTypeIndex = 0;

    /**
     * Each search builds a new adapter, replacing the previous results.
     */
    private void showMembers(List<MemberListResponseModel.MemberDetails> memberDetails) {

        memberAdapter = new MemberListAdapter(this, memberDetails, this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listMembers);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(memberAdapter);
    }



    /**
     * The view argument is not used, which lets onActivityResult pass null. Inputs are read fresh
     * on each call, so a repeated search uses whatever the fields hold at that moment.
     */
    @Override
    public void onRippleClick(TryRippleView tryRippleView) {

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String userName = preferenceHelper.getString("Key_UserID");
        String password = preferenceHelper.getString("Key_Password");

        HashMap<String, String> map = new HashMap<>();
        map.put("xml_or_json", "json");
        map.put("username", userName);
        map.put("password", password);

        String childMemberId = ((MaterialEditText)findViewById(R.id.etChildMemberId)).getText().toString().trim();
        map.put("Child_Mem_ID", childMemberId);

        MaterialEditText mobileInput = (MaterialEditText)findViewById(R.id.etMobile);
        String mobile = mobileInput.getText().toString().trim();

        // the mobile number is optional, but when given it must be a valid 10 digit number
        switch (mobile.equals("") ? "ACCEPTABLE" : mobile.length() != 10 ? "NOT_ACCEPTABLE" : "ACCEPTABLE") {

            case "ACCEPTABLE" :

                break;

            case "NOT_ACCEPTABLE":

                CommonUtils.hideKeyboard(mobileInput, this);
                mobileInput.requestFocus();
                mobileInput.setError("Please enter valid number.");
                return;
        }


        // Runs only after the length check, so a non-empty value here has 10 characters. For
        // example, "5123456789" passes the length check but fails here, while an empty value
        // passes both checks.
        switch (mobile.isEmpty() ? "ACCEPTABLE" : "" + mobile.charAt(0)) {

            case "ACCEPTABLE" :

                break;

            case "6":
            case "7":
            case "8":
            case "9":

                break;

            default:

                CommonUtils.hideKeyboard(mobileInput, this);
                mobileInput.requestFocus();
                mobileInput.setError("Number should start with 6, 7, 8 or 9.");
                return;
        }

        map.put("Mobile", mobile);

        String userId = ((MaterialEditText)findViewById(R.id.etUserID)).getText().toString().trim();
        map.put("User_ID", userId);

        String postType = userTypes.get(selectedUserTypeIndex);
        // When the placeholder is selected, Child_Post is sent as "".
        map.put("Child_Post", selectedUserTypeIndex == 0 ? "" : postType);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        RetrofitRequest.getMembers(accessToken, domain, map, new ProgressCallback<>(this, this, true, null, "", ApiEndpoints.ApiEndpoint.FIND_MEMBERS));

    }

    /**
     * Only FIND_MEMBERS replies are handled. Status 1 shows the list and any other number shows
     * the not-found alert. A non-numeric status makes parseInt throw.
     */
    @Override
    public void onSuccess(Object data, Response response, ApiEndpoints.ApiEndpoint endPoint) {
        super.onSuccess(data, response, endPoint);

        if(endPoint.equals(ApiEndpoints.ApiEndpoint.FIND_MEMBERS)) {

            if(data == null) {

                CommonUtils.showAlert(this, "Failed - Unable to get members at the moment");
                return;
            }

            String msg = "Sorry, No members found with the given parameters.";
            MemberListResponseModel membersModel = (MemberListResponseModel) data;

            switch(Integer.parseInt(membersModel.getStatus())) {

                case 1:

                    members = membersModel.getMemberDetails();
                    showMembers(members);
                    break;

                default:

                    CommonUtils.showAlert(this, msg);
                    break;
            }
        }
    }


    /**
     * Records the chosen user-type position and colors the spinner's first child view white, if it
     * exists.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        selectedUserTypeIndex = position;
        TextView selectedItem = (TextView) adapterView.getChildAt(0);

        if(selectedItem != null) {

            selectedItem.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_member);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionBarColor("Manage Member");

        ((TryRippleView)findViewById(R.id.buttonSearchMember)).setOnRippleCompleteListener(this);

        setBackgroundColors(new int[]{R.id.buttonSearchMember});
        setButtonColors(new int[]{R.id.tvSearchMember});

        // Entries are added after the placeholder, so only a "Master Distributor" user gets three
        // options.
        userTypes.add("Select User Type");
        userTypes.add("Retailer");

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        String userType = preferenceHelper.getString("Key_UserType");

        if(userType.equals("Master Distributor")) {

            userTypes.add("Distributor");
        }

        userTypeSpinner = (MaterialBetterSpinner)findViewById(R.id.spinnerUserType);
        ArrayAdapter<String> userTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, userTypes.toArray(new String[0]));
        userTypeSpinner.setAdapter(userTypeAdapter);
        userTypeSpinner.setOnItemClickListener(this);
    }


    /**
     * position indexes the members list from the last successful search. Request code 101 is
     * matched in onActivityResult.
     */
    @Override
    public void onMemberClick(int position) {

        Intent intent = new Intent(this, AddUpdateMemberActivity.class);
        intent.putExtra("IS_UPDATING", true);
        intent.putExtra("MEMBER_DETAILS", members.get(position));
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // repeat the search so the list shows the updated member
        if (requestCode == 101 && resultCode == RESULT_OK) {

            // Passing null is accepted because onRippleClick does not use its argument.
            onRippleClick(null);
        }
    }

    /**
     * The up arrow simply closes this screen.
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

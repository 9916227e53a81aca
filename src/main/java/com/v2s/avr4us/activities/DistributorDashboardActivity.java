/*
 * Runs the distributor home screen: a grid of features, branding text and three background
 * requests. onCreate fills the header from stored branding with placeholder fallbacks. It then
 * sends a balance request shown in an info dialog, a domain activation check and a domain
 * validation. Each reply comes back through onSuccess, which picks a case by the endpoint tag.
 * Grid taps go through onItemClick, which opens a screen, asks for the balance or logs out. Back
 * and Up both ask for confirmation before closing.
 */
package com.v2s.avr4us.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.activities.members.AddUpdateMemberActivity;
import com.v2s.avr4us.activities.members.ManageMemberActivity;
import com.v2s.avr4us.adapters.DashboardAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.commission.CommissionListActivity;
import com.v2s.avr4us.customViews.ExpandableHeightGridView;
import com.v2s.avr4us.models.BalanceModel;
import com.v2s.avr4us.models.DashboardItem;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.models.Model;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.HomeFeatures;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.Arrays;
import java.util.HashMap;

import retrofit.client.Response;

public class DistributorDashboardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The array order is the grid order: the adapter is built from this array, and onItemClick
     * uses the tapped position to index it. The action is chosen by each item's HomeFeature, not
     * by its position, so items can be reordered or removed without touching the switch.
     */
    public DashboardItem[] menuItems = new DashboardItem[]{
            new DashboardItem(R.drawable.ic_add_member, "Add Member",
                    HomeFeatures.HomeFeature.ADD_MEMBER),
            new DashboardItem(R.drawable.ic_manage_member, "Manage Member",
                    HomeFeatures.HomeFeature.UPDATE_MEMBER),
            new DashboardItem(R.drawable.ic_fund_transfer, "Fund Transfer",
                    HomeFeatures.HomeFeature.FUND_TRANSFER),
            new DashboardItem(R.drawable.ic_fund_request, "Request Fund",
                    HomeFeatures.HomeFeature.FUND_REQUEST),
            new DashboardItem(R.drawable.ic_check_balance, "Check Balance",
                    HomeFeatures.HomeFeature.CHECK_BALANCE),
            new DashboardItem(R.drawable.ic_recharge_reports, "Recharge Reports",
                    HomeFeatures.HomeFeature.RECHARGE_REPORTS),
            new DashboardItem(R.drawable.ic_report_ledger, "Ledger",
                    HomeFeatures.HomeFeature.LEDGER),
            new DashboardItem(R.drawable.ic_check_balance, "Check Child Balance",
                    HomeFeatures.HomeFeature.CHECK_CHILD_BALANCE),
            new DashboardItem(R.drawable.ic_fund_reports, "Fund Reports",
                    HomeFeatures.HomeFeature.FUND_REPORTS),
            new DashboardItem(R.drawable.ic_commission, "Commission",
                    HomeFeatures.HomeFeature.COMMISSIONS),
            new DashboardItem(R.drawable.ic_change_pass, "Change Password",
                    HomeFeatures.HomeFeature.CHANGE_PASSWORD),
            new DashboardItem(R.drawable.ic_customer_support, "Help",
                    HomeFeatures.HomeFeature.HELP),
            new DashboardItem(R.drawable.ic_logout, "Logout",
                    HomeFeatures.HomeFeature.LOGOUT)
    };

    /**
     * Request the balance from the server; the endpoint decides whether
     * the result is shown as a plain message or in the info dialog.
     */
    private void loadB2bBalance(ApiEndpoint apiEndpoint) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(DistributorDashboardActivity.this);
        String userId = prefs.getString("Key_UserID");
        String password = prefs.getString("Key_Password");
        HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userId);
        params.put("password", password);
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        // The endpoint passed in is given to ProgressCallback unchanged, and onSuccess uses it to
        // pick the display. BALANCE_B2B_DONT_SHOW_DIALOG leads to showB2bInfoDialog, and
        // BALANCE_B2B to a plain message.
        RetrofitRequest.getB2bBalance(accessToken, domain, params, new ProgressCallback<>(this,
                this,
                true,
                null,
                "",
                apiEndpoint));
    }

    /**
     * The dialog cannot be cancelled, so only its OK button closes it. The name and member ID come
     * from the b2bMemberName and b2bMemberId preferences; only the balance and the message come
     * from this reply.
     */
    private void showB2bInfoDialog(String balance, String companyMessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.layout_info, null);
        builder.setView(view);

        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        ((TextView) view.findViewById(R.id.tvName)).setText(prefs.getString("b2bMemberName"));
        ((TextView) view.findViewById(R.id.tvMemberId)).setText(prefs.getString("b2bMemberId"));
        ((TextView) view.findViewById(R.id.tvBalance)).setText(balance);
        // Fall back to the stored news when the server sent no message
        ((TextView) view.findViewById(R.id.tvCompanyMsg)).setText(Html.fromHtml(companyMessage.equals("") ? prefs.getString("b2bMemberNews") : companyMessage));

        // The dialog is created before the listener is set, so the click handler can dismiss it.
        // The button is found through the inflated view, not the activity.
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Check if this domain is activated or expired
     */
    private void checkDomainActivation() {
        // Only the stored domain is sent, with empty params and no access token. The third
        // ProgressCallback argument is false here, where the requests the user starts pass true.
        HashMap<String, String> params = new HashMap<>();
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.validateDomainActivation(domain, params, new ProgressCallback<>(this,
                this,
                false,
                null,
                "",
                ApiEndpoint.VALIDATE_DOMAIN_ACTIVATION));
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which logs out.
     */
    private void showDomainExpiredDialog() {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setMessage("Your domain has been expired. Please contact admin team to get your domain activated.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logout();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Only the login flag, user type, user ID and password are cleared. APP_DOMAIN_NAME, the
     * branding keys and the b2b member keys are left as they are.
     */
    private void logout() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        prefs.putBoolean("B2BLogIn", false);
        prefs.putString("Key_UserType", "");
        prefs.putString("Key_UserID", "");
        prefs.putString("Key_Password", "");
        startActivity(new Intent(DistributorDashboardActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Yes finishes the dashboard, and No only dismisses the dialog.
     */
    private void confirmExit() {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Validate the domain with the server
     */
    private void validateDomain() {
        // This sends DOMAIN_TO_BE_VALIDATED, not APP_DOMAIN_NAME, and carries no access token.
        HashMap<String, String> params = new HashMap<>();
        params.put("domain", "" + PreferenceHelper.getInstance(this).getString("DOMAIN_TO_BE_VALIDATED"));
        RetrofitRequest.validateDomain(params, new ProgressCallback<>(this, this, false, null, "", ApiEndpoint.VALIDATE_DOMAIN));
    }

    @Override
    public void onSuccess(Object data, Response response, ApiEndpoint apiEndpoint) {
        super.onSuccess(data, response, apiEndpoint);
        // This null check covers every endpoint, so a failed background check also shows the
        // alert.
        if (data == null) {
            String message = "Unable to process request at this moment. Please try again later.";
            CommonUtils.showAlert(DistributorDashboardActivity.this, message);
            if (getCurrentFocus() != null)
                Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            return;
        }
        switch (apiEndpoint) {
            case BALANCE_B2B_DONT_SHOW_DIALOG:
                // This case answers the balance request made in onCreate.
                BalanceModel infoBalanceModel = (BalanceModel) data;
                if (!infoBalanceModel.getStatus().equals("1")) {
                    String message = "Unable to get balance at this moment. Please try again some time later.";
                    CommonUtils.showAlert(DistributorDashboardActivity.this, message);
                    if (getCurrentFocus() != null)
                        Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // An empty company news value makes showB2bInfoDialog fall back to the stored
                // b2bMemberNews.
                showB2bInfoDialog(infoBalanceModel.getBalance(), infoBalanceModel.getCompanyNews());
                break;
            case BALANCE_B2B:
                BalanceModel model = (BalanceModel) data;
                if (!model.getStatus().equals("1")) {
                    String message = "Unable to get balance at this moment. Please try again some time later.";
                    CommonUtils.showAlert(DistributorDashboardActivity.this, message);
                    if (getCurrentFocus() != null)
                        Snackbar.make(getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                // For example, a balance of "1200" is shown as "Balance in your account is : 1200"
                // through showMessage, with no dialog.
                String message = "Balance in your account is : " + model.getBalance();
                CommonUtils.showMessage(DistributorDashboardActivity.this, message);
                break;
            case VALIDATE_DOMAIN:
                DomainInformation domainInformation = (DomainInformation) data;
                // Both status 1 and a non-blank validated domain are needed. Otherwise every
                // stored branding and domain value stays as it was.
                if (domainInformation.getStatus() == 1 && !domainInformation.getValidatedDomain().trim().equals("")) {
                    // Store the branding and domain details from the server
                    PreferenceHelper p = PreferenceHelper.getInstance(this);
                    p.putString("APP_COMPANY", domainInformation.getCompanyName());
                    p.putString("APP_COPY_RIGHT", domainInformation.getCopyright());
                    p.putString("APP_LOGO", domainInformation.getLogo1());
                    p.putString("APP_SUPPORT_NUMBER", domainInformation.getMobile());
                    p.putString("SUPPORT_EMAIL", domainInformation.getEmail());
                    // The domain is trimmed before it is stored, because every later request reads
                    // APP_DOMAIN_NAME as it is.
                    p.putString("APP_DOMAIN_NAME", domainInformation.getValidatedDomain().toString().trim());
                    p.putString("APP_BODY_COLOR", domainInformation.getBodyColor());
                    // The body color is also stored as the action bar background color.
                    p.putString("ACTION_BAR_BG_COLOR_SERVER", domainInformation.getBodyColor());
                    p.putString("TEXT_COLOR_SERVER", domainInformation.getTextColor());
                }
                break;
            case VALIDATE_DOMAIN_ACTIVATION:
                Model activationModel = (Model) data;
                // Status "1" passes silently, and any other number, such as "0", opens the dialog
                // that can only lead to logout.
                if (Integer.parseInt(activationModel.getStatus()) != 1) {
                    showDomainExpiredDialog();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_dashboard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PreferenceHelper prefs = PreferenceHelper.getInstance(this);
        // Set Company Information
        String companyName = "Sample Company";
        // Each header value falls back to a placeholder when its preference is an empty string.
        if (!prefs.getString("APP_COMPANY").equals(""))
            companyName = prefs.getString("APP_COMPANY");
        ((TextView) findViewById(R.id.tvCompanyName)).setText("Company : " + companyName);

        // Only the number part is replaced when a stored support number exists; the hours text
        // stays only in the placeholder.
        String supportText = "+91-0000000000 ( 10AM to 8PM )";
        if (!prefs.getString("APP_SUPPORT_NUMBER").equals(""))
            supportText = prefs.getString("APP_SUPPORT_NUMBER");
        ((TextView) findViewById(R.id.tvSupportNumber)).setText("Support No : " + supportText);

        String copyrightText = "Sample Company";
        if (!prefs.getString("APP_COPY_RIGHT").equals(""))
            copyrightText = prefs.getString("APP_COPY_RIGHT");
        ((TextView) findViewById(R.id.tvCopyright)).setText("All rights reserved @" + copyrightText);

        // tvDesignedBy is hidden, but it is still passed to setTextColors with the visible views.
        findViewById(R.id.tvDesignedBy).setVisibility(View.GONE);

        loadLogo();
        // The header was filled from preferences before the domain validation request was sent, so
        // values it stores appear here only the next time onCreate runs.
        setActionBarColor(companyName);
        // Set text color for top
        setTextColors(Arrays.asList(R.id.tvCompanyName, R.id.tvSupportNumber, R.id.tvCopyright, R.id.tvDesignedBy));

        // The subtitle shows the Key_UserType value as stored, with no mapping.
        String userType = prefs.getString("Key_UserType");
        getSupportActionBar().setSubtitle(userType);

        // This and the two checks below go out on every creation, and each reply is handled by its
        // own case in onSuccess.
        loadB2bBalance(ApiEndpoint.BALANCE_B2B_DONT_SHOW_DIALOG);

        // Check if the domain has been activated
        checkDomainActivation();

        // validate domain with server
        validateDomain();

        ExpandableHeightGridView gridView = (ExpandableHeightGridView) findViewById(R.id.gridview);
        // Show full items(vertically) without scrolling
        gridView.setExpanded(true);

        // The adapter gets the same menuItems array that onItemClick indexes, which keeps
        // positions and items in step.
        DashboardAdapter adapter = new DashboardAdapter(this, menuItems);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The network check comes before every item, including Help and Logout.
        if (!CommonUtils.isNetworkAvailable(DistributorDashboardActivity.this)) {
            CommonUtils.showMessage(DistributorDashboardActivity.this, "No internet connection. Please connect to internet and try again.");
            return;
        }
        Intent intent;
        // The tapped position indexes menuItems directly, because the grid shows that same array.
        DashboardItem item = menuItems[position];
        HomeFeatures.HomeFeature selected = item.getId();
        switch (selected) {
            case ADD_MEMBER:
                intent = new Intent(DistributorDashboardActivity.this, AddUpdateMemberActivity.class);
                startActivity(intent);
                break;

            case UPDATE_MEMBER:
                intent = new Intent(DistributorDashboardActivity.this, ManageMemberActivity.class);
                startActivity(intent);
                break;

            case FUND_TRANSFER:
                intent = new Intent(DistributorDashboardActivity.this, TransferMemberBalanceActivity.class);
                startActivity(intent);
                break;

            case FUND_REQUEST:
                intent = new Intent(DistributorDashboardActivity.this, FundRequestActivity.class);
                startActivity(intent);
                break;

            case CHECK_BALANCE:
                // The user stays on the dashboard, and the reply is shown as a plain message.
                loadB2bBalance(ApiEndpoint.BALANCE_B2B);
                break;

            case FUND_REPORTS:
                intent = new Intent(DistributorDashboardActivity.this, FundReportsActivity.class);
                startActivity(intent);
                break;

            case CHECK_CHILD_BALANCE:
                intent = new Intent(DistributorDashboardActivity.this, CheckMemberBalance.class);
                startActivity(intent);
                break;

            case COMMISSIONS:
                intent = new Intent(DistributorDashboardActivity.this, CommissionListActivity.class);
                startActivity(intent);
                break;

            case RECHARGE_REPORTS:
                intent = new Intent(DistributorDashboardActivity.this, RechargeHistoryActivity.class);
                startActivity(intent);
                break;

            case LEDGER:
                intent = new Intent(DistributorDashboardActivity.this, LedgerActivity.class);
                startActivity(intent);
                break;

            case CHANGE_PASSWORD:
                intent = new Intent(DistributorDashboardActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case HELP:
                intent = new Intent(DistributorDashboardActivity.this, HelpActivity.class);
                startActivity(intent);
                break;

            case LOGOUT:
                logout();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up asks for confirmation, the same as Back, instead of closing the screen.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                confirmExit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        // onRefresh is inherited and runs on every resume, including the first one right after
        // onCreate.
        super.onResume();
        onRefresh();
    }
}

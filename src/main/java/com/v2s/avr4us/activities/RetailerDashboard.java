/*
 * Shows the retailer home screen: a grid of feature tiles built from dashboardItems, footer text
 * read from stored preferences, and a member info dialog with the balance, loaded when the screen
 * is created. A tap on a tile either opens another screen or starts a network call through
 * RetrofitRequest, with a ProgressCallback tagged by an ApiEndpoint. Every reply comes back to
 * onSuccess, which switches on that tag to show balances, open a gateway web view, or store domain
 * settings. Stored preferences are the shared state: each request reads the credentials and domain
 * from them, and a successful domain check writes company, contact and colour values back. Logout
 * clears the stored login and returns to LoginActivity.
 */
package com.v2s.avr4us.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.v2s.avr4us.AppWebView;
import com.v2s.avr4us.R;
import com.v2s.avr4us.adapters.DashboardAdapter;
import com.v2s.avr4us.base.BaseActivity;
import com.v2s.avr4us.commission.CommissionListActivity;
import com.v2s.avr4us.customViews.ExpandableHeightGridView;
import com.v2s.avr4us.electricity.ElectricityBillPaymentActivity;
import com.v2s.avr4us.electricity.ElectricityReportsActivity;
import com.v2s.avr4us.models.BalanceModel;
import com.v2s.avr4us.models.DashboardItem;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.models.ImpsUrlModel;
import com.v2s.avr4us.models.Model;
import com.v2s.avr4us.retrofit.ApiEndpoints.ApiEndpoint;
import com.v2s.avr4us.retrofit.ProgressCallback;
import com.v2s.avr4us.retrofit.RetrofitRequest;
import com.v2s.avr4us.utils.CommonUtils;
import com.v2s.avr4us.utils.HomeFeatures.HomeFeature;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.Arrays;
import java.util.HashMap;

import retrofit.client.Response;

public class RetailerDashboard extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Array order is the grid order, because onItemClick indexes this array with the adapter
     * position. Dispatch goes by each item's HomeFeature id rather than its index, so reordering
     * entries moves tiles without changing what they do.
     */
    public DashboardItem[] dashboardItems = new DashboardItem[] {
            new DashboardItem(R.drawable.ic_recharge_prepaid, "Prepaid", HomeFeature.PREPAID_RECHARGE),
            new DashboardItem(R.drawable.ic_recharge_postpaid, "Postpaid", HomeFeature.POSTPAID_RECHARGE),
            new DashboardItem(R.drawable.ic_recharge_dth, "DTH", HomeFeature.DTH_RECHARGE),
            new DashboardItem(R.drawable.ic_recharge_datacard, "Datacard", HomeFeature.DATACARD_RECHARGE),
            new DashboardItem(R.drawable.ic_pay_electricity, "Electricity", HomeFeature.ELECTRICITY_PAYMENT),
            new DashboardItem(R.drawable.ic_bbps, "BBPS", HomeFeature.BBPS),
            new DashboardItem(R.drawable.ic_imps1, "DMR Gateway1", HomeFeature.DMR_GATEWAY_1),
            new DashboardItem(R.drawable.ic_imps2, "DMR Gateway2", HomeFeature.DMR_GATEWAY_2),
            new DashboardItem(R.drawable.ic_fund_request, "Request Fund", HomeFeature.FUND_REQUEST),
            new DashboardItem(R.drawable.ic_check_balance, "Check Balance", HomeFeature.CHECK_BALANCE),
            new DashboardItem(R.drawable.ic_report_ledger, "Ledger", HomeFeature.LEDGER),
            new DashboardItem(R.drawable.ic_recharge_reports, "Recharge Reports", HomeFeature.RECHARGE_REPORTS),
            new DashboardItem(R.drawable.ic_electricity_report, "Electricity Reports", HomeFeature.ELECTRICITY_REPORTS),
            new DashboardItem(R.drawable.ic_bbps_reports, "BBPS Reports", HomeFeature.BBPS_REPORTS),
            new DashboardItem(R.drawable.ic_commission, "Commission", HomeFeature.COMMISSIONS),
            new DashboardItem(R.drawable.ic_fund_reports, "Fund Reports", HomeFeature.FUND_REPORTS),
            new DashboardItem(R.drawable.ic_change_pass, "Change Password", HomeFeature.CHANGE_PASSWORD),
            new DashboardItem(R.drawable.ic_customer_support, "Help", HomeFeature.HELP),
            new DashboardItem(R.drawable.ic_logout, "Logout", HomeFeature.LOGOUT)
    };

    /**
     * Sends the stored user ID and password with the saved domain to the balance endpoint. The
     * endPoint argument is only a tag carried by the callback. In onSuccess, BALANCE_B2B shows a
     * plain balance alert and BALANCE_B2B_DONT_SHOW_DIALOG opens the member info dialog.
     */
    private void loadB2bBalance(ApiEndpoint endPoint) {

        PreferenceHelper info = PreferenceHelper.getInstance(this);

        String userID = info.getString("Key_UserID");
        String password = info.getString("Key_Password");

        final HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userID);
        params.put("password", password);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.getB2bBalance(this.accessToken, domain, params, new ProgressCallback<>(this, this, true, null, "", endPoint));
    }

    /**
     * Called from onSuccess for both gateway endpoints. Any status other than 1 shows an error and
     * opens nothing. Otherwise the returned URL loads in AppWebView, with the gateway name as its
     * title.
     */
    private void openImpsWebView(Object model, String gateWayName) {
        ImpsUrlModel responseModel = (ImpsUrlModel)model;

        if(responseModel.getStatus() != 1) {
            CommonUtils.showAlert(this, "Some error occurred. Please try again some time later.");
            return;
        }

        Intent intent = new Intent(this, AppWebView.class);
        intent.putExtra("keyUrl", responseModel.getURL());
        intent.putExtra("keyTitle", gateWayName);
        startActivity(intent);
    }

    /**
     * Builds an info dialog that is not cancelable, so only its OK button closes it. Name and
     * member ID come from preferences, while the balance and news come from the balance reply.
     */
    private void showB2bInfoDialog(String balance, String companyNews) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

        builder.setCancelable(false);

        View view = getLayoutInflater().inflate(R.layout.layout_info, null);

        builder.setView(view);

        PreferenceHelper info = PreferenceHelper.getInstance(this);

        ((TextView)view.findViewById(R.id.tvName)).setText(info.getString("b2bMemberName"));
        ((TextView)view.findViewById(R.id.tvMemberId)).setText(info.getString("b2bMemberId"));
        ((TextView)view.findViewById(R.id.tvBalance)).setText(balance);

        // An empty news string from the server falls back to the stored b2bMemberNews, and the
        // chosen text is rendered as HTML.
        companyNews = (companyNews.equals("") ? info.getString("b2bMemberNews") : companyNews);
        ((TextView)view.findViewById(R.id.tvCompanyMsg)).setText(Html.fromHtml(companyNews));

        final AlertDialog dialog = builder.create();

        // Prefixing '#' turns the stored hex value, or the default when none is stored, into a
        // form that Color.parseColor accepts. A stored value that is not valid hex makes
        // parseColor throw.
        String color = "#" + info.getStringOrDefault("ACTION_BAR_BG_COLOR_SERVER", "222cbc");

        final View viewOk = view.findViewById(R.id.btnOk);
        viewOk.setBackgroundColor(Color.parseColor(color));
        viewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the same credential parameters as loadB2bBalance. The flag only chooses which gateway
     * URL request is made, and so which endpoint tag onSuccess receives.
     */
    private void requestImpsUrl(boolean isGateway1) {

        PreferenceHelper info = PreferenceHelper.getInstance(this);

        String userID = info.getString("Key_UserID");
        String password = info.getString("Key_Password");

        final HashMap<String, String> params = new HashMap<>();
        params.put("xml_or_json", "json");
        params.put("username", userID);
        params.put("password", password);

        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");

        if(isGateway1) {
            RetrofitRequest.getImpsUrl1(this.accessToken, domain, params, new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.GET_IMPS_URL_1));
        }
        else {
            RetrofitRequest.getImpsUrl2(this.accessToken, domain, params, new ProgressCallback<>(this, this, true, null, "", ApiEndpoint.GET_IMPS_URL_2));
        }
    }

    /**
     * Checks the saved domain with an empty parameter map and no access token. A reply status
     * other than 1 makes onSuccess show the domain-expired dialog.
     */
    private void validateDomainActivation() {
        HashMap<String, String> map = new HashMap<>();
        String domain = PreferenceHelper.getInstance(this).getString("APP_DOMAIN_NAME");
        RetrofitRequest.validateDomainActivation(domain, map, new ProgressCallback<Model>(this, this, false, null, "", ApiEndpoint.VALIDATE_DOMAIN_ACTIVATION));
    }

    /**
     * The dialog is not cancelable, so the only way out is OK, which logs out and closes this
     * screen.
     */
    private void showDomainExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RetailerDashboard.this, R.style.MyDialogTheme)
                .setMessage("Your domain has been expired. Please contact admin team to get your domain activated.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        logout();
                        finish();
                    }
                }).setCancelable(false);

        builder.show();
    }

    /**
     * Clearing B2BLogIn is what stops SplashActivity from routing straight back to a dashboard on
     * the next start. User type, ID and password are blanked as well, and LoginActivity is opened
     * before this screen finishes.
     */
    private void logout() {
        PreferenceHelper info = PreferenceHelper.getInstance(RetailerDashboard.this);
        info.putBoolean("B2BLogIn", false);
        info.putString("Key_UserType", "");
        info.putString("Key_UserID", "");
        info.putString("Key_Password", "");

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shared by the back key and the action-bar home button. Yes finishes this activity, and No
     * only dismisses the prompt.
     */
    private void confirmExit() {

        AlertDialog.Builder builder = new AlertDialog.Builder(RetailerDashboard.this, R.style.MyDialogTheme)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Unlike validateDomainActivation, this sends the stored DOMAIN_TO_BE_VALIDATED value as the
     * domain parameter. Its reply is the VALIDATE_DOMAIN case in onSuccess.
     */
    private void validateDomain() {
        final HashMap<String , String> map=new HashMap<>();
        map.put("domain",""+PreferenceHelper.getInstance(RetailerDashboard.this).getString("DOMAIN_TO_BE_VALIDATED"));
        RetrofitRequest.validateDomain(map,new ProgressCallback<DomainInformation>(this,this,false,null,"", ApiEndpoint.VALIDATE_DOMAIN));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_dashboard);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ExpandableHeightGridView grid = (ExpandableHeightGridView) findViewById(R.id.gridview);
        grid.setExpanded(true);
        // The adapter gets the same array that onItemClick indexes, so grid positions and array
        // indices stay aligned.
        grid.setAdapter(new DashboardAdapter(this, dashboardItems));
        grid.setOnItemClickListener(this);

        // Fetches the balance each time the screen is created. The DONT_SHOW_DIALOG tag makes
        // onSuccess open the member info dialog rather than the plain balance alert.
        loadB2bBalance(ApiEndpoint.BALANCE_B2B_DONT_SHOW_DIALOG);

        PreferenceHelper info = PreferenceHelper.getInstance(this);

        // Each footer value falls back to fixed text when its preference is empty. onSuccess
        // writes these keys for VALIDATE_DOMAIN but does not set these views itself; they are read
        // here in onCreate.
        String company = ((info.getString("APP_COMPANY").equals("")) ? "Sample Company" : info.getString("APP_COMPANY"));
        ((TextView) findViewById(R.id.tvCompanyName)).setText("Company : " + company);

        String mobile =info.getString("APP_SUPPORT_NUMBER").equals("") ? "+91-0000000000 ( 10AM to 8PM )" : info.getString("APP_SUPPORT_NUMBER");
        ((TextView) findViewById(R.id.tvSupportNumber)).setText("Support No : " + mobile);

        String copyRight = ((info.getString("APP_COPY_RIGHT").equals("")) ? "Sample Company" : info.getString("APP_COPY_RIGHT"));
        ((TextView) findViewById(R.id.tvCopyright)).setText("All rights reserved @" + copyRight);

        findViewById(R.id.tvDesignedBy).setVisibility(View.GONE);

        setActionBarColor(company);
        getSupportActionBar().setSubtitle(info.getString("Key_UserType"));
        setTextColors(Arrays.asList(R.id.tvCompanyName, R.id.tvSupportNumber, R.id.tvCopyright, R.id.tvDesignedBy));

        // Both domain checks start after the views are set up, and their replies arrive in
        // onSuccess.
        validateDomainActivation();
        validateDomain();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The network check comes before the switch, so every tile is blocked when offline, Logout
        // and Help included.
        if(!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showAlert(this, "No internet connection. Please connect to internet and try again.");
            return;
        }

        DashboardItem item = dashboardItems[position];

        Intent intent;

        // Most cases pick a target screen and break to the single startActivity at the end. Cases
        // that only start a request or log out return early, because no intent is assigned for
        // them.
        switch(item.getId()) {
            case PREPAID_RECHARGE:
                // isPostpaid is a static field read by the shared prepaid/postpaid screen, so it
                // must be set before that activity starts.
                RechargeMobileActivity.isPostpaid = false;
                intent = new Intent(this, RechargeMobileActivity.class);
                break;

            case POSTPAID_RECHARGE:
                RechargeMobileActivity.isPostpaid = true;
                intent = new Intent(this, RechargeMobileActivity.class);
                break;

            case DTH_RECHARGE:
                intent = new Intent(this, RechargeDTHActivity.class);
                break;

            case DATACARD_RECHARGE:
                intent = new Intent(this, RechargeDataCardActivity.class);
                break;

            case ELECTRICITY_PAYMENT:
                intent = new Intent(this, ElectricityBillPaymentActivity.class);
                break;

            case ELECTRICITY_REPORTS:
                intent = new Intent(this, ElectricityReportsActivity.class);
                break;

            case BBPS_REPORTS:
                intent = new Intent(this, BBPSReportsActivity.class);
                break;

            case RECHARGE_REPORTS:
                intent = new Intent(this, RechargeHistoryActivity.class);
                break;

            case LEDGER:
                intent = new Intent(this, LedgerActivity.class);
                break;

            case DMR_GATEWAY_1:
                requestImpsUrl(true);
                return;

            case DMR_GATEWAY_2:
                requestImpsUrl(false);
                return;

            case CHECK_BALANCE:
                // The BALANCE_B2B tag makes the reply show only a plain balance alert, not the
                // info dialog.
                loadB2bBalance(ApiEndpoint.BALANCE_B2B);
                return;

            case COMMISSIONS:
                intent = new Intent(this, CommissionListActivity.class);
                break;

            case FUND_REQUEST:
                intent = new Intent(this, FundRequestActivity.class);
                break;

            case FUND_REPORTS:
                intent = new Intent(this, FundReportsActivity.class);
                break;

            case CHANGE_PASSWORD:
                intent = new Intent(this, ChangePasswordActivity.class);
                break;

            case LOGOUT:
                logout();
                return;

            case HELP:
                intent = new Intent(this, HelpActivity.class);
                break;

            case BBPS:
                intent = new Intent(this, BBPSActivity.class);
                break;

            // A HomeFeature with no case here opens nothing.
            default:
                return;
        }
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home case breaks to the shared return true after the exit prompt. Help and logout
        // return true directly, and unknown items go to the superclass.
        switch(id) {
            case android.R.id.home:
                confirmExit();
                break;

            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;

            case R.id.logout:
                logout();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onSuccess(Object model, Response response, ApiEndpoint endPoint) {
        // The superclass handles the response first. A null model then shows an alert, plus a
        // snackbar only when some view has focus, because Snackbar.make needs a view to attach to.
        super.onSuccess(model, response, endPoint);
        if(model == null) {
            CommonUtils.showAlert(this, "Unable to process request at this moment. Please try again later.");
            if (RetailerDashboard.this.getCurrentFocus() != null) {
                Snackbar.make(RetailerDashboard.this.getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
            }
            return;
        }

        String title;

        // The endpoint tag set when the request was made decides how the model is cast. Each case
        // casts to the type that its request returns.
        switch (endPoint) {
            case BALANCE_B2B:
                BalanceModel balanceModel = (BalanceModel) model;

                // Status is compared as the string "1". Any other value, for example "0", shows
                // the failure alert and the snackbar, and no balance is shown.
                if (!balanceModel.getStatus().equals("1")) {
                    CommonUtils.showAlert(this, "Unable to get balance at this moment. Please try again some time later.");
                    if (RetailerDashboard.this.getCurrentFocus() != null) {
                        Snackbar.make(RetailerDashboard.this.getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
                    }
                    return;
                }

                CommonUtils.showAlert(this, "Balance in your account is : " + (balanceModel.getBalance()));
                break;

            case BALANCE_B2B_DONT_SHOW_DIALOG:
                BalanceModel infoBalanceModel = (BalanceModel) model;

                // Same status rule as BALANCE_B2B, but on success it passes both the balance and
                // the company news to the info dialog.
                if (!infoBalanceModel.getStatus().equals("1")) {
                    CommonUtils.showAlert(this, "Unable to get balance at this moment. Please try again some time later.");
                    if (RetailerDashboard.this.getCurrentFocus() != null) {
                        Snackbar.make(RetailerDashboard.this.getCurrentFocus(), "No network connection", Snackbar.LENGTH_SHORT).show();
                    }
                    return;
                }

                showB2bInfoDialog(infoBalanceModel.getBalance(), infoBalanceModel.getCompanyNews());
                break;

            case GET_IMPS_URL_1:
                title = "DMR Gateway 1";
                openImpsWebView(model, title);
                break;
            case GET_IMPS_URL_2:
                title = "DMR Gateway 2";
                openImpsWebView(model, title);
                break;
            case VALIDATE_DOMAIN_ACTIVATION:
                Model domainModel=(Model)model;
                // The Model status is a string parsed as an integer. A non-numeric status makes
                // parseInt throw NumberFormatException.
                if(Integer.parseInt(domainModel.getStatus())!=1)
                    showDomainExpiredDialog();
                break;
            case VALIDATE_DOMAIN:
                DomainInformation domainInformation = (DomainInformation) model;
                // Settings are stored only when status is 1 and the validated domain is not blank.
                // The body colour is saved under both the body key and the action-bar key, and
                // showB2bInfoDialog reads the action-bar key for its button colour.
                if(domainInformation.getStatus() == 1 && !domainInformation.getValidatedDomain().trim().equals("")) {
                    PreferenceHelper info = PreferenceHelper.getInstance(this);
                    info.putString("APP_COMPANY", domainInformation.getCompanyName());
                    info.putString("APP_COPY_RIGHT", domainInformation.getCopyright());
                    info.putString("APP_LOGO", domainInformation.getLogo1());
                    info.putString("APP_SUPPORT_NUMBER", domainInformation.getMobile());
                    info.putString("SUPPORT_EMAIL", domainInformation.getEmail());
                    // The trimmed domain replaces APP_DOMAIN_NAME, which later balance, gateway
                    // and activation requests send.
                    info.putString("APP_DOMAIN_NAME", domainInformation.getValidatedDomain().toString().trim());
                    info.putString("APP_BODY_COLOR", domainInformation.getBodyColor());
                    info.putString("ACTION_BAR_BG_COLOR_SERVER", domainInformation.getBodyColor());
                    info.putString("TEXT_COLOR_SERVER", domainInformation.getTextColor());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRefresh is inherited and runs every time this screen resumes, including the first time
        // after onCreate.
        onRefresh();
    }
}

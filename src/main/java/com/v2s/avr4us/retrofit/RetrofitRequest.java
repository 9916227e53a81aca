/*
 * Gives the rest of the app one static entry point for each server call. Each method forwards its
 * arguments unchanged to a RestService proxy and returns at once; the reply arrives later through
 * the passed ProgressCallback. Three proxies are created from RetrofitApplication's adapters when
 * the class is first used. The two /Process calls go through appStartService and every other
 * method goes through mainService. No method checks or alters its arguments, so the token and
 * params map are sent exactly as built, and the HTTP method and encoding come from the matching
 * RestService declaration.
 */
package com.v2s.avr4us.retrofit;

import com.v2s.avr4us.activities.RetrofitApplication;
import com.v2s.avr4us.commission.CommissionResponse;
import com.v2s.avr4us.electricity.ElectricityFieldConfig;
import com.v2s.avr4us.electricity.ElectricityReportResponse;
import com.v2s.avr4us.electricity.ElectricityStatus;
import com.v2s.avr4us.models.BalanceModel;
import com.v2s.avr4us.models.DTHOperatorModel;
import com.v2s.avr4us.models.DataCardOperatorModel;
import com.v2s.avr4us.models.DomainInformation;
import com.v2s.avr4us.models.DthCustomerInfo;
import com.v2s.avr4us.models.ElectricityBillResponse;
import com.v2s.avr4us.models.FundRequestHistoryModel;
import com.v2s.avr4us.models.GroupsModel;
import com.v2s.avr4us.models.ImpsUrlModel;
import com.v2s.avr4us.models.LedgerModel;
import com.v2s.avr4us.models.LoginResponseModel;
import com.v2s.avr4us.models.MemberListResponseModel;
import com.v2s.avr4us.models.MembersListToTransferBalance;
import com.v2s.avr4us.models.Model;
import com.v2s.avr4us.models.PlanResponseModel;
import com.v2s.avr4us.models.PrepaidMobileOperatorsModel;
import com.v2s.avr4us.models.RechargeHistoryModel;
import com.v2s.avr4us.models.RechargeResponseModel;
import com.v2s.avr4us.models.SponsorBankDetailModel;
import com.v2s.avr4us.models.SponsorBankModel;
import com.v2s.avr4us.models.StatesModel;
import com.v2s.avr4us.models.StatusMessageModel;
import com.v2s.avr4us.models.TransferBalanceModel;
import com.v2s.avr4us.models.bbps.BBPSReports;
import com.v2s.avr4us.models.bbps.BillerListResponse;
import com.v2s.avr4us.models.bbps.FetchBillResponse;
import com.v2s.avr4us.models.bbps.PayBillResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import retrofit.http.FieldMap;
import retrofit.http.QueryMap;

public class RetrofitRequest {

    /**
     * Static initializers run when the class is first touched, so RetrofitApplication's adapters
     * must be obtainable by then. An exception here fails class initialization, and later uses of
     * the class fail too.
     */
    private static RestService mainService = RetrofitApplication.getDefaultAdapter().create(RestService.class);
    /**
     * A proxy from the app-start adapter; /Process has no {domain} in its path, so the endpoint of
     * this adapter alone decides where those calls go.
     */
    private static RestService appStartService = RetrofitApplication.getAppStartAdapter().create(RestService.class);
    private static RestService electricityService = RetrofitApplication.getElectricityAdapter().create(RestService.class);

    /**
     * Goes through appStartService, not mainService, so the form fields reach whatever endpoint
     * the app-start adapter holds.
     */
    public static void validateDomain(@FieldMap Map<String, String> params, ProgressCallback<DomainInformation> callback) {
        appStartService.validateDomain(params, callback);
    }

    /**
     * Sent as a form-encoded POST to APP_Validity with no token header.
     */
    public static void validateDomainActivation(String domain, @FieldMap Map<String, String> params, ProgressCallback<Model> callback) {
        mainService.validateDomainActivation(domain, params, callback);
    }

    /**
     * RestService sends these params as a GET query string to Registration, with the token in the
     * access_tkn header.
     */
    public static void b2bRegistrationRequest(String access_token, String domain, @FieldMap Map<String, String> params, ProgressCallback<Model> callback) {
        mainService.b2bRegistrationRequest(access_token, domain, params, callback);
    }

    /**
     * The callback gets the raw Response, with no model parsing.
     */
    public static void register(String domain, @FieldMap Map<String, String> params, ProgressCallback<Response> callback) {
        mainService.register(domain, params, callback);
    }

    /**
     * GET to Login_APP; the params go in the query string and no token header is sent.
     */
    public static void loginB2B(String domain, @FieldMap Map<String,String> params, ProgressCallback<LoginResponseModel> response){
        mainService.loginB2B(domain, params, response);
    }

    /**
     * Accepts only a HashMap though RestService takes any Map; gateway 2 is reached through
     * getImpsUrl2.
     */
    public static void getImpsUrl1(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<ImpsUrlModel> callback){
        /*
         * Get imps url for fund transfer (gateway 1)
        */
        mainService.getImpsUrl1(access_token,domain, params, callback);
    }

    /**
     * Token goes in the access_tkn header and params in the query string of a GET to Balance.
     */
    public static void getB2bBalance(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<BalanceModel> response){
        /*
            Get balance for logged in member.
         */
        mainService.getB2bBalance(access_token,domain,params,response);
    }

    /**
     * Hits Member_Check_Balance; the member to check is named inside params.
     */
    public static void getB2bMemberBalance(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<BalanceModel> response){
        /*
            Check the balance of a member.
         */
        mainService.getB2bMemberBalance(access_token, domain,params,response);
    }

    /**
     * Hits RechargeHistory; the search variant below parses into the same RechargeHistoryModel.
     */
    public static void getB2bRechargeHistory(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<RechargeHistoryModel> response){
        /*
            Gets the Report data of Member
         */
        mainService.getB2bRechargeHistory(access_token,domain,params,response);
    }

    /**
     * Goes to the bbps.asmx Get_Report path on the caller's domain.
     */
    public static void getBbpsReport(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<BBPSReports> response){
        /*
         * Gets the BBPS Report data of Member
         */
        mainService.getBbpsReport(access_token,domain,params,response);
    }

    /**
     * Hits SearchRechargeHistory; the search criteria travel as query parameters.
     */
    public static void searchB2bRechargeHistory(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<RechargeHistoryModel> response){
        /*
            Gets the Search result for B2beRecharge
         */
        mainService.searchB2bRechargeHistory(access_token,domain,params,response);
    }

    /**
     * Widens to Map on the way in, since RestService.getStates takes any Map.
     */
    public static void getStates(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<StatesModel> response) {
        /*
        * Get state list
        */
        mainService.getStates(access_token,domain,params,response);
    }

    public static void getGroups(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<GroupsModel> response) {
        /*
        * Get group list
        */
        mainService.getGroups(access_token,domain,params,response);
    }

    /**
     * Hits Member_Update as a GET, so the updated member fields travel in the query string.
     */
    public static void updateMembers(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<Model> callback) {
        /*
        * To update members
        */
        mainService.updateMembers(access_token,domain,params, callback);
    }

    /**
     * Hits ChangePassword as a GET, so the password values in params travel in the query string.
     */
    public static void changePassword(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<Model> callback) {
        /*
        * To change the password of the member
        */
        mainService.changePassword(access_token,domain,params, callback);
    }
    /**
     * Hits Member_Join with the same call shape as updateMembers; only the path differs.
     */
    public static void addMembers(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<Model> callback) {
        /*
        * To add members
        */
        mainService.addMembers(access_token,domain,params, callback);
    }

    /**
     * Like validateDomain, this goes through appStartService to /Process; the two differ only in
     * the params the caller builds.
     */
    public static void getVersionInfo(@FieldMap Map<String, String> params, ProgressCallback<DomainInformation> callback) {
        appStartService.getVersionInfo(params, callback);
    }

    /**
     * GET to Ledger with the token header; the ledger range or filters come only from params.
     */
    public static void getLedger(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<LedgerModel> response) {
        /*
        * To get the transaction ledger
        */
        mainService.getLedger(access_token, domain, params,response);
    }

    /**
     * Hits PlaceComplaintForRecharge and parses into StatusMessageModel.
     */
    public static void placeB2bComplaints(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<StatusMessageModel> response) {
        /*
        * To place complaint
        */
        mainService.placeB2bComplaints(access_token, domain, params,response);
    }

    /**
     * Hits Member_Report; for the downline list used in transfers, see getMemberList.
     */
    public static void getMembers(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<MemberListResponseModel> response) {
        /*
        * Get all the Member
        */
        mainService.getMembers(access_token, domain, params, response);
    }



    /**
     * Shares the FUND_REQUEST_Admin_Bank path with getAdminBankList and parses into
     * SponsorBankDetailModel, so params must request the detail form.
     */
    public static void getAdminBankDetail(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<SponsorBankDetailModel> callback) {
        /*
        *  Get detail of aadmin Bank
        */
        mainService.getAdminBankDetail(access_token, domain,params,callback);
    }

    /**
     * Same path as getAdminBankDetail, parsed into SponsorBankModel instead.
     */
    public static void getAdminBankList(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<SponsorBankModel> callback) {
        /*
        *  Get list of aadmin Bank
        */
        mainService.getAdminBankList(access_token, domain,params,callback);
    }

    /**
     * Shares FUND_REQUEST_Sponser_Bank with getSponsorBankList and differs only in the parsed
     * type.
     */
    public static void getSponsorBankDetail(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<SponsorBankDetailModel> callback) {
        /*
        *  Get detail of Sponsor Bank
        */
        mainService.getSponsorBankDetail(access_token, domain,params,callback);
    }

    public static void getSponsorBankList(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<SponsorBankModel> callback) {
        /*
        *  Get List of Sponsor Bank
        */
        mainService.getSponsorBankList(access_token, domain,params,callback);
    }

    /**
     * Hits FUND_REQUEST_Report and parses into FundRequestHistoryModel.
     */
    public static void getFundRequestHistory(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<FundRequestHistoryModel> callback){
        /*
         * Get the Fund Request List
         */
        mainService.getFundRequestHistory(access_token, domain,params,callback);
    }

    /**
     * The reply is parsed into ElectricityStatus, the same type as the electricity bill payment.
     */
    public static void placeFundRequest(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<ElectricityStatus> callback) {
        /*
        * To place new fund request
        */
        mainService.placeFundRequest(access_token,domain,params,callback);
    }

    public static void getPrepaidMobileOperators(String access_token, String domain, @FieldMap Map<String,String> params, ProgressCallback<PrepaidMobileOperatorsModel> callback) {
        /*
        * Get Mobile operator list
        */
        mainService.getPrepaidMobileOperators(access_token, domain, params, callback);
    }

    /**
     * Hits GetPostpaidOperators but parses into the same PrepaidMobileOperatorsModel as the
     * prepaid list.
     */
    public static void getPostpaidMobileOperators(String access_token, String domain, @FieldMap Map<String,String > params, ProgressCallback<PrepaidMobileOperatorsModel> callback) {
        /*
        * Get Mobile operator list
        */
        mainService.getPostpaidMobileOperators(access_token, domain, params, callback);
    }

    /**
     * Hits Number_Plan_Lookup_Prepaid; getDTHPlan parses into the same PlanResponseModel.
     */
    public static void getPrepaidPlan(String access_token,String domain, @FieldMap HashMap<String,String> params, ProgressCallback<PlanResponseModel> callBack) {
        /*
        * get the recharge value
        */
        mainService.getPrepaidPlan(access_token, domain, params, callBack);
    }

    /**
     * Named differently from the RestService method it forwards to, initiateB2bRecharge, which
     * hits Do_Transaction.
     */
    public static void initiateB2bRechargeTransaction(String access_token, String domain, @FieldMap Map<String,String> params, ProgressCallback<RechargeResponseModel> response) {
        /*
        * To initiate the B2B Recharge Transaction
        */
        mainService.initiateB2bRecharge(access_token, domain, params, response);
    }

    /**
     * Hits Downline_Members and parses into MembersListToTransferBalance.
     */
    public static void getMemberList(String access_token, String domain,@FieldMap HashMap<String,String> params, ProgressCallback<MembersListToTransferBalance> callback) {
        /*
        * To get the downline member list
        */
        mainService.getMemberList(access_token, domain, params, callback);
    }

    /**
     * Hits TransferAmountToMember as a GET, so the amount and target in params go in the query
     * string.
     */
    public static void transferMemberBalance(String access_token, String domain,@FieldMap HashMap<String,String> params, ProgressCallback<TransferBalanceModel> callback) {
        /*
        * To transfer balance to a member
        */
        mainService.transferMemberBalance(access_token, domain, params, callback);
    }

    /**
     * Same shape as getImpsUrl1, but the request goes to Invoke_IMPS_Gateway_2.
     */
    public static void getImpsUrl2(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<ImpsUrlModel> callback){
        /*
         * Get imps url for fund transfer (gateway 2)
        */
        mainService.getImpsUrl2(access_token,domain, params, callback);
    }

    public static void getDTHOperators(String access_token, String domain,@FieldMap Map<String,String> params, ProgressCallback<DTHOperatorModel> callback) {
        /*
        * Get the dth operator for dth recharge
        */
        mainService.getDTHOperators(access_token,domain, params, callback);
    }

    /**
     * Hits Customer_Lookup_DTH; the customer to look up is named in params.
     */
    public static void getDTHCustomerInfo(String access_token, String domain,@FieldMap HashMap<String,String> params, ProgressCallback<DthCustomerInfo> callback) {
        /*
        * Get the detail of the customer on dth recharge
        */
        mainService.getDTHCustomerInfo(access_token, domain, params, callback);
    }

    public static void getDataCardOperators(String access_token, String domain,@FieldMap Map<String,String> params, ProgressCallback<DataCardOperatorModel> callback) {
        /*
            Get all the available operators of dataCard
         */
        mainService.getDataCardOperators(access_token, domain, params, callback);
    }

    /**
     * Hits Number_Plan_Lookup_DTH and reuses PlanResponseModel from the prepaid plan lookup.
     */
    public static void getDTHPlan(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<PlanResponseModel> callback) {
        /*
        Get Plan List of DTH operator
         */
        mainService.getDTHPlan(access_token, domain, params, callback);
    }

    /**
     * Goes to the apps-api/electricity.asmx service, not App_Service_Security.asmx, through the
     * same mainService proxy.
     */
    public static void getB2bElectricitySupplierList(String access_token, String domain, @FieldMap Map<String,String> params, ProgressCallback<ElectricityFieldConfig> callback) {
        /*
        To get the list of all the supported electricity board
         */
        mainService.getB2bElectricitySupplierList(access_token,domain,params,callback);
    }

    /**
     * Hits GET_Electricity_BILL and parses into ElectricityBillResponse.
     */
    public static void getElectricityBillAmount(String access_token, String domain, @FieldMap Map<String,String> params, ProgressCallback<ElectricityBillResponse> callback) {
        /*
        To get the eletricity bill amount
         */
        mainService.getElectricityBillAmount(access_token,domain,params,callback);
    }

    /**
     * Hits Electricity_Report with the token header and query parameters.
     */
    public static void getB2BElectricityReportList(String access_token, String domain, @QueryMap HashMap<String,String> params, ProgressCallback<ElectricityReportResponse> callback) {
        /*
        get total electricity report
         */
        mainService.getB2BElectricityReportList(access_token,domain,params,callback);
    }

    /**
     * Hits Do_Electricity_Transaction; the result shares the ElectricityStatus type with
     * placeFundRequest.
     */
    public static void payB2BElectricityBill(String access_token, String domain, @FieldMap Map<String,String> params, ProgressCallback<ElectricityStatus> callback) {
        /*
        pay electricity bill
         */
        mainService.payB2BElectricityBill(access_token,domain,params,callback);
    }

    /**
     * Hits GET_Margin and parses into CommissionResponse.
     */
    public static void getCommissionList(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<CommissionResponse> callback) {
        /*
            Get the commission List
         */
        mainService.getCommissionList(access_token, domain, params, callback);
    }

    /**
     * Hits the bbps.asmx Get_Biilers_Info path.
     */
    public static void getBillerList(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<BillerListResponse> callback) {
        /*
             Get the Biller list
         */
        mainService.getBillerList(access_token, domain, params, callback);
    }
    /**
     * Hits Fetch_Bill and parses into FetchBillResponse.
     */
    public static void fetchBill(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<FetchBillResponse> callback) {
        /*
             Fetch Bill
         */
        mainService.fetchBill(access_token, domain, params, callback);
    }
    /**
     * Hits the Fetch_Pay path, not a path named for payment, and parses into PayBillResponse.
     */
    public static void payBill(String access_token, String domain, @FieldMap HashMap<String,String> params, ProgressCallback<PayBillResponse> callback) {
        /*
             Pay Bill
         */
        mainService.payBill(access_token, domain, params, callback);
    }
}

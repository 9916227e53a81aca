/*
 * Declares the app's remote calls as a Retrofit 1 interface: each method names one server endpoint
 * and fills its path, header, query string or form body from its arguments. The reply is parsed
 * into the callback's type. RetrofitRequest builds proxies of this interface from the
 * application's adapters and exposes these calls as static methods. Apart from the two /Process
 * calls, every path starts with //{domain}, so the caller picks the target domain on each call,
 * and most calls also carry the access_tkn header.
 */
package com.v2s.avr4us.retrofit;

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
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface RestService {
    /**
     * Posts the form fields to /Process, a path with no {domain}, so it resolves only against the
     * endpoint of the adapter that built the proxy. getVersionInfo posts to the same path and
     * expects the same DomainInformation type, so the two calls differ only in the fields the
     * caller puts in params.
     */
    @FormUrlEncoded
    @POST("/Process")
    void validateDomain(@FieldMap Map<String, String> params, ProgressCallback<DomainInformation> callback);

    /**
     * Same endpoint and reply type as validateDomain; the request content is set entirely by the
     * params the caller supplies.
     */
    @FormUrlEncoded
    @POST("/Process")
    void getVersionInfo(@FieldMap Map<String, String> params, ProgressCallback<DomainInformation> callback);

    /**
     * Form-encoded POST to APP_Validity on the given domain, sent without an access_tkn header.
     */
    @FormUrlEncoded
    @POST("//{domain}/Service/App_Service_Security.asmx/APP_Validity")
    void validateDomainActivation(@Path("domain") String domain, @FieldMap Map<String, String> params, ProgressCallback<Model> callback);

    /**
     * The callback type is retrofit.client.Response, so Retrofit 1 skips body conversion and the
     * caller receives the raw status, headers and unparsed body.
     */
    @FormUrlEncoded
    @POST("//{domain}/Service/App_Service_Security.asmx/Register")
    void register(@Path("domain") String domain, @FieldMap Map<String, String> params, ProgressCallback<Response> callback);

    /**
     * Hits Registration, a different path from the Register call above. It is a GET, so params
     * travel in the query string, and the token goes in the access_tkn header.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Registration")
    void b2bRegistrationRequest(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String, String> params, ProgressCallback<Model> callback);

    /**
     * GET to Login_APP with params in the query string and no access_tkn header, unlike the calls
     * declared after it.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Login_APP")
    void loginB2B(@Path("domain") String domain, @QueryMap Map<String, String> params, ProgressCallback<LoginResponseModel> response);

    /**
     * Declared with HashMap rather than Map, so callers must hold their params in a HashMap.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Balance")
    void getB2bBalance(@Header("access_tkn")String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<BalanceModel> response);

    /**
     * Same shape and reply type as getB2bBalance but hits Member_Check_Balance; which member is
     * checked comes from params.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Member_Check_Balance")
    void getB2bMemberBalance(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<BalanceModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/Get_Group")
    void getGroups(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String, String> params, ProgressCallback<GroupsModel> response);

    /**
     * RechargeHistory and SearchRechargeHistory, below, both parse into RechargeHistoryModel, so
     * one result handler can serve both.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/RechargeHistory")
    void getB2bRechargeHistory(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<RechargeHistoryModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/SearchRechargeHistory")
    void searchB2bRechargeHistory(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<RechargeHistoryModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/Get_State")
    void getStates(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<StatesModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/Ledger")
    void getLedger(@Header("access_tkn")String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<LedgerModel> response);

    /**
     * getAdminBankList and getAdminBankDetail call the same FUND_REQUEST_Admin_Bank path. They
     * differ only in the type the reply is parsed into, so the params must ask the server for the
     * shape that type expects.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Admin_Bank")
    void getAdminBankList(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<SponsorBankModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Admin_Bank")
    void getAdminBankDetail(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<SponsorBankDetailModel> callback);

    /**
     * Same pairing as the admin bank calls: list and detail share FUND_REQUEST_Sponser_Bank and
     * differ only in the parsed type.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Sponser_Bank")
    void getSponsorBankList(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<SponsorBankModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Sponser_Bank")
    void getSponsorBankDetail(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<SponsorBankDetailModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Report")
    void getFundRequestHistory(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<FundRequestHistoryModel> callback);

    /**
     * The reply is parsed into ElectricityStatus, the same type the electricity payment call uses,
     * so that class's fields must match what FUND_REQUEST_Place returns.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/FUND_REQUEST_Place")
    void placeFundRequest(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ElectricityStatus> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/PlaceComplaintForRecharge")
    void placeB2bComplaints(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<StatusMessageModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/GetPrepaidOperators")
    void getPrepaidMobileOperators(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<PrepaidMobileOperatorsModel> callback);

    /**
     * The postpaid operator list is parsed into the same PrepaidMobileOperatorsModel type as the
     * prepaid list.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/GetPostpaidOperators")
    void getPostpaidMobileOperators(@Header("access_tkn") String accessToken, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<PrepaidMobileOperatorsModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/Number_Plan_Lookup_Prepaid")
    void getPrepaidPlan(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<PlanResponseModel> callBack);

    /**
     * RetrofitRequest exposes this as initiateB2bRechargeTransaction; the transaction details
     * travel in the GET query string.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Do_Transaction")
    void initiateB2bRecharge(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<RechargeResponseModel> response);

    /**
     * Member_Report feeds MemberListResponseModel, while getMemberList below hits Downline_Members
     * and parses into a different type.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Member_Report")
    void getMembers(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<MemberListResponseModel> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/Downline_Members")
    void getMemberList(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<MembersListToTransferBalance> callback);

    /**
     * The transfer is a GET, so the amount and target member travel in params as query parameters.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/TransferAmountToMember")
    void transferMemberBalance(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<TransferBalanceModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/ChangePassword")
    void changePassword(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<Model> response);

    @GET("//{domain}/Service/App_Service_Security.asmx/Member_Join")
    void addMembers(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<Model> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/Member_Update")
    void  updateMembers(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<Model> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/GetDTHOperators")
    void getDTHOperators(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<DTHOperatorModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/Customer_Lookup_DTH")
    void getDTHCustomerInfo(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<DthCustomerInfo> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/Number_Plan_Lookup_DTH")
    void getDTHPlan(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<PlanResponseModel> callback);

    /**
     * Two separate gateway endpoints, _1 and _2, both parsed into ImpsUrlModel; the caller picks
     * the gateway by picking the method.
     */
    @GET("//{domain}/Service/App_Service_Security.asmx/Invoke_IMPS_Gateway_1")
    void getImpsUrl1(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ImpsUrlModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/Invoke_IMPS_Gateway_2")
    void getImpsUrl2(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ImpsUrlModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/GetDataCardOperators")
    void getDataCardOperators(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<DataCardOperatorModel> callback);

    @GET("//{domain}/Service/App_Service_Security.asmx/GET_Margin")
    void getCommissionList(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<CommissionResponse> callback);

    /**
     * The electricity calls use the apps-api/electricity.asmx service path rather than
     * App_Service_Security.asmx, but they still take the domain and token in the same way.
     */
    @GET("//{domain}/apps-api/electricity.asmx/Get_Supplier")
    void getB2bElectricitySupplierList(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ElectricityFieldConfig> callback);

    @GET("//{domain}/apps-api/electricity.asmx/GET_Electricity_BILL")
    void getElectricityBillAmount(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ElectricityBillResponse> callback);

    @GET("//{domain}/apps-api/electricity.asmx/Electricity_Report")
    void getB2BElectricityReportList(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<ElectricityReportResponse> callback);

    /**
     * Payment result shares the ElectricityStatus type with placeFundRequest.
     */
    @GET("//{domain}/apps-api/electricity.asmx/Do_Electricity_Transaction")
    void payB2BElectricityBill(@Header("access_tkn") String access_tkn, @Path("domain") String domain, @QueryMap Map<String,String> params, ProgressCallback<ElectricityStatus> callback);

    /*BBPS Services*/
    @GET("//{domain}/apps-api/bbps.asmx/Get_Biilers_Info")
    void getBillerList(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<BillerListResponse> callback);

    /**
     * Fetch_Bill and Fetch_Pay on the bbps.asmx service have the same call shape and differ in
     * path and reply type.
     */
    @GET("//{domain}/apps-api/bbps.asmx/Fetch_Bill")
    void fetchBill(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<FetchBillResponse> callback);

    @GET("//{domain}/apps-api/bbps.asmx/Fetch_Pay")
    void payBill(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<PayBillResponse> callback);

    /**
     * Only this BBPS report call is parsed into BBPSReports.
     */
    @GET("//{domain}/apps-api/bbps.asmx/Get_Report")
    void getBbpsReport(@Header("access_tkn") String access_tkn,@Path("domain") String domain, @QueryMap HashMap<String,String> params, ProgressCallback<BBPSReports> callback);
}

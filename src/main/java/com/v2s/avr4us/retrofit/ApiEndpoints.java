/*
 * Holds the ApiEndpoint tags that a ProgressCallback hands back to its ApiListener with each reply
 * or error, so one listener can serve several requests by switching on the tag. The members carry
 * no data. Adding one needs a matching branch in each listener that should handle it, or its
 * replies go unhandled.
 */
package com.v2s.avr4us.retrofit;

public class ApiEndpoints {

    /**
     * Tags a request, so that its listener can tell the replies apart.
     */
    public enum ApiEndpoint {
        VALIDATE_DOMAIN,
        VALIDATE_DOMAIN_ACTIVATION,
        LOGIN,
        BALANCE_B2B,
        BALANCE_B2B_DONT_SHOW_DIALOG,
        GET_IMPS_URL_1,
        GET_IMPS_URL_2,
        PREPAID_OPERATOR_LIST,
        POSTPAID_OPERATOR_LIST,
        DTH_OPERATOR_LIST,
        DATA_CARD_OPERATOR_LIST,
        GET_PREPAID_PLAN,
        GET_DTH_PLAN,
        GET_DTH_CUSTOMER_INFO,
        B2B_RECHARGE_TRANSACTION,
        B2B_RECHARGE_HISTORY,
        PLACE_COMPLAIN,
        LEDGER_MODEL,
        HISTORY,
        SPONSER_BANK_LIST,
        SPONSER_BANK_DETAIL,
        PLACE_FUND_REQUEST,
        GET_MEMBER_LIST,
        TRANSFER_MEMBER_BALANCE,
        FIND_MEMBERS,
        ADD_MEMBER,
        UPDATE_MEMBER,
        GET_STATES,
        GET_GROUPS,
        CHANGE_PASSWORD,
        COMMISSION_LIST,
        PROVIDER_LIST,
        BILL_AMOUNT,
        BILL_PAYMENT,
        GET_ELECTRICITY_REPORT,
        BBPS_GET_BILLERS,
        BBPS_FETCH_BILL,
        BBPS_PAY_BILL,
        GET_BBPS_REPORTS
    }
}

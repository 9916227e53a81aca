/*
 * Holds the HomeFeature constants that DashboardItem keeps as its id, so a dashboard tile carries
 * a feature value as well as its label.
 */
package com.v2s.avr4us.utils;

public class HomeFeatures {

    /**
     * What a dashboard tile opens.
     */
    public enum HomeFeature {
        PREPAID_RECHARGE,
        POSTPAID_RECHARGE,
        DTH_RECHARGE,
        DATACARD_RECHARGE,
        ELECTRICITY_PAYMENT,
        ELECTRICITY_REPORTS,
        BBPS,
        BBPS_REPORTS,
        DMR_GATEWAY_1,
        DMR_GATEWAY_2,
        FUND_REQUEST,
        FUND_REPORTS,
        FUND_TRANSFER,
        CHECK_BALANCE,
        CHECK_CHILD_BALANCE,
        LEDGER,
        RECHARGE_REPORTS,
        COMMISSIONS,
        ADD_MEMBER,
        UPDATE_MEMBER,
        CHANGE_PASSWORD,
        HELP,
        LOGOUT
    }
}

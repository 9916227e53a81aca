/*
 * Robolectric tests for fund requests and fund reports, run against the portal test server. The
 * form tests drive FundRequestActivity through its AutoCompleteTextView spinners, the date picker
 * and typed fields, then check the record appended to the server's fund_requests list. That list
 * holds two requests before any test adds one. place() sends FUND_REQUEST_Place straight over HTTP
 * with a member's token, to test the server-side refusals without the form. The report tests lay
 * out the list at a fixed size and check each row's ID, status and status colour.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v2s.avr4us.activities.FundReportsActivity;
import com.v2s.avr4us.activities.FundRequestActivity;
import com.v2s.avr4us.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FundTest extends PortalTestBase {

    /**
     * The form's spinners are AutoCompleteTextView subclasses, so they are cast to that type for
     * picking and reading errors.
     */
    private static AutoCompleteTextView spinner(Activity screen, int id) {
        return (AutoCompleteTextView) screen.findViewById(id);
    }

    /** A tap on a spinner focuses it, which lists all its items again, then a row is picked. */
    private static void tap(AutoCompleteTextView spinner, int position) throws Exception {
        // Focusing the spinner lists all its items again, and picking waits until the wanted
        // position exists in the adapter.
        spinner.requestFocus();
        idleUntil(() -> spinner.getAdapter().getCount() > position);
        pick(spinner, position);
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens the date picker, takes its date (today) and returns it as the form shows it. */
    private static String pickToday(Activity screen) throws Exception {
        // The picker's positive button accepts its preset date. The value is then read back from
        // etSelectDate, so the result is the form's own formatting of that date.
        screen.findViewById(R.id.btnSelectDate).performClick();
        Dialog picker = awaitDialog();
        assertTrue(picker instanceof DatePickerDialog);
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !picker.isShowing());
        return text(screen.getWindow().getDecorView(), R.id.etSelectDate);
    }

    /**
     * Returns the newest request, the last element of fund_requests; the list must not be empty.
     */
    private JsonObject lastRequest() {
        JsonArray requests = server.list("fund_requests");
        return requests.get(requests.size() - 1).getAsJsonObject();
    }

    @Test
    public void fundRequestToAdminBankIsRecordedAsPending() throws Exception {
        loginAs("MD1001", "Master Distributor");
        final FundRequestActivity form = start(FundRequestActivity.class);
        assertEquals(1, spinner(form, R.id.spinnerRequestPlacedTo).getAdapter().getCount());
        pick(spinner(form, R.id.spinnerRequestPlacedTo), 0);
        idleUntil(() -> spinner(form, R.id.spinnerBanks).getAdapter().getCount() == 2);
        assertEquals("HDFC Bank - 50100023456789", spinner(form, R.id.spinnerBanks).getAdapter().getItem(1));
        tap(spinner(form, R.id.spinnerPaymentMode), 1);
        form.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please select from options.", String.valueOf(spinner(form, R.id.spinnerBanks).getError()));
        pick(spinner(form, R.id.spinnerBanks), 1);
        // Picking the bank sends a request, and its reply is awaited before the bank details
        // dialog is opened.
        awaitReply();

        form.findViewById(R.id.btnBankDetails).performClick();
        Dialog details = awaitDialog();
        assertEquals("Bank Name : HDFC Bank", text(details.getWindow().getDecorView(), R.id.tvBankName));
        assertEquals("IFSC : HDFC0000456", text(details.getWindow().getDecorView(), R.id.tvBankIfsc));
        assertEquals("Account Holder : Sample Recharge Portal", text(details.getWindow().getDecorView(), R.id.tvAccHolder));
        details.findViewById(R.id.dialogButtonOK).performClick();

        String date = pickToday(form);
        // The returned date must equal CommonUtils.formatDate of today, the same format the
        // request later stores in PaymentDate.
        assertEquals(CommonUtils.formatDate(new Date()), date);
        type(form, R.id.etDepositAmount, "1500");
        type(form, R.id.etRefNumber, "IMPS4411");
        type(form, R.id.etRemarks, "Weekly top up");
        int before = server.list("fund_requests").size();
        form.findViewById(R.id.buttonProceed).performClick();
        // The form finishes itself after a successful submit, which marks the point where the
        // server has stored the request.
        idleUntil(form::isFinishing);

        assertEquals(before + 1, server.list("fund_requests").size());
        JsonObject request = lastRequest();
        assertEquals("MD1001", request.get("MemberID").getAsString());
        assertEquals("Admin", request.get("Payer").getAsString());
        assertEquals(1500.0, request.get("Amount").getAsDouble(), 0);
        // Payment mode row 1 is stored as its label, "BY SAME BANK FUND TRANSFER".
        assertEquals("BY SAME BANK FUND TRANSFER", request.get("Deposit_Type").getAsString());
        assertEquals("HDFC Bank", request.get("Bank").getAsString());
        assertEquals("50100023456789", request.get("AC_No").getAsString());
        assertEquals("2", request.get("Bank_ID").getAsString());
        assertEquals(date, request.get("PaymentDate").getAsString());
        assertEquals("IMPS4411", request.get("RefNo").getAsString());
        assertEquals("Pending", request.get("Status").getAsString());
        // The toast text is also the failure message, so a mismatch shows what the toast actually
        // said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .contains("Receipt ID " + request.get("Receipt_ID").getAsInt()));
    }

    @Test
    public void fundRequestWithoutSponsorBanksAsksForEachMissingFieldThenTakesManualBank() throws Exception {
        loginAs("RT1003", "Retailer");
        final FundRequestActivity form = start(FundRequestActivity.class);
        form.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please select from options.", spinner(form, R.id.spinnerRequestPlacedTo).getError());
        pick(spinner(form, R.id.spinnerRequestPlacedTo), 0);
        idleUntil(() -> shown(form, R.id.bankDetailsManual));
        assertFalse(shown(form, R.id.spinnerBanks));

        // etDepositAmount appears twice: on the first pass it is empty and gets "0", which the
        // next click rejects as invalid before it is given "700".
        int[] fields = {R.id.spinnerPaymentMode, R.id.etBankName, R.id.etBankBranch, R.id.etPayerAccount,
                R.id.etDepositAmount, R.id.etDepositAmount, R.id.etSelectDate, R.id.etRefNumber, R.id.etRemarks};
        String[] errors = {"Please select from options.", "Please enter bank name.", "Please enter bank branch.",
                "Please enter payer a/c number.", "Please enter deposit amount.", "Please enter valid deposit amount.",
                "Please select payment date.", "Please enter ref number.", "Please enter remark."};
        // A null value marks a field filled by picking rather than typing, handled by the spinner
        // and date branches in the loop.
        String[] values = {null, "Axis Bank", "MG Road", "91701000123", "0", "700", null, "CHQ5521", "Cheque deposit"};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.buttonProceed).performClick();
            assertEquals(errors[i], String.valueOf(((TextView) form.findViewById(fields[i])).getError()));
            if (fields[i] == R.id.spinnerPaymentMode) {
                tap(spinner(form, R.id.spinnerPaymentMode), 0);
            } else if (fields[i] == R.id.etSelectDate) {
                pickToday(form);
            } else {
                type(form, fields[i], values[i]);
            }
        }
        // Still two requests after every refused click, so no refused submit stored anything.
        assertEquals(2, server.list("fund_requests").size());
        form.findViewById(R.id.buttonProceed).performClick();
        idleUntil(form::isFinishing);

        JsonObject request = lastRequest();
        assertEquals(3, server.list("fund_requests").size());
        // The stored payer is DS1002, even though the form only offered recipient row 0.
        assertEquals("DS1002", request.get("Payer").getAsString());
        assertEquals("Axis Bank", request.get("Bank").getAsString());
        assertEquals("MG Road", request.get("Branch").getAsString());
        assertEquals("91701000123", request.get("AC_No").getAsString());
        assertEquals("", request.get("Bank_ID").getAsString());
        assertEquals("Pending", request.get("Status").getAsString());
    }

    /** Sends FUND_REQUEST_Place as the member with a valid request changed by the given name/value pairs. */
    private JsonObject place(JsonObject member, String... changes) throws Exception {
        // A LinkedHashMap keeps insertion order, and a later put of the same key replaces the
        // value in place, so each change overrides the matching default.
        Map<String, String> params = new LinkedHashMap<>();
        String[] valid = {"Amount", "500", "Pay_Mode", "BY IMPS", "Payer_Type", "Distributor", "RefNo", "R1",
                "Remark", "top up", "Payment_Date", CommonUtils.formatDate(new Date()), "Payer_Bank", "Axis Bank",
                "Payer_Branch", "MG Road", "Payer_AC", "917", "Bank_ID", ""};
        // Defaults are put first and changes second; changes must come in name/value pairs, or
        // pairs[i + 1] runs past the array.
        for (String[] pairs : new String[][]{valid, changes}) {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put(pairs[i], pairs[i + 1]);
            }
        }
        // Every pair is prefixed with '&', and substring(1) drops the first one. Values are
        // URL-encoded, so "BY IMPS" is sent as "BY+IMPS".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost" + PortalServer.SECURITY
                + "FUND_REQUEST_Place?" + query.substring(1)).openConnection();
        // The member's token goes in the access_tkn header; the server reply is parsed as a JSON
        // object and the reader is closed by try-with-resources.
        http.setRequestProperty("access_tkn", member.get("Token").getAsString());
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    @Test
    public void placeRefusesInvalidRequests() throws Exception {
        JsonObject member = loginAs("RT1003", "Retailer");
        String[][] invalid = {{"Amount", "ten"}, {"Payer_Type", "Master Distributor"}, {"Bank_ID", "1"},
                {"Payment_Date", "31/02/2026"}, {"Payment_Date", "01/01/2099"}, {"RefNo", ""}};
        for (String[] change : invalid) {
            assertEquals(change[0] + "=" + change[1], "0", place(member, change).get("Status").getAsString());
        }
        assertEquals(2, server.list("fund_requests").size());
        assertEquals("1", place(member, "Payer_Type", "Admin", "Bank_ID", "1").get("Status").getAsString());
        assertEquals("Admin", lastRequest().get("Payer").getAsString());
    }

    private static RecyclerView reportList(Activity screen) {
        // The list is measured and laid out at a fixed 1080 by 8000 size so its rows become child
        // views that getChildAt can return.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.listFundReports);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    @Test
    public void fundReportsListTheMembersRequestsInTheirStatusColours() throws Exception {
        JsonObject member = loginAs("RT1003", "Retailer");
        place(member, "Amount", "900", "RefNo", "NEFT77");
        final FundReportsActivity reports = start(FundReportsActivity.class);
        idleUntil(() -> ((RecyclerView) reports.findViewById(R.id.listFundReports)).getAdapter() != null);
        RecyclerView list = reportList(reports);
        assertEquals(3, list.getChildCount());
        String[] ids = {"501", "502", lastRequest().get("Receipt_ID").getAsString()};
        String[] statuses = {"Approved", "Declined", "Pending"};
        int[] colours = {Color.parseColor("#31B404"), Color.parseColor("#DF0101"), Color.parseColor("#017FA4")};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(ids[i], text(row, R.id.tvRequestId));
            assertEquals(statuses[i], text(row, R.id.tvStatus));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.tvStatus)).getCurrentTextColor());
        }
        assertEquals("DS1002", text(list.getChildAt(2), R.id.tvRequestTo));
        assertEquals("900.0", text(list.getChildAt(2), R.id.tvAmount));
        assertFalse(shown(reports, R.id.tvNoData));
    }

    @Test
    public void fundReportsWithoutRequestsShowTheNoDataView() throws Exception {
        loginAs("RT1004", "Retailer");
        final FundReportsActivity reports = start(FundReportsActivity.class);
        idleUntil(() -> shown(reports, R.id.tvNoData));
        assertFalse(shown(reports, R.id.listFundReports));
        assertEquals("No data available.", ShadowToast.getTextOfLatestToast());
    }
}

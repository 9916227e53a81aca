/*
 * Robolectric tests for the electricity bill payment screen and its reports list, run against the
 * portal test server as retailer RT1003, whose balance starts at 5000. open() logs in and waits
 * for three suppliers. enterBill() picks a supplier, fills the input fields that supplier adds to
 * inputLayoutContainer, then focuses the amount field to trigger the bill lookup. pay() confirms
 * the payment and returns the message of the result dialog. The tests follow the balance and
 * ledger on the server, the field errors, and the reset or hiding of the form after each case. The
 * static row() and rows() helpers read the reports RecyclerView.
 */
package com.v2s.avr4us;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.electricity.ElectricityBillPaymentActivity;
import com.v2s.avr4us.electricity.ElectricityReportsActivity;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElectricityTest extends PortalTestBase {

    /**
     * Set by open(); field() and inputs() read it, so open() must run before any other helper in a
     * test.
     */
    private ElectricityBillPaymentActivity screen;

    private MaterialEditText field(int id) {
        return (MaterialEditText) screen.findViewById(id);
    }

    /**
     * String.valueOf turns a missing error into the text "null" instead of throwing, so a wrong
     * assertion fails with a readable value.
     */
    private static String error(View view) {
        return String.valueOf(((TextView) view).getError());
    }

    /**
     * Holds one input field per supplier input. The test shows it emptied to zero children once a
     * payment dialog's OK resets the form.
     */
    private LinearLayout inputs() {
        return (LinearLayout) screen.findViewById(R.id.inputLayoutContainer);
    }

    private void open() throws Exception {
        loginAs("RT1003", "Retailer");
        screen = start(ElectricityBillPaymentActivity.class);
        final MaterialBetterSpinner suppliers = (MaterialBetterSpinner) screen.findViewById(R.id.spinnerSelectElectricityBoard);
        // Suppliers are loaded after start, so the test waits until the spinner's adapter holds
        // all three.
        idleUntil(() -> suppliers.getAdapter().getCount() == 3);
    }

    /** Picks the supplier, types the inputs and moves to the amount field, which looks the bill up. */
    private void enterBill(int supplier, String... values) throws Exception {
        // The supplier is picked first because picking it creates the input fields filled below.
        pick((MaterialBetterSpinner) screen.findViewById(R.id.spinnerSelectElectricityBoard), supplier);
        for (int i = 0; i < values.length; i++) {
            ((MaterialEditText) inputs().getChildAt(i)).setText(values[i]);
        }
        // Focus goes to the first input and then to the amount field, so the amount field really
        // gains focus even if it already had it.
        inputs().getChildAt(0).requestFocus();
        field(R.id.etAmount).requestFocus();
    }

    private String pay() throws Exception {
        // Proceed shows a dialog; its message is read before OK is clicked, and the main looper is
        // idled so OK's effects have run before returning.
        screen.findViewById(R.id.buttonProceed).performClick();
        AlertDialog dialog = (AlertDialog) awaitDialog();
        String message = text(dialog.getWindow().getDecorView(), android.R.id.message);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return message;
    }

    @Test
    public void paysTwoBillsInOneVisit() throws Exception {
        open();
        // Supplier 0 takes two inputs, a 12 digit consumer number and a 4 digit billing unit; the
        // fetched amount 1250.0 is shown and the field is locked.
        enterBill(0, "170012345678", "4637");
        assertEquals("The 12 digit consumer number and the 4 digit billing unit are printed on the bill.", text(screen.getWindow().getDecorView(), R.id.tvCondition));
        assertEquals("Billing Unit", ((MaterialEditText) inputs().getChildAt(1)).getHint().toString());
        idleUntil(() -> field(R.id.etAmount).getText().toString().equals("1250.0"));
        assertFalse(field(R.id.etAmount).isEnabled());

        // an edited consumer number drops the fetched, locked amount, so its own bill is looked up
        ((MaterialEditText) inputs().getChildAt(0)).setText("170098765432");
        // Setting new text in the consumer field re-enables the amount field at once, before any
        // new lookup.
        assertTrue(field(R.id.etAmount).isEnabled());
        inputs().getChildAt(0).requestFocus();
        field(R.id.etAmount).requestFocus();
        idleUntil(() -> field(R.id.etAmount).getText().toString().equals("780.0"));

        // another supplier drops the fetched, locked amount, so its own bill is looked up
        enterBill(1, "102233446");
        idleUntil(() -> field(R.id.etAmount).getText().toString().equals("640.0"));
        // The success message shows the amount with two decimals. The balance drops from 5000 to
        // 5000 - 640 = 4360, and the last ledger entry records a debit of 640.00.
        assertTrue(pay().startsWith("Bill of Rs 640.00 paid for CA 102233446."));
        assertEquals(4360.0, server.member("RT1003").get("Balance").getAsDouble(), 0.001);
        JsonArray ledger = server.list("ledger");
        assertEquals("640.00", ledger.get(ledger.size() - 1).getAsJsonObject().get("Debit").getAsString());
        // the OK of the success dialog resets the form
        assertEquals(0, inputs().getChildCount());
        assertEquals("", field(R.id.etAmount).getText().toString());
        assertTrue(field(R.id.etAmount).isEnabled());

        enterBill(0, "170012345678", "4637");
        idleUntil(() -> field(R.id.etAmount).getText().toString().equals("1250.0"));
        assertTrue(pay().startsWith("Bill of Rs 1250.00 paid for CA 170012345678."));
        // The second payment takes 4360 - 1250 = 3110, and the server marks that consumer's bill
        // as paid.
        assertEquals(3110.0, server.member("RT1003").get("Balance").getAsDouble(), 0.001);
        assertTrue(server.find("electricity_bills", "Input1", "170012345678").get("Paid").getAsBoolean());
    }

    @Test
    public void emptyInputsAndAmountGetFieldErrors() throws Exception {
        open();
        screen.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please select Electricity Provider.", error(screen.findViewById(R.id.spinnerSelectElectricityBoard)));
        pick((MaterialBetterSpinner) screen.findViewById(R.id.spinnerSelectElectricityBoard), 0);
        screen.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please enter Consumer Number", error(inputs().getChildAt(0)));
        ((MaterialEditText) inputs().getChildAt(0)).setText("170012345678");
        screen.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please enter Billing Unit", error(inputs().getChildAt(1)));
        ((MaterialEditText) inputs().getChildAt(1)).setText("4637");
        screen.findViewById(R.id.buttonProceed).performClick();
        assertEquals("Please enter amount.", error(field(R.id.etAmount)));
        assertEquals(5000.0, server.member("RT1003").get("Balance").getAsDouble(), 0.001);
    }

    @Test
    public void aPaidBillSaysSoAndAnUnknownConsumerIsRefused() throws Exception {
        open();
        enterBill(1, "102233445");
        idleUntil(() -> field(R.id.etAmount).getVisibility() == View.GONE);
        assertEquals("Bill has already been paid. Thanks", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.buttonProceed).getVisibility());

        // picking a supplier again brings the amount and Proceed back
        enterBill(0, "170000000000", "4637");
        // Waits for the latest dialog to close, so the visibility checks run after the lookup for
        // the unknown consumer has finished.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, field(R.id.etAmount).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonProceed).getVisibility());
        assertTrue(field(R.id.etAmount).isEnabled());
        field(R.id.etAmount).setText("500");
        assertEquals("Failed - No bill found for these consumer details.", pay());
        assertEquals(5000.0, server.member("RT1003").get("Balance").getAsDouble(), 0.001);
    }

    /** Scrolls the list to the row and returns its view. */
    static View row(RecyclerView list, int position) {
        // The list is scrolled and the looper idled so the row is laid out; otherwise
        // findViewHolderForAdapterPosition returns null for it.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 while no adapter is set, so waiting for a row count waits for the adapter too.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void reportsListSearchFilterAndRefresh() throws Exception {
        loginAs("RT1004", "Retailer");
        final ElectricityReportsActivity reports = start(ElectricityReportsActivity.class);
        final RecyclerView list = (RecyclerView) reports.findViewById(R.id.listElectricityReport);
        final MaterialEditText ca = (MaterialEditText) reports.findViewById(R.id.etCaNumber);
        idleUntil(() -> rows(list) == 2);
        assertEquals("SUCCESS", text(row(list, 0), R.id.tvStatus));
        assertEquals(Color.parseColor("#31B404"), ((TextView) row(list, 0).findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals("FAILURE", text(row(list, 1), R.id.tvStatus));
        assertEquals(Color.WHITE, ((TextView) row(list, 1).findViewById(R.id.tvStatus)).getCurrentTextColor());
        assertEquals("11/12/2026 19:55:00", text(row(list, 1), R.id.tvRefundOn));

        reports.findViewById(R.id.buttonSearch).performClick();
        // Empty input and "1022" get different errors, so the search checks the number's form
        // before sending it.
        assertEquals("Please enter ca_number.", error(ca));
        ca.setText("1022");
        reports.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please enter valid ca_number.", error(ca));
        ca.setText("102233446");
        reports.findViewById(R.id.buttonSearch).performClick();
        idleUntil(() -> rows(list) == 1);
        assertEquals("102233446", text(row(list, 0), R.id.tvCaNumber));

        // Refresh must both reload all rows and empty the CA field.
        reports.findViewById(R.id.refresh).performClick();
        idleUntil(() -> rows(list) == 2);
        assertEquals("", ca.getText().toString());

        pick((MaterialBetterSpinner) reports.findViewById(R.id.spinnerStatus), 0);
        idleUntil(() -> rows(list) == 1);
        assertEquals("170055512345", text(row(list, 0), R.id.tvCaNumber));
    }
}

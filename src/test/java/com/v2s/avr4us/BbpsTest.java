/*
 * Robolectric tests of the BBPS bill flow and its report screen, run as retailer RT1003 against
 * the base class's server. Helpers open the screen and wait for its 14 categories, choose a
 * category and its first biller and type the inputs, fetch a bill and wait for its details, and
 * pay and close the receipt. Tests then check the shown amounts, the member's balance, the bill
 * and payment records and the ledger on the server, and the report list's search, refresh and
 * status filter.
 */
package com.v2s.avr4us;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.v2s.avr4us.activities.BBPSActivity;
import com.v2s.avr4us.activities.BBPSReportsActivity;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static com.v2s.avr4us.ElectricityTest.row;
import static com.v2s.avr4us.ElectricityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BbpsTest extends PortalTestBase {

    /**
     * Set by open and used by every helper, so open must run before any of them.
     */
    private BBPSActivity screen;

    private String shown(int id) {
        // Looks the id up from the window's decor view, through the base class's text helper.
        return text(screen.getWindow().getDecorView(), id);
    }

    private void open() throws Exception {
        loginAs("RT1003", "Retailer");
        screen = start(BBPSActivity.class);
        final MaterialBetterSpinner categories = (MaterialBetterSpinner) screen.findViewById(R.id.spinnerCategory);
        // The categories arrive after the screen starts, so the test waits until the spinner lists
        // all 14.
        idleUntil(() -> categories.getAdapter().getCount() == 14);
    }

    /** Picks the category by its name, then the first biller, and types the inputs. */
    private void chooseBiller(String category, String... values) {
        MaterialBetterSpinner categories = (MaterialBetterSpinner) screen.findViewById(R.id.spinnerCategory);
        ListAdapter adapter = categories.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Matches the category by its adapter item text. A name not in the list leaves the
            // category as it was, and the biller pick then uses whatever list is shown.
            if (adapter.getItem(i).equals(category)) {
                // a user scrolls the list to the row, then taps it
                categories.showDropDown();
                ListPopupWindow popup = ReflectionHelpers.getField(categories, "mPopup");
                popup.getListView().setSelection(i);
                // The main looper is idled after each step, so queued layout and click work runs
                // before the next step.
                shadowOf(getMainLooper()).idle();
                popup.performItemClick(i);
                shadowOf(getMainLooper()).idle();
            }
        }
        // Always picks the first biller of the chosen category.
        pick((MaterialBetterSpinner) screen.findViewById(R.id.spinnerBillerName), 0);
        LinearLayout inputs = (LinearLayout) screen.findViewById(R.id.inputLayoutContainer);
        // Value i goes into child i of inputLayoutContainer. Passing more values than there are
        // inputs fails, and passing fewer leaves the later fields as they were.
        for (int i = 0; i < values.length; i++) {
            ((EditText) inputs.getChildAt(i)).setText(values[i]);
        }
    }

    private void fetch() throws Exception {
        // With no bill shown, the proceed button fetches. The helper waits until the bill details
        // become visible.
        screen.findViewById(R.id.buttonProceed).performClick();
        idleUntil(() -> screen.findViewById(R.id.lCustomerBillDetails).getVisibility() == View.VISIBLE);
    }

    /** Pays the fetched bill and closes the receipt; answers the receipt's transaction id. */
    private String payAndClose() throws Exception {
        // With a bill shown, the same button pays it. The receipt is a dialog whose status must
        // read SUCCESS.
        screen.findViewById(R.id.buttonProceed).performClick();
        Dialog receipt = awaitDialog();
        View layout = receipt.getWindow().getDecorView();
        assertEquals("SUCCESS", text(layout, R.id.tvStatus));
        String transaction = text(layout, R.id.tvTransactionId);
        // Closing the receipt through btnOk comes before the later checks on the proceed label.
        layout.findViewById(R.id.btnOk).performClick();
        return transaction;
    }

    private double balance() {
        // The balance is read from the server's member record, not from the screen.
        return server.member("RT1003").get("Balance").getAsDouble();
    }

    @Test
    public void paysABillThenFetchesAndPaysANewOne() throws Exception {
        open();
        chooseBiller("Electricity", "170012345678", "4637");
        // The Electricity biller takes two inputs: the consumer number, then a second input whose
        // hint is BU.
        assertEquals("BU", ((MaterialEditText) ((LinearLayout) screen.findViewById(R.id.inputLayoutContainer)).getChildAt(1)).getHint().toString());
        fetch();
        assertEquals("Anil Kumar", shown(R.id.tvCustomerName));
        assertEquals("DPD2612-4471", shown(R.id.tvBillNumber));
        assertEquals("1430.00", shown(R.id.tvFinalBillAmount));
        assertEquals("Pay Bill", shown(R.id.tvProceed));
        screen.findViewById(R.id.checkboxLatePaymentAmount).performClick();
        // Choosing the late amount raises the shown total from 1430.00 to 1480.00.
        assertEquals("1480.00", shown(R.id.tvFinalBillAmount));

        String transaction = payAndClose();
        // The bill is paid at 1480, but 1485 leaves the 5000 balance, 5 more than the bill. The
        // same 1485.00 appears as the last ledger Debit.
        assertEquals(5000.0 - 1485.0, balance(), 0.001);
        assertTrue(server.find("bbps_bills", "BillNumber", "DPD2612-4471").get("Paid").getAsBoolean());
        JsonObject payment = server.find("bbps_payments", "TransactionID", transaction);
        assertEquals(1480.0, payment.get("Bill_Amount").getAsDouble(), 0.001);
        JsonArray ledger = server.list("ledger");
        assertEquals("1485.00", ledger.get(ledger.size() - 1).getAsJsonObject().get("Debit").getAsString());
        assertEquals("Fetch Bill", shown(R.id.tvProceed));
        // the button, now "Fetch Bill", asks for a bill again rather than paying the old one
        ShadowToast.reset();
        screen.findViewById(R.id.buttonProceed).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to fetch bill at the moment. Please try again later", ShadowToast.getTextOfLatestToast());

        // a bill with a single amount option: its amount is the bill amount
        chooseBiller("Water", "WTR4521");
        fetch();
        assertEquals("380.00", shown(R.id.tvFinalBillAmount));
        payAndClose();
        // The 380.00 water bill takes 382 from the balance, again a little more than the bill.
        assertEquals(5000.0 - 1485.0 - 382.0, balance(), 0.001);
        assertTrue(server.find("bbps_bills", "BillNumber", "CWS-88213").get("Paid").getAsBoolean());

        // a bill with options again: both shown, the early one chosen
        server.find("bbps_bills", "BillNumber", "DPD2612-4471").addProperty("Paid", false);
        chooseBiller("Electricity", "170012345678", "4637");
        fetch();
        RadioButton early = (RadioButton) screen.findViewById(R.id.checkboxEarlyPaymentAmount);
        assertEquals(View.VISIBLE, early.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkboxLatePaymentAmount).getVisibility());
        // The early option is checked by default, so 1430.00 is paid and 1435 is debited.
        assertTrue(early.isChecked());
        assertEquals("1430.00", shown(R.id.tvFinalBillAmount));
        payAndClose();
        assertEquals(5000.0 - 1485.0 - 382.0 - 1435.0, balance(), 0.001);
    }

    @Test
    public void missingOrBadInputsAndUnknownConsumersAreRefused() throws Exception {
        open();
        screen.findViewById(R.id.buttonProceed).performClick();
        // With nothing chosen, proceed only shows a toast asking for the category.
        assertEquals("Please select biller category", ShadowToast.getTextOfLatestToast());
        chooseBiller("Electricity", "", "4637");
        screen.findViewById(R.id.buttonProceed).performClick();
        // An empty consumer number gives the enter message.
        assertEquals("Please enter Consumer No", ShadowToast.getTextOfLatestToast());
        chooseBiller("Electricity", "17001234", "4637");
        screen.findViewById(R.id.buttonProceed).performClick();
        // The eight-digit 17001234 gives the valid-number message, while the twelve-digit
        // 170012345678 used elsewhere passes.
        assertEquals("Please enter valid Consumer No", ShadowToast.getTextOfLatestToast());

        chooseBiller("Electricity", "170000000000", "4637");
        screen.findViewById(R.id.buttonProceed).performClick();
        // A well-formed number the server does not know: once the latest dialog is gone, a toast
        // reports the failure.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to fetch bill at the moment. Please try again later", ShadowToast.getTextOfLatestToast());
        // The details stay hidden, and the balance stays at 5000.
        assertEquals(View.GONE, screen.findViewById(R.id.lCustomerBillDetails).getVisibility());
        assertEquals(5000.0, balance(), 0.001);
    }

    @Test
    public void reportsListSearchFilterAndRefresh() throws Exception {
        open();
        chooseBiller("Electricity", "170012345678", "4637");
        fetch();
        // One paid bill is made first, so the report holds a fresh SUCCESS row.
        payAndClose();

        BBPSReportsActivity reports = start(BBPSReportsActivity.class);
        final RecyclerView list = (RecyclerView) reports.findViewById(R.id.listElectricityReport);
        final MaterialEditText number = (MaterialEditText) reports.findViewById(R.id.etCaNumber);
        // The list holds two rows, SUCCESS first and FAILURE second.
        idleUntil(() -> rows(list) == 2);
        TextView status = (TextView) row(list, 0).findViewById(R.id.tvStatus);
        assertEquals("SUCCESS", status.getText().toString());
        // The status colour follows its text: SUCCESS in #31B404 and FAILURE in red.
        assertEquals(Color.parseColor("#31B404"), status.getCurrentTextColor());
        // The debit shows as 1435.0, the early amount plus 5, in plain double form rather than
        // with two decimals.
        assertEquals("1435.0", text(row(list, 0), R.id.tvDebitAmount));
        status = (TextView) row(list, 1).findViewById(R.id.tvStatus);
        assertEquals("FAILURE", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());

        reports.findViewById(R.id.buttonSearch).performClick();
        // An empty consumer number gives the enter error.
        assertEquals("Please enter consumer number.", String.valueOf(number.getError()));
        number.setText("WTR");
        reports.findViewById(R.id.buttonSearch).performClick();
        // The three-character "WTR" gives the valid-number error.
        assertEquals("Please enter valid consumer number.", String.valueOf(number.getError()));
        number.setText("WTR9900");
        reports.findViewById(R.id.buttonSearch).performClick();
        // A full number narrows the list to its one row.
        idleUntil(() -> rows(list) == 1);
        assertEquals("WTR9900", text(row(list, 0), R.id.tvCaNumber));

        reports.findViewById(R.id.refresh).performClick();
        idleUntil(() -> rows(list) == 2);
        // Refresh clears the number field and brings both rows back.
        assertEquals("", number.getText().toString());

        pick((MaterialBetterSpinner) reports.findViewById(R.id.spinnerStatus), 0);
        // Status option 0 leaves only the paid Electricity row.
        idleUntil(() -> rows(list) == 1);
        assertEquals("170012345678", text(row(list, 0), R.id.tvCaNumber));
    }
}

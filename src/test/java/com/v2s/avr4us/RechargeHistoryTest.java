/*
 * Robolectric tests of the recharge history of a retailer signed in before each test. The screen
 * and its list are kept in fields set in open. awaitOrders polls until the laid-out list shows the
 * expected order ids in that order. The tests check the status colours and the complaint button,
 * the status filter, searching by number or order id, and filing a complaint.
 */
package com.v2s.avr4us;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.v2s.avr4us.activities.RechargeHistoryActivity;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeHistoryTest extends PortalTestBase {

    private RechargeHistoryActivity screen;
    private RecyclerView list;

    /**
     * Runs before each test, so every test starts on a new screen with the same member's orders.
     */
    @Before
    public void open() {
        loginAs("RT1003", "Retailer");
        screen = start(RechargeHistoryActivity.class);
        list = (RecyclerView) screen.findViewById(R.id.listLedger);
    }

    @Test
    public void listsTheMembersRechargesWithTheirStatusColours() throws Exception {
        // The four orders appear in descending order id.
        awaitOrders("40004", "40003", "40002", "40001");
        int[] colours = {Color.parseColor("#017FA4"), Color.parseColor("#DF0101"), Color.parseColor("#DF0101"),
                Color.parseColor("#31B404")};
        // Rows 1 and 2 share a colour; only the last row, order 40001, offers a complaint, which
        // the complaint test files.
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.tvStatus)).getCurrentTextColor());
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.btnPlaceComplain).getVisibility());
        }
        // The second row, order 40003, shows the date on which it was refunded.
        assertEquals("04/12/2026 09:00:00", text(list.getChildAt(1), R.id.tvRefundDate));
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void theStatusFilterReloadsTheList() throws Exception {
        awaitOrders("40004", "40003", "40002", "40001");
        MaterialBetterSpinner status = (MaterialBetterSpinner) screen.findViewById(R.id.spinnerRechargeStatus);
        // Position 4 of the status list leaves only order 40002, and position 5 only order 40003.
        pickAtTheEnd(status, 4);
        awaitOrders("40002");
        pickAtTheEnd(status, 5);
        awaitOrders("40003");
    }

    @Test
    public void searchesByMobileNumberOrOrderId() throws Exception {
        awaitOrders("40004", "40003", "40002", "40001");
        EditText search = (EditText) screen.findViewById(R.id.etTransactionId);
        View button = screen.findViewById(R.id.buttonSearch);
        search.setText("9811111111");
        button.performClick();
        // Both orders were made for this number.
        awaitOrders("40004", "40001");
        search.setText("40003");
        button.performClick();
        awaitOrders("40003");
        // A search text of only a space counts as empty and is refused with a field error.
        search.setText(" ");
        button.performClick();
        assertEquals("Please enter Mobile No / Order Id.", search.getError().toString());
    }

    @Test
    public void complainingOnASuccessfulRechargeFilesTheComplaint() throws Exception {
        awaitOrders("40004", "40003", "40002", "40001");
        list.getChildAt(3).findViewById(R.id.btnPlaceComplain).performClick();
        assertEquals("Success - Your complain has been received. We will get back to you shortly.", awaitAlert());
        JsonObject complaint = server.list("recharge_complaints").get(0).getAsJsonObject();
        // The complaint records the order of the tapped row and the member who is signed in.
        assertEquals(40001, complaint.get("OrderID").getAsInt());
        assertEquals("RT1003", complaint.get("MemberID").getAsString());
    }

    /** On this short screen the list of statuses shows three rows: scrolls it to its end, and taps the row. */
    private static void pickAtTheEnd(MaterialBetterSpinner spinner, int position) {
        spinner.showDropDown();
        ShadowLooper.idleMainLooper();
        ListPopupWindow popup = ReflectionHelpers.getField(spinner, "mPopup");
        // Selecting the last item scrolls the popup's list to its end, so its far rows come into
        // view before one of them is clicked.
        popup.getListView().setSelection(spinner.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        popup.performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    /** Idles until the list shows the recharges of these order ids, in this order, laid out. */
    private void awaitOrders(final String... orderIds) throws Exception {
        idleUntil(() -> {
            // The layout runs inside each poll, because new data only becomes child views after a
            // layout. An 8000-pixel height lets every row become a child.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            String[] shown = new String[list.getChildCount()];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = text(list.getChildAt(i), R.id.tvOrderId);
            }
            // An order or count that differs from the expected list fails this poll, and the loop
            // keeps idling.
            return Arrays.equals(orderIds, shown);
        });
    }
}

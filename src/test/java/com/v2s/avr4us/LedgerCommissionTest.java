/*
 * Robolectric tests of the ledger and commission screens, run against the portal server that
 * PortalTestBase resets before each test. Both tests sign in as a retailer through loginAs, start
 * the screen and wait for its RecyclerView to get an adapter. They then read every row as text
 * through rows, which joins the TextViews of each row found by texts. The ledger test sets date
 * ranges through chooseRange, which finds the two DatePickers in the open dialog. The commission
 * test collapses and expands a category row.
 */
package com.v2s.avr4us;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.v2s.avr4us.activities.LedgerActivity;
import com.v2s.avr4us.commission.CommissionListActivity;
import com.v2s.avr4us.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LedgerCommissionTest extends PortalTestBase {

    /** Lets the list's animations end, lays it out and returns the texts of each row, its TextViews joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView's item animator can keep removed rows as children while they animate out.
        // Counting children before the looper has run on would then include rows that a collapse
        // has just hidden.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // RecyclerView only creates child views for rows that fit in its height, so an exact
        // 5000-pixel height lets every row of these short lists become a child that the loop below
        // can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts puts a "|" before each TextView's text, so dropping the first character leaves
            // the texts separated by "|" with none in front.
            rows.add(texts(list.getChildAt(i)).substring(1));
        }
        return rows;
    }

    /**
     * Walks the view tree depth first, so texts come out in layout order, such as date, text,
     * debit, credit and balance in a ledger row.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Sets the open range picker's two dates (day, month from 1, year) and presses OK. */
    private static void chooseRange(int... dates) throws Exception {
        AlertDialog picker = (AlertDialog) awaitDialog();
        List<DatePicker> pickers = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), pickers);
        // DatePicker months count from 0, so month 12 becomes index 11; the first picker takes the
        // start of the range and the second its end.
        pickers.get(0).updateDate(dates[2], dates[1] - 1, dates[0]);
        pickers.get(1).updateDate(dates[5], dates[4] - 1, dates[3]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void collect(View view, List<DatePicker> into) {
        if (view instanceof DatePicker) {
            into.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void ledgerListsTheEntriesOfTheChosenRange() throws Exception {
        loginAs("RT1003", "Retailer");
        // Posts a 250 debit now, so its row has the current time; the later check therefore
        // matches only the end of the row.
        server.post(server.member("RT1003"), -250, "Recharge of 9812345678 on Jio");
        final LedgerActivity ledger = start(LedgerActivity.class);
        Calendar today = Calendar.getInstance();
        chooseRange(5, 12, 2026, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        final RecyclerView list = (RecyclerView) ledger.findViewById(R.id.listLedger);
        idleUntil(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        // Two seeded entries fall in this range, plus the debit just posted. The balance runs
        // 3000, then 5000 after the 2000 credit, then 4750 after the 250 debit.
        assertEquals(3, rows.size());
        assertEquals("05/12/2026 09:45:00|Recharge Prepaid Airtel 9811111111|49.0|0.0|3000.0", rows.get(0));
        assertEquals("06/12/2026 09:30:00|Balance received from DS1002 (Dinesh Dist)|0.0|2000.0|5000.0", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).endsWith("|Recharge of 9812345678 on Jio|250.0|0.0|4750.0"));
        assertEquals("05/12/2026 - " + CommonUtils.formatDate(today.getTime()), text(ledger.getWindow().getDecorView(), R.id.tvDateRange));

        // The filter button opens the range picker again for the next choice.
        ledger.findViewById(R.id.btnDateRangeFilerLedger).performClick();
        chooseRange(1, 12, 2026, 4, 12, 2026);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // The refund of 350 brings the balance to 3049; the 49 recharge in the first range then
        // leaves 3000.
        assertEquals("04/12/2026 09:00:00|Refund of rolled back recharge TX40003|0.0|350.0|3049.0", rows(list).get(2));

        ledger.findViewById(R.id.btnDateRangeFilerLedger).performClick();
        chooseRange(1, 11, 2026, 29, 11, 2026);
        // An empty period shows no list, so the test first waits for the progress dialog to close
        // and then reads the alert.
        awaitReply();
        assertEquals("No ledger entries in this period.", awaitAlert());
    }

    @Test
    public void commissionGroupsTheMarginsByOperatorTypeAndTogglesEachType() throws Exception {
        loginAs("RT1003", "Retailer");
        final CommissionListActivity commission = start(CommissionListActivity.class);
        final RecyclerView list = (RecyclerView) commission.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        // Category headers have their own rows, holding only the type's name.
        assertTrue(rows.containsAll(Arrays.asList("Prepaid", "Postpaid", "DTH", "Data Card")));

        // each type starts expanded, its margins below it
        int prepaid = rows.indexOf("Prepaid");
        // Every row is a child after the layout in rows, so a row's index in the text list is also
        // its child index.
        View category = list.getChildAt(prepaid);
        assertEquals(Arrays.asList("Provider : Airtel|Margin : 2.50|Active", "Provider : Jio|Margin : 2.00|Active",
                "Provider : Vi|Margin : 3.00|Inactive"), rows.subList(prepaid + 1, prepaid + 4));
        // The third margin under Prepaid is the inactive Vi row, whose status is coloured
        // differently from the active ones.
        TextView inactive = (TextView) list.getChildAt(prepaid + 3).findViewById(R.id.tvStatus);
        assertEquals(Color.parseColor("#DF0101"), inactive.getCurrentTextColor());
        assertEquals(180f, category.findViewById(R.id.iv_arrow_expand).getRotation(), 0);

        // Collapsing Prepaid removes its three margin rows; a second click restores exactly the
        // earlier list.
        category.performClick();
        assertEquals(rows.size() - 3, rows(list).size());
        assertEquals(0f, category.findViewById(R.id.iv_arrow_expand).getRotation(), 0);
        category.performClick();
        assertEquals(rows, rows(list));

        // a reply without margins, as for a session taken over by another login, is a failure
        server.issueToken(server.member("RT1003"));
        start(CommissionListActivity.class);
        assertEquals("Failed - Unable to fetch commissions at the moment. Please try again later.", awaitAlert());
    }
}

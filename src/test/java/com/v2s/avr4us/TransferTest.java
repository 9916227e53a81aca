/*
 * Tests balance transfers from distributors to their downline and the check of a child member's
 * balance. Each test logs in as an upline member, waits for the downline to load into the member
 * field, then drives validation and submission and checks server balances and ledger entries.
 * DS1002 starts with 20000, MD1001 with 100000 and RT1003 with 5000, as the assertions show.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.v2s.avr4us.activities.CheckMemberBalance;
import com.v2s.avr4us.activities.TransferMemberBalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferTest extends PortalTestBase {

    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the transfer screen once the downline has loaded into the member field. */
    private static TransferMemberBalanceActivity openTransfer(final int members) throws Exception {
        final TransferMemberBalanceActivity screen = start(TransferMemberBalanceActivity.class);
        // The member list arrives asynchronously; DS1002's downline has 2 members and MD1001's has
        // 3.
        idleUntil(() -> member(screen).getAdapter().getCount() == members);
        return screen;
    }

    private static AutoCompleteTextView member(Activity screen) {
        return (AutoCompleteTextView) screen.findViewById(R.id.etTransactionId);
    }

    /** Picks the member whose label starts with the mobile number from the field's list. */
    private static void pickMember(Activity screen, String mobile) {
        ListAdapter adapter = member(screen).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Member labels read "mobile - name", so a prefix match on the mobile picks one; the
            // first match is used.
            if (adapter.getItem(i).toString().startsWith(mobile)) {
                pick(member(screen), i);
                return;
            }
        }
        throw new AssertionError("no member " + mobile);
    }

    /**
     * Static, so it needs the test instance to reach its server.
     */
    private static double balance(PortalTestBase test, String memberId) {
        return test.server.member(memberId).get("Balance").getAsDouble();
    }

    @Test
    public void transferMovesTheBalanceToTheChosenMember() throws Exception {
        loginAs("DS1002", "Distributor");
        int entries = server.list("ledger").size();
        TransferMemberBalanceActivity screen = openTransfer(2);
        pickMember(screen, "9800000003");
        assertEquals("9800000003 - Ravi Retail", member(screen).getText().toString());
        assertEquals("Name : Ravi Retail", shown(screen, R.id.tvMemberName));
        assertEquals("Member Id : RT1003", shown(screen, R.id.tvMemberMobileId));
        assertEquals("Balance : 5000.0", shown(screen, R.id.tvMemberBalance));
        // The role line stays hidden when a distributor transfers to a retailer.
        assertEquals(View.GONE, screen.findViewById(R.id.tvMemberRole).getVisibility());

        AutoCompleteTextView field = member(screen);
        long now = SystemClock.uptimeMillis();
        // A touch released two pixels from the field's right edge clears the member, which also
        // hides the member details.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
        // the cleared text refilters the member list; let its posted refresh run before the next tap, as on a device
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lMemberDetails).getVisibility());
        screen.findViewById(R.id.lBtnTransfer).performClick();
        assertEquals("Please select member.", field.getError().toString());

        pickMember(screen, "9800000003");
        // Validation runs member first, then amount match: 500 against 50 is refused before any
        // request is sent.
        type(screen, R.id.etAmount, "500");
        type(screen, R.id.etCnfAmount, "50");
        screen.findViewById(R.id.lBtnTransfer).performClick();
        assertEquals("Amount mismatch.", ((EditText) screen.findViewById(R.id.etCnfAmount)).getError().toString());
        type(screen, R.id.etCnfAmount, "500");
        screen.findViewById(R.id.lBtnTransfer).performClick();

        Dialog dialog = awaitDialog();
        String message = text(dialog.getWindow().getDecorView(), R.id.tvRequestResponse);
        assertTrue(message, message.startsWith("Info :- Rs 500.00 transferred to Ravi Retail (RT1003)"));
        // 20000 - 500 = 19500 and 5000 + 500 = 5500. The transfer adds two ledger entries, the
        // second one for the receiver.
        assertEquals(19500, balance(this, "DS1002"), 0.001);
        assertEquals(5500, balance(this, "RT1003"), 0.001);
        assertEquals(entries + 2, server.list("ledger").size());
        assertEquals("RT1003", server.list("ledger").get(entries + 1).getAsJsonObject().get("MemberID").getAsString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void masterDistributorSeesTheRoleAndCannotSendMoreThanItsBalance() throws Exception {
        loginAs("MD1001", "Master Distributor");
        int entries = server.list("ledger").size();
        TransferMemberBalanceActivity screen = openTransfer(3);
        pickMember(screen, "9800000002");
        assertEquals("Role : Distributor", shown(screen, R.id.tvMemberRole));
        // 100001 is one more than MD1001's balance, so the server refuses the transfer.
        type(screen, R.id.etAmount, "100001");
        type(screen, R.id.etCnfAmount, "100001");
        screen.findViewById(R.id.lBtnTransfer).performClick();
        assertEquals("Unable to process request at this moment. Please try again later.", awaitAlert());
        assertEquals(100000, balance(this, "MD1001"), 0.001);
        assertEquals(20000, balance(this, "DS1002"), 0.001);
        // The refused transfer changes neither balance and adds no ledger entry.
        assertEquals(entries, server.list("ledger").size());
    }

    @Test
    public void checkChildBalanceShowsTheMembersBalance() throws Exception {
        loginAs("DS1002", "Distributor");
        CheckMemberBalance screen = start(CheckMemberBalance.class);
        // Mobile 9800000004 belongs to DS1002's downline with a balance of 800.
        type(screen, R.id.etTransactionId, "9800000004");
        screen.findViewById(R.id.lBtnCheckBalance).performClick();
        assertEquals("Member balance is : 800.00",
                text(awaitDialog().getWindow().getDecorView(), R.id.tvRequestResponse));
    }

    @Test
    public void checkChildBalanceRefusesAnEmptyFieldAndMembersOutsideTheDownline() throws Exception {
        loginAs("DS1002", "Distributor");
        CheckMemberBalance screen = start(CheckMemberBalance.class);
        screen.findViewById(R.id.lBtnCheckBalance).performClick();
        assertEquals("Please enter Member Id.",
                ((EditText) screen.findViewById(R.id.etTransactionId)).getError().toString());
        // MD1001 is above DS1002 rather than below it, so the lookup gets the generic failure
        // alert.
        type(screen, R.id.etTransactionId, "MD1001");
        screen.findViewById(R.id.lBtnCheckBalance).performClick();
        assertEquals("Unable to get balance at this moment. Please try again some time later.", awaitAlert());
    }
}

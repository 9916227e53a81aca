/*
 * Drives the retailer's recharge screens end to end under Robolectric against the portal server.
 * Each test logs in as RT1003, opens a dashboard tile and waits for its operator list. It then
 * fills the form, confirms and reads the reply dialog, and checks the server's recharge and ledger
 * records and the member balance. Shared helpers open tiles, fill and confirm the form, and wait
 * on dialogs and plan lists. The expected figures assume RT1003 starts at Rs 5000 with five stored
 * recharges, as the refusal and validation tests assert.
 */
package com.v2s.avr4us;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.v2s.avr4us.activities.RechargeDTHActivity;
import com.v2s.avr4us.activities.RechargeDataCardActivity;
import com.v2s.avr4us.activities.RechargeMobileActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.activities.ViewPlanActivity;
import com.v2s.avr4us.utils.PreferenceHelper;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends PortalTestBase {

    @Before
    public void login() {
        // Runs before every test, so each one starts logged in as retailer RT1003 and every
        // balance check below counts down from Rs 5000.
        loginAs("RT1003", "Retailer");
    }

    @Test
    public void prepaidRechargeDebitsTheBalanceAndIsRecorded() throws Exception {
        // The prepaid screen counts as ready only once its operator spinner holds 4 rows; index 1
        // of them is the one confirmed as Airtel.
        RechargeMobileActivity screen = openTile("Prepaid", RechargeMobileActivity.class, 4);
        assertEquals("Prepaid Recharge", screen.getSupportActionBar().getTitle());
        String message = recharge(screen, "9876543210", "150", 1, "Rs 150 for 9876543210 (Airtel)");
        JsonObject recharge = lastRecharge();
        // OrderID is concatenated as a JsonElement, whose text for a JSON number is the bare
        // number, while TransID goes through getAsString so a string value shows without quotes.
        assertEquals("Recharge of Rs 150.00 for 9876543210 (Airtel) successful. Order ID " + recharge.get("OrderID")
                + ", Transaction ID " + recharge.get("TransID").getAsString() + ".", message);
        assertEquals("Prepaid", recharge.get("Type").getAsString());
        assertEquals("SUCCESS", recharge.get("Status").getAsString());
        // 5000 - 150 = 4850.
        assertEquals(4850.0, balance(), 0.001);
        JsonArray ledger = server.list("ledger");
        // The newest ledger entry carries the debit as text with two decimals, "150.00" for an
        // amount typed as "150".
        assertEquals("150.00", ledger.get(ledger.size() - 1).getAsJsonObject().get("Debit").getAsString());
        // A successful mobile recharge empties the number field.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.etNumber));
    }

    @Test
    public void postpaidPaymentUsesThePostpaidOperators() throws Exception {
        // The same activity serves postpaid; the tile decides the title, the amount hint and the
        // operator list, which has 3 rows here.
        RechargeMobileActivity screen = openTile("Postpaid", RechargeMobileActivity.class, 3);
        assertEquals("Postpaid Payment", screen.getSupportActionBar().getTitle());
        assertEquals("Bill Amount", ((EditText) screen.findViewById(R.id.etRechargeAmount)).getHint().toString());
        // Operator index 2 of the postpaid list is confirmed as Jio Postpaid.
        recharge(screen, "9876543210", "700", 2, "Rs 700 for 9876543210 (Jio Postpaid)");
        assertEquals("Postpaid", lastRecharge().get("Type").getAsString());
        // 5000 - 700 = 4300.
        assertEquals(4300.0, balance(), 0.001);
    }

    @Test
    public void badFieldsShowErrorsAndSendNothing() throws Exception {
        RechargeMobileActivity screen = openTile("Prepaid", RechargeMobileActivity.class, 4);
        EditText number = (EditText) screen.findViewById(R.id.etNumber);
        EditText amount = (EditText) screen.findViewById(R.id.etRechargeAmount);
        View proceed = screen.findViewById(R.id.buttonProceedToRecharge);
        // A 5-digit number fails first. Each later click exposes the next empty field, which shows
        // that the checks run as number, then amount, then operator.
        number.setText("98765");
        proceed.performClick();
        assertEquals("Please enter valid mobile number.", number.getError().toString());
        number.setText("9876543210");
        proceed.performClick();
        assertEquals("Please enter amount.", amount.getError().toString());
        amount.setText("100");
        proceed.performClick();
        assertEquals("Please select operator.", ((TextView) screen.findViewById(R.id.spinnerOperator)).getError().toString());
        // No confirmation dialog may appear, because the request is only sent after "Are you sure"
        // is confirmed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog && message(dialog).startsWith("Are you sure"));
        }
        // The recharge list still holds only the five records it had before the test.
        assertEquals(5, server.list("recharges").size());
    }

    @Test
    public void aRechargeBeyondTheBalanceIsRefused() throws Exception {
        RechargeMobileActivity screen = openTile("Prepaid", RechargeMobileActivity.class, 4);
        // 6000 exceeds the Rs 5000 balance, so the server's reply quotes that balance.
        String message = recharge(screen, "9876543210", "6000", 1, "Rs 6000 for 9876543210 (Airtel)");
        assertEquals("Insufficient balance. Your balance is Rs 5000.00.", message);
        assertEquals(5000.0, balance(), 0.001);
        // The tail of the recharge list is checked by OrderID rather than by count: the last
        // record must still be order 40005.
        assertEquals(40005, lastRecharge().get("OrderID").getAsInt());
    }

    /** The phone's address book as the contacts app's provider answers it. */
    public static class Contacts extends ContentProvider {
        // contact id, phone type (1 home, 2 mobile), number
        private static final String[][] PHONES = {{"7", "1", "020 2555 1234"}, {"7", "2", "+91 98765 43210"}};

        /**
         * Serves two kinds of query. Each returned row holds a single value, so callers are
         * expected to project one column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A contact lookup such as .../contacts/7 answers with the id taken from the URI's
            // last segment.
            if (uri.getPathSegments().get(0).equals("contacts")) {
                cursor.addRow(new Object[]{uri.getLastPathSegment()});
            } else {
                // Any other URI is treated as a phone query: the first selection argument is the
                // contact id and the selection text names the wanted phone TYPE.
                for (String[] phone : PHONES) {
                    // A selection asking for TYPE 2 matches only the "+91 98765 43210" entry of
                    // contact 7 and skips the home number.
                    if (phone[0].equals(args[0]) && selection.contains(ContactsContract.CommonDataKinds.Phone.TYPE + " = " + phone[1])) {
                        cursor.addRow(new Object[]{phone[2]});
                    }
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only queries are served; type lookups, inserts, deletes and updates answer nothing
            // or zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContactsMobileNumberFillsTheNumber() throws Exception {
        // The permission and the provider registered under the contacts authority let the app's
        // contact queries reach Contacts above.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        RechargeMobileActivity screen = openTile("Prepaid", RechargeMobileActivity.class, 4);
        screen.findViewById(R.id.btnSelectContacts).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        // Hands the picker's result back as if contact 7 had been chosen.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The mobile entry "+91 98765 43210" ends up in the field as the 10 digits 9876543210.
        assertEquals("9876543210", text(screen.getWindow().getDecorView(), R.id.etNumber));
    }

    @Test
    public void aPrepaidPlansPriceFillsTheAmount() throws Exception {
        RechargeMobileActivity screen = openTile("Prepaid", RechargeMobileActivity.class, 4);
        ((EditText) screen.findViewById(R.id.etNumber)).setText("9876543210");
        // The plan link appears once an operator at index 1 is chosen, is hidden again at index 0,
        // and returns at index 1.
        pick(operators(screen), 1);
        TextView planLink = (TextView) screen.findViewById(R.id.tvViewPlans);
        assertEquals(View.VISIBLE, planLink.getVisibility());
        pick(operators(screen), 0);
        assertEquals(View.GONE, planLink.getVisibility());
        pick(operators(screen), 1);
        assertEquals("Plan For Airtel", planLink.getText().toString().trim());
        planLink.performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        // The plan screen is built from the exact intent the recharge screen started, so it sees
        // the same operator and number.
        ViewPlanActivity plans = Robolectric.buildActivity(ViewPlanActivity.class, open.intent).setup().get();
        choose(plans, R.id.spinnerZone, "Maharashtra Goa");
        choose(plans, R.id.spinnerRechargeType, "Full Talktime");
        // Prepaid plans depend on both zone and recharge type; Maharashtra Goa with Full Talktime
        // yields 2 plans.
        RecyclerView list = awaitRows(plans, 2);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lTalkTime).getVisibility());
        // Talktime rows show the talk-time block and hide the plan-name block.
        assertEquals(View.GONE, row.findViewById(R.id.lPlanName).getVisibility());
        assertEquals("Unlimited", text(row, R.id.tvPlanTalkTime));
        assertEquals("28 Days", text(row, R.id.tvPlanValidity));
        // Tapping a plan's price sets the plan screen's result and finishes it.
        row.findViewById(R.id.tvPlanValue).performClick();
        assertTrue(plans.isFinishing());
        // Feeding that result back fills the amount with the plan's price, 299.
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("299", text(screen.getWindow().getDecorView(), R.id.etRechargeAmount));
    }

    @Test
    public void aZoneWithoutPlansSaysSo() throws Exception {
        // Builds the plan screen directly with its three extras, without going through the
        // recharge screen.
        Intent intent = new Intent(context(), ViewPlanActivity.class).putExtra("OPERATOR_SELECTED", "Airtel")
                .putExtra("IS_FOR_PREPAID", true).putExtra("MOBILE_NUMBER", "9876543210");
        ViewPlanActivity plans = Robolectric.buildActivity(ViewPlanActivity.class, intent).setup().get();
        choose(plans, R.id.spinnerZone, "Kerala");
        choose(plans, R.id.spinnerRechargeType, "Full Talktime");
        final TextView message = (TextView) plans.findViewById(R.id.tvMessage);
        // The no-plans message arrives asynchronously, so the looper is idled until it shows.
        idleUntil(() -> message.getText().toString().equals("No plans available!!"));
        assertEquals(View.GONE, plans.findViewById(R.id.listPlans).getVisibility());
    }

    @Test
    public void dthRechargeWithCustomerInfoAndPlans() throws Exception {
        // DTH customer number 3012345678 with operator index 1 is Tata Play.
        RechargeDTHActivity screen = openTile("DTH", RechargeDTHActivity.class, 3);
        ((EditText) screen.findViewById(R.id.etNumber)).setText("3012345678");
        pick(operators(screen), 1);
        screen.findViewById(R.id.tvViewCustomerInfo).performClick();
        // Passing null accepts the first showing dialog that is not a progress dialog, which here
        // is the customer-info dialog.
        View info = awaitNewDialog(null).getWindow().getDecorView();
        assertEquals("Tata Play : 3012345678", text(info, R.id.tvOperatorCustId));
        assertEquals("Suresh Patil", text(info, R.id.tvName));
        assertEquals("Active", text(info, R.id.tvStatus));
        info.findViewById(R.id.btnOk).performClick();

        screen.findViewById(R.id.tvViewPlans).performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        ViewPlanActivity plans = Robolectric.buildActivity(ViewPlanActivity.class, open.intent).setup().get();
        // DTH plans have no zone, so only the recharge type is chosen.
        assertEquals(View.GONE, plans.findViewById(R.id.spinnerZone).getVisibility());
        choose(plans, R.id.spinnerRechargeType, "Monthly Pack");
        View row = awaitRows(plans, 2).getChildAt(0);
        assertEquals("Hindi Basic HD", text(row, R.id.tvPlanName));
        row.findViewById(R.id.tvPlanValue).performClick();
        shadowOf(screen).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());

        // With null the helper leaves the number, the plan's amount (350) and the operator as
        // already set, and only confirms.
        recharge(screen, null, null, 0, "Rs 350 for 3012345678 (Tata Play)");
        assertEquals("DTH", lastRecharge().get("Type").getAsString());
        // 5000 - 350 = 4650; unlike a mobile recharge, the DTH screen finishes on success.
        assertEquals(4650.0, balance(), 0.001);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownDthCustomerHasNoInfo() throws Exception {
        RechargeDTHActivity screen = openTile("DTH", RechargeDTHActivity.class, 3);
        ((EditText) screen.findViewById(R.id.etNumber)).setText("3099999999");
        pick(operators(screen), 1);
        screen.findViewById(R.id.tvViewCustomerInfo).performClick();
        // An unknown customer gets a toast instead of the info dialog.
        idleUntil(() -> "Data not available for this user. Please check your credentials.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void datacardTileRecharges() throws Exception {
        RechargeDataCardActivity screen = openTile("Datacard", RechargeDataCardActivity.class, 3);
        assertEquals("Datacard Recharge", screen.getSupportActionBar().getTitle());
        // Datacard operator index 1 is Jio Fi; 5000 - 249 = 4751, and the screen finishes
        // afterwards.
        recharge(screen, "9123456780", "249", 1, "Rs 249 for 9123456780 (Jio Fi)");
        assertEquals("Datacard", lastRecharge().get("Type").getAsString());
        assertEquals(4751.0, balance(), 0.001);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedDatacardRechargeKeepsTheOperators() throws Exception {
        RechargeDataCardActivity screen = openTile("Datacard", RechargeDataCardActivity.class, 3);
        // from here on the app's requests fail: the portal's address it holds no longer works
        PreferenceHelper.getInstance(context()).putString("APP_DOMAIN_NAME", "localhost:1");
        String message = recharge(screen, "9123456780", "249", 1, "Rs 249 for 9123456780 (Jio Fi)");
        // Which of the two error texts appears depends on how the failed connection surfaces.
        assertTrue(message, message.startsWith("An un-expected error") || message.startsWith("No network"));
        // After the failed request the operator spinner still holds its 3 rows, and the balance
        // stays at 5000.
        assertEquals(3, operators(screen).getAdapter().getCount());
        assertEquals(5000.0, balance(), 0.001);
    }

    // ---- helpers ----

    /** Taps the retailer dashboard's tile of that name, and waits on the screen it opens for its operators. */
    private <T extends Activity> T openTile(String name, Class<T> type, final int operatorRows) throws Exception {
        RetailerDashboard dashboard = start(RetailerDashboard.class);
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        int position = -1;
        // Scans every tile without stopping early, so if two tiles share a name the last one wins.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.tvItemName).equals(name)) {
                position = i;
            }
        }
        assertTrue("no tile " + name, position >= 0);
        // The tile's position doubles as its item id, and no view is passed.
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The test waits for the operator list, loaded after start, to reach the expected row
        // count, so the callers' operator indexes exist.
        idleUntil(() -> operators(screen).getAdapter() != null && operators(screen).getAdapter().getCount() == operatorRows);
        return screen;
    }

    /** Fills the form (null leaves a field as it is), confirms with Yes and returns the reply's alert. */
    private String recharge(Activity screen, String number, String amount, int operator, String confirmation) throws Exception {
        // The amount and operator are only set along with a number, so a null number keeps the
        // whole form as it stands.
        if (number != null) {
            ((EditText) screen.findViewById(R.id.etNumber)).setText(number);
            ((EditText) screen.findViewById(R.id.etRechargeAmount)).setText(amount);
            pick(operators(screen), operator);
        }
        // Remembers the current dialog so the wait below can tell the new confirmation from
        // anything shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.buttonProceedToRecharge).performClick();
        AlertDialog confirm = (AlertDialog) awaitNewDialog(before);
        assertEquals("Are you sure for recharge of " + confirmation + " ?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog that replaces the confirmation and returns its message, whether it
        // reports success or an error.
        return message(awaitNewDialog(confirm));
    }

    private static Dialog awaitNewDialog(final Dialog before) throws Exception {
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Progress dialogs shown while a request runs are skipped, so only the confirmation or
            // reply counts.
            return dialog != null && dialog != before && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the standard message view of an AlertDialog.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Selects the entry of the plan screen's spinner as a tap on it would. */
    private static void choose(Activity plans, int spinnerId, String entry) {
        AppCompatSpinner spinner = (AppCompatSpinner) plans.findViewById(spinnerId);
        // Selects every matching entry in turn, so the last match stays selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(entry)) {
                spinner.setSelection(i);
            }
        }
        // The item-selected listener fires through a posted callback, so the main looper is idled
        // to deliver it.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the plans list to hold that many plans, and lays it out. */
    private static RecyclerView awaitRows(Activity plans, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) plans.findViewById(R.id.listPlans);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The RecyclerView creates row views only when measured and laid out; 480 by 4000 pixels
        // is tall enough for every expected row, as the next check confirms.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(count, list.getChildCount());
        return list;
    }

    private double balance() {
        // Reads RT1003's balance from the server's member record, not from anything the app
        // displays.
        return PortalServer.balance(server.member("RT1003"));
    }

    private static MaterialBetterSpinner operators(Activity screen) {
        // All recharge screens use the same id and widget type for the operator spinner.
        return (MaterialBetterSpinner) screen.findViewById(R.id.spinnerOperator);
    }

    private JsonObject lastRecharge() {
        JsonArray recharges = server.list("recharges");
        // The newest record is the last element of the server's recharge list.
        return recharges.get(recharges.size() - 1).getAsJsonObject();
    }
}

/*
 * Robolectric tests that drive the retailer and distributor dashboards against the portal test
 * server held in server. Each test logs in as a member, and most then call open(), which checks
 * the info dialog against the server's record for that member and dismisses it. Tiles are then
 * clicked through tap(), and the test checks which activity the dashboard started or which alert
 * it showed. tap() finds a tile by its index in the dashboard's item array, so grid child i must
 * match item i. Server state is changed after the dashboard opens where a test needs the app to
 * fetch a fresh value.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.v2s.avr4us.activities.BBPSActivity;
import com.v2s.avr4us.activities.BBPSReportsActivity;
import com.v2s.avr4us.activities.ChangePasswordActivity;
import com.v2s.avr4us.activities.CheckMemberBalance;
import com.v2s.avr4us.activities.DistributorDashboardActivity;
import com.v2s.avr4us.activities.FundReportsActivity;
import com.v2s.avr4us.activities.FundRequestActivity;
import com.v2s.avr4us.activities.HelpActivity;
import com.v2s.avr4us.activities.LedgerActivity;
import com.v2s.avr4us.activities.LoginActivity;
import com.v2s.avr4us.activities.RechargeDTHActivity;
import com.v2s.avr4us.activities.RechargeHistoryActivity;
import com.v2s.avr4us.activities.RechargeMobileActivity;
import com.v2s.avr4us.activities.RetailerDashboard;
import com.v2s.avr4us.activities.TransferMemberBalanceActivity;
import com.v2s.avr4us.activities.members.AddUpdateMemberActivity;
import com.v2s.avr4us.activities.members.ManageMemberActivity;
import com.v2s.avr4us.commission.CommissionListActivity;
import com.v2s.avr4us.electricity.ElectricityBillPaymentActivity;
import com.v2s.avr4us.electricity.ElectricityReportsActivity;
import com.v2s.avr4us.models.DashboardItem;
import com.v2s.avr4us.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends PortalTestBase {

    /** Opens the dashboard and closes its info dialog, checking what it shows. */
    private <T extends Activity> T open(Class<T> type, String memberId) throws Exception {
        // The info dialog is awaited after the start and closed with OK before returning, so
        // callers get a dashboard with no dialog over its grid.
        T dashboard = start(type);
        Dialog info = awaitDialog();
        // The dialog's fields are read from its own window's decor view, because a dialog's views
        // do not sit in the activity's content view.
        assertEquals(memberId, text(info.getWindow().getDecorView(), R.id.tvMemberId));
        // The expected balance is computed with the server's own balance() and money() on the
        // member record, so the dialog must show exactly the string the server would format.
        assertEquals(serverBalance(memberId), text(info.getWindow().getDecorView(), R.id.tvBalance));
        // Only the start of the company message is checked, so any text after that sentence is
        // accepted.
        assertTrue(text(info.getWindow().getDecorView(), R.id.tvCompanyMsg).startsWith("Welcome to the portal."));
        // Clicking OK is what dismisses the dialog; without it later taps and dialog lookups would
        // run with the info dialog still showing.
        info.findViewById(R.id.btnOk).performClick();
        return dashboard;
    }

    /**
     * Looks up the member on the server, takes its balance and formats it as money, giving the
     * text the info dialog is expected to show.
     */
    private String serverBalance(String memberId) {
        return portal.PortalServer.money(portal.PortalServer.balance(server.member(memberId)));
    }

    /**
     * Clicks the first item whose name equals the tile label, using its array index i as the grid
     * child, the position and the id. A label missing from the array fails with an AssertionError
     * naming the tile.
     */
    private void tap(Activity dashboard, String tile, DashboardItem[] items) {
        GridView grid = (GridView) dashboard.findViewById(R.id.gridview);
        for (int i = 0; i < items.length; i++) {
            if (items[i].getName().equals(tile)) {
                // getChildAt(i) only returns a view for a tile the grid has laid out, so this
                // depends on the grid child order matching the item array.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only after every item has been compared without a match.
        throw new AssertionError("no tile " + tile);
    }

    /**
     * Taps each tile in the map and checks the class of the activity that tap started. The tile
     * name is the assertion message, so a failure names the tile. HashMap iteration order is
     * unspecified, so the checks must not depend on the order of taps.
     */
    private void assertTilesOpen(Activity dashboard, DashboardItem[] items, Map<String, Class<?>> screens) {
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            tap(dashboard, screen.getKey(), items);
            // getNextStartedActivity removes the intent it returns, so each check sees the intent
            // from its own tap and not one left by an earlier tile.
            assertEquals(screen.getKey(), screen.getValue().getName(),
                    Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Branding values are stored before the dashboard starts, then the footer labels and every
     * retailer tile are checked.
     */
    @Test
    public void retailerDashboardShowsInfoBrandingAndOpensEachTile() throws Exception {
        loginAs("RT1003", "Retailer");
        // These preference values are put before open(), so the labels checked below can be filled
        // from them when the dashboard is created.
        PreferenceHelper.getInstance(context()).putString("APP_COMPANY", "Portal Co");
        PreferenceHelper.getInstance(context()).putString("APP_SUPPORT_NUMBER", "+91-9811111111");
        PreferenceHelper.getInstance(context()).putString("APP_COPY_RIGHT", "Portal Co 2026");
        RetailerDashboard dashboard = open(RetailerDashboard.class, "RT1003");
        assertEquals("Company : Portal Co", text(dashboard.findViewById(android.R.id.content), R.id.tvCompanyName));
        assertEquals("Support No : +91-9811111111", text(dashboard.findViewById(android.R.id.content), R.id.tvSupportNumber));
        assertEquals("All rights reserved @Portal Co 2026", text(dashboard.findViewById(android.R.id.content), R.id.tvCopyright));

        // Keys are tile labels as they appear in the item names; Prepaid and Postpaid both open
        // the same mobile recharge screen.
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("Prepaid", RechargeMobileActivity.class);
        screens.put("Postpaid", RechargeMobileActivity.class);
        screens.put("DTH", RechargeDTHActivity.class);
        screens.put("Electricity", ElectricityBillPaymentActivity.class);
        screens.put("BBPS", BBPSActivity.class);
        screens.put("Request Fund", FundRequestActivity.class);
        screens.put("Ledger", LedgerActivity.class);
        screens.put("Recharge Reports", RechargeHistoryActivity.class);
        screens.put("Electricity Reports", ElectricityReportsActivity.class);
        screens.put("BBPS Reports", BBPSReportsActivity.class);
        screens.put("Commission", CommissionListActivity.class);
        screens.put("Fund Reports", FundReportsActivity.class);
        screens.put("Change Password", ChangePasswordActivity.class);
        screens.put("Help", HelpActivity.class);
        // The retailer dashboard keeps its tiles in dashboardItems, while the distributor one uses
        // menuItems.
        assertTilesOpen(dashboard, dashboard.dashboardItems, screens);
    }

    /**
     * Same tile check for the distributor dashboard, whose tiles are member management and fund
     * screens instead of bill payments.
     */
    @Test
    public void distributorDashboardShowsInfoAndOpensEachTile() throws Exception {
        loginAs("DS1002", "Distributor");
        DistributorDashboardActivity dashboard = open(DistributorDashboardActivity.class, "DS1002");
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("Add Member", AddUpdateMemberActivity.class);
        screens.put("Manage Member", ManageMemberActivity.class);
        screens.put("Fund Transfer", TransferMemberBalanceActivity.class);
        screens.put("Request Fund", FundRequestActivity.class);
        screens.put("Recharge Reports", RechargeHistoryActivity.class);
        screens.put("Ledger", LedgerActivity.class);
        screens.put("Check Child Balance", CheckMemberBalance.class);
        screens.put("Fund Reports", FundReportsActivity.class);
        screens.put("Commission", CommissionListActivity.class);
        screens.put("Change Password", ChangePasswordActivity.class);
        screens.put("Help", HelpActivity.class);
        assertTilesOpen(dashboard, dashboard.menuItems, screens);
    }

    /**
     * The balance is changed on the server after the dashboard has opened, so the alert must show
     * the value fetched on the tap and not the one the info dialog showed.
     */
    @Test
    public void checkBalanceShowsTheServersBalance() throws Exception {
        loginAs("DS1002", "Distributor");
        DistributorDashboardActivity distributor = open(DistributorDashboardActivity.class, "DS1002");
        server.member("DS1002").addProperty("Balance", 1234.5);
        tap(distributor, "Check Balance", distributor.menuItems);
        // 1234.5 must appear with two decimals, as "1234.50".
        assertTrue(awaitAlert().contains("1234.50"));

        // A second login in the same test switches the session to the retailer before the retailer
        // dashboard is opened.
        loginAs("RT1003", "Retailer");
        RetailerDashboard retailer = open(RetailerDashboard.class, "RT1003");
        server.member("RT1003").addProperty("Balance", 99.0);
        tap(retailer, "Check Balance", retailer.dashboardItems);
        // The whole alert is checked here: 99.0 is shown as "99.00" after a fixed sentence.
        assertEquals("Balance in your account is : 99.00", awaitAlert());
    }

    /**
     * Back asks for confirmation and the negative button keeps the dashboard; the Logout tile then
     * ends the session.
     */
    @Test
    public void logoutTileReturnsToLoginAndBackAsksToExit() throws Exception {
        loginAs("RT1003", "Retailer");
        RetailerDashboard dashboard = open(RetailerDashboard.class, "RT1003");
        dashboard.onBackPressed();
        AlertDialog exit = (AlertDialog) awaitDialog();
        assertEquals("Are you sure you want to exit?", text(exit.getWindow().getDecorView(), android.R.id.message));
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The check waits for the dialog to close, so isFinishing is read after the negative click
        // has been handled.
        idleUntil(() -> !exit.isShowing());
        assertFalse(dashboard.isFinishing());

        // Logout must start LoginActivity, clear the login flag and the stored user ID, and finish
        // the dashboard.
        tap(dashboard, "Logout", dashboard.dashboardItems);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceHelper.getInstance(context()).getBoolean("B2BLogIn"));
        assertEquals("", PreferenceHelper.getInstance(context()).getString("Key_UserID"));
        assertTrue(dashboard.isFinishing());
    }

    /**
     * The portal object is marked inactive before login, so the dashboard is expected to show the
     * expired-domain dialog instead of the usual info dialog. That is why start() is used directly
     * rather than open().
     */
    @Test
    public void inactiveDomainShowsTheExpiredDialogWhoseOkLogsOut() throws Exception {
        server.object("portal").addProperty("Active", false);
        loginAs("DS1002", "Distributor");
        DistributorDashboardActivity dashboard = start(DistributorDashboardActivity.class);
        // A one-element array holds the found dialog, because the lambda may only capture
        // effectively final locals.
        AlertDialog[] expired = new AlertDialog[1];
        idleUntil(() -> {
            // Every shown dialog is scanned, since other dialogs may also be showing; only one
            // that is showing and whose message starts with the expiry sentence is taken.
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(android.R.id.message) != null
                        && text(d.getWindow().getDecorView(), android.R.id.message).startsWith("Your domain has been expired.")) {
                    expired[0] = (AlertDialog) d;
                }
            }
            return expired[0] != null;
        });
        // OK on the expired dialog must lead to LoginActivity and clear the login flag.
        expired[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitStarted(dashboard, LoginActivity.class);
        assertFalse(PreferenceHelper.getInstance(context()).getBoolean("B2BLogIn"));
    }
}

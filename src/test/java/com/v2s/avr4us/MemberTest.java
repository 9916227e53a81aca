/*
 * Robolectric tests of adding, searching and updating members, each signed in through loginAs as a
 * distributor or master distributor. The add tests wait in openAddForm until the state and group
 * spinners have loaded, fill the form and check the member the server stored. The search tests
 * clear the list's adapter in search, so the wait can tell the new result from the old one. The
 * update test goes from a search row to the edit form through the started intent and sends the
 * form's result back to the search screen.
 */
package com.v2s.avr4us;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.v2s.avr4us.activities.members.AddUpdateMemberActivity;
import com.v2s.avr4us.activities.members.ManageMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends PortalTestBase {

    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Returns null when the field shows no error, which the validation loop below relies on.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Opens the add form once the states and groups have loaded into their spinners. */
    private AddUpdateMemberActivity openAddForm() throws Exception {
        final AddUpdateMemberActivity form = start(AddUpdateMemberActivity.class);
        // The spinners fill from server replies, so the form is only usable once both adapters
        // have their full counts of 7 states and 3 groups.
        idleUntil(() -> spinner(form, R.id.spinnerState).getAdapter().getCount() == 7
                && spinner(form, R.id.spinnerGroup).getAdapter().getCount() == 3);
        return form;
    }

    private static AutoCompleteTextView spinner(Activity screen, int id) {
        return (AutoCompleteTextView) screen.findViewById(id);
    }

    private static void fillForm(AddUpdateMemberActivity form) {
        type(form, R.id.etFName, "Neha");
        type(form, R.id.etLName, "Shah");
        type(form, R.id.etMobile, "9811112222");
        type(form, R.id.etEmail, "neha@mail.example");
        type(form, R.id.etCompany, "Neha Telecom");
        // Position 2 of the state list is stored as Gujarat, and position 2 of the group list as
        // Silver.
        pick(spinner(form, R.id.spinnerState), 2);
        type(form, R.id.etCity, "Surat");
        type(form, R.id.etAddress, "5 Ring Road");
        pick(spinner(form, R.id.spinnerGroup), 2);
        type(form, R.id.etUserID, "neha1");
        type(form, R.id.etUserPassword, "neha123");
    }

    @Test
    public void addMemberCreatesARetailerBelowTheDistributor() throws Exception {
        loginAs("DS1002", "Distributor");
        AddUpdateMemberActivity form = openAddForm();
        fillForm(form);
        // A distributor adds a Retailer whose parent is the distributor itself.
        form.findViewById(R.id.buttonAddMember).performClick();

        String message = awaitAlert();
        JsonObject added = server.find("members", "UserID", "neha1");
        assertEquals("Retailer", added.get("Role").getAsString());
        assertEquals("DS1002", added.get("Parent").getAsString());
        // The server stores the first and last names joined by one space.
        assertEquals("Neha Shah", added.get("Name").getAsString());
        assertEquals("Gujarat", added.get("State").getAsString());
        assertEquals("Silver", added.get("Group").getAsString());
        // The success message has to include the MemberID the server gave the new member.
        assertTrue(message, message.contains(added.get("MemberID").getAsString()));

        // button1 is the dialog's positive button; pressing it has to finish the form.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleUntil(form::isFinishing);
    }

    @Test
    public void addMemberShowsFieldErrorsAndATakenUserIdThenAddsADistributor() throws Exception {
        loginAs("MD1001", "Master Distributor");
        AddUpdateMemberActivity form = openAddForm();
        int[] fields = {R.id.etFName, R.id.etLName, R.id.etMobile, R.id.etEmail, R.id.etCompany,
                R.id.spinnerState, R.id.etCity, R.id.etAddress, R.id.etUserID, R.id.etUserPassword};
        // dist1 is an existing user ID, so the first complete submission is refused.
        String[] values = {"Neha", "Shah", "9811112222", "neha@mail.example", "Neha Telecom", null,
                "Surat", "5 Ring Road", "dist1", "neha123"};
        // Before press i, fields 0 to i-1 are filled, so field i is the first empty one and must
        // show an error. A null value means the field is a spinner and gets a pick at position 1.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.buttonAddMember).performClick();
            assertTrue("error on field " + i, error(form, fields[i]) != null);
            if (values[i] == null) {
                pick(spinner(form, fields[i]), 1);
            } else {
                type(form, fields[i], values[i]);
            }
        }
        form.findViewById(R.id.buttonAddMember).performClick();
        assertEquals("User ID dist1 is already taken.", awaitAlert());
        // The refused add leaves the server at its four seeded members.
        assertEquals(4, server.list("members").size());
        assertFalse(form.isFinishing());

        // The alert is dismissed so that the next awaitAlert waits for a new dialog and does not
        // return the old one.
        ShadowDialog.getLatestDialog().dismiss();
        type(form, R.id.etUserID, "neha1");
        form.findViewById(R.id.buttonAddMember).performClick();
        awaitAlert();
        JsonObject added = server.find("members", "UserID", "neha1");
        // A master distributor adds a Distributor, one level below itself.
        assertEquals("Distributor", added.get("Role").getAsString());
        assertEquals("MD1001", added.get("Parent").getAsString());
    }

    private static RecyclerView search(ManageMemberActivity screen) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.listMembers);
        // Clearing the adapter lets the wait below tell the new result apart from any earlier one.
        // It then waits until every item has a child view.
        list.setAdapter(null);
        screen.findViewById(R.id.buttonSearchMember).performClick();
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void manageMemberSearchesTheDownlineByRole() throws Exception {
        loginAs("DS1002", "Distributor");
        ManageMemberActivity screen = start(ManageMemberActivity.class);
        // A distributor can search two user types; a master distributor, below, can search three.
        assertEquals(2, spinner(screen, R.id.spinnerUserType).getAdapter().getCount());
        // A five-digit number is refused before any request is sent.
        type(screen, R.id.etMobile, "98000");
        screen.findViewById(R.id.buttonSearchMember).performClick();
        assertEquals("Please enter valid number.", error(screen, R.id.etMobile).toString());
        type(screen, R.id.etMobile, "9800000004");
        RecyclerView list = search(screen);
        assertEquals(1, list.getChildCount());
        assertEquals("RT1004", text(list.getChildAt(0), R.id.tvMemberId));
        assertEquals("Rita Retail", text(list.getChildAt(0), R.id.tvName));
        // This number does not belong to the distributor's downline, so the search finds no one.
        type(screen, R.id.etMobile, "9800000001");
        screen.findViewById(R.id.buttonSearchMember).performClick();
        assertEquals("Sorry, No members found with the given parameters.", awaitAlert());

        loginAs("MD1001", "Master Distributor");
        screen = start(ManageMemberActivity.class);
        assertEquals(3, spinner(screen, R.id.spinnerUserType).getAdapter().getCount());
        pick(spinner(screen, R.id.spinnerUserType), 2);
        list = search(screen);
        assertEquals(1, list.getChildCount());
        assertEquals("DS1002", text(list.getChildAt(0), R.id.tvMemberId));
    }

    @Test
    public void updateMemberSavesTheChangesAndSearchesAgain() throws Exception {
        loginAs("DS1002", "Distributor");
        // The name is changed on the server first, so the form has to split a three-word name: the
        // first word goes to the first name and the rest to the last name.
        server.member("RT1003").addProperty("Name", "Ravi Kumar Singh");
        ManageMemberActivity screen = start(ManageMemberActivity.class);
        type(screen, R.id.etChildMemberId, "RT1003");
        RecyclerView list = search(screen);
        list.getChildAt(0).findViewById(R.id.btnViewUpdate).performClick();
        Intent intent = awaitStarted(screen, AddUpdateMemberActivity.class);

        // Robolectric only records the started intent, so the form is built from that intent here.
        final AddUpdateMemberActivity form = Robolectric.buildActivity(AddUpdateMemberActivity.class, intent).setup().get();
        // The state is filled last from the loaded member, so waiting for it means the form holds
        // the member's data.
        idleUntil(() -> shown(form, R.id.spinnerState).equals("Maharashtra"));
        assertEquals("RT1003", shown(form, R.id.etChildMemberId));
        assertEquals("Ravi", shown(form, R.id.etFName));
        assertEquals("Kumar Singh", shown(form, R.id.etLName));
        // The mobile number cannot be edited when updating.
        assertFalse(form.findViewById(R.id.etMobile).isEnabled());
        type(form, R.id.etCity, "Mumbai");
        // The deactivate button is saved as the Status value Deactivate.
        form.findViewById(R.id.rbDeactive).performClick();
        form.findViewById(R.id.buttonAddMember).performClick();
        assertEquals("Member RT1003 updated successfully.", awaitAlert());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idleUntil(form::isFinishing);

        JsonObject member = server.member("RT1003");
        // The name saved from the form matches the full name on the server.
        assertEquals("Ravi Kumar Singh", member.get("Name").getAsString());
        assertEquals("Mumbai", member.get("City").getAsString());
        assertEquals("Deactivate", member.get("Status").getAsString());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        list.setAdapter(null);
        // The form's OK result is passed back to the search screen, which searches again; its
        // adapter was cleared just before, so the wait sees the new list.
        Shadows.shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, Shadows.shadowOf(form).getResultIntent());
        final RecyclerView again = list;
        idleUntil(() -> again.getAdapter() != null && again.getChildCount() == 1);
        assertEquals("Ravi Kumar Singh", text(again.getChildAt(0), R.id.tvName));
        assertEquals("Deactivate", text(again.getChildAt(0), R.id.tvStatus));
    }
}

/*
 * Part of the stand-in portal server (see PortalServer): fund requests with the payers' banks, the
 * fund request report, the ledger and the commission margins.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Bank lists are filtered by Owner: "Admin", or the member's Parent id for sponsor banks. A
 * request is placed only when all of these hold: Amount is above 0 and at most 10000000; the payer
 * is Admin or the parent whose Role equals Payer_Type with spaces removed; every required field is
 * present; Payment_Date is a strict dd/MM/yyyy date not in the future; and any Bank_ID belongs to
 * the payer. The request is then stored as Pending. The ledger parses M/d/yyyy dates strictly and
 * adds one day to dateto, so both end days count in full. Entries are sorted by Time ascending,
 * and a non-empty ledger answers with status "Success" where the other handlers use "1". Margins
 * are the rows whose Group matches the member's Group, ignoring case.
 */
class FundApi {

    static void register(final PortalServer server) {
        server.secure(PortalServer.SECURITY + "FUND_REQUEST_Admin_Bank", call -> banks(server, "Admin", call.param("Bank_ID")));
        server.secure(PortalServer.SECURITY + "FUND_REQUEST_Sponser_Bank", call -> {
            if (!call.member.has("Parent")) {
                return PortalServer.message("0", "You have no sponsor.");
            }
            return banks(server, call.member.get("Parent").getAsString(), call.param("Bank_ID"));
        });
        server.secure(PortalServer.SECURITY + "FUND_REQUEST_Place", call -> place(server, call));
        server.secure(PortalServer.SECURITY + "FUND_REQUEST_Report", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : server.list("fund_requests")) {
                if (e.getAsJsonObject().get("MemberID").getAsString().equals(call.member.get("MemberID").getAsString())) {
                    data.add(e);
                }
            }
            JsonObject reply = PortalServer.message("1", data.size() + " fund request(s).");
            reply.add("Data", data);
            return reply;
        });
        server.secure(PortalServer.SECURITY + "Ledger", call -> ledger(server, call));
        server.secure(PortalServer.SECURITY + "GET_Margin", call -> {
            String group = call.member.has("Group") ? call.member.get("Group").getAsString() : "";
            JsonArray data = new JsonArray();
            for (JsonElement e : server.list("margins")) {
                JsonObject margin = e.getAsJsonObject();
                if (margin.get("Group").getAsString().equalsIgnoreCase(group)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"Op_Type", "Provider_Name", "Margin", "Status"}) {
                        row.add(key, margin.get(key));
                    }
                    data.add(row);
                }
            }
            JsonObject reply = data.size() == 0 ? PortalServer.message("0", "No margins set for your group.")
                    : PortalServer.message("1", "Success");
            reply.add("Data", data);
            return reply;
        });
    }

    /** The owner's banks as { TXT, VAL } with no bank id, else that bank's details. */
    private static JsonObject banks(PortalServer server, String owner, String bankId) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.list("banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (!bank.get("Owner").getAsString().equalsIgnoreCase(owner)) {
                continue;
            }
            JsonObject row = new JsonObject();
            if (bankId.isEmpty()) {
                row.addProperty("TXT", bank.get("BankName").getAsString() + " - " + bank.get("AccountNo").getAsString());
                row.add("VAL", bank.get("ID"));
            } else if (bank.get("ID").getAsString().equals(bankId)) {
                for (String key : new String[]{"BankName", "IFSCCode", "AccountNo", "AccountName", "BranchAddress"}) {
                    row.add(key, bank.get(key));
                }
            } else {
                continue;
            }
            data.add(row);
        }
        JsonObject reply = data.size() == 0
                ? PortalServer.message("0", bankId.isEmpty() ? "No bank account found." : "No such bank account.")
                : PortalServer.message("1", "Success");
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject place(PortalServer server, PortalServer.Call call) {
        JsonObject member = call.member;
        double amount;
        try {
            amount = Double.parseDouble(call.param("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0 && amount <= 10000000)) {
            return PortalServer.message("0", "Please enter a valid amount.");
        }
        String payer;
        if (call.param("Payer_Type").equals("Admin")) {
            payer = "Admin";
        } else {
            JsonObject parent = member.has("Parent") ? server.member(member.get("Parent").getAsString()) : null;
            if (parent == null || !parent.get("Role").getAsString().equalsIgnoreCase(call.param("Payer_Type").replace(" ", ""))) {
                return PortalServer.message("0", "You cannot place a fund request to " + call.param("Payer_Type") + ".");
            }
            payer = parent.get("MemberID").getAsString();
        }
        for (String field : new String[]{"Pay_Mode", "RefNo", "Remark", "Payer_Bank", "Payer_AC"}) {
            if (call.param(field).isEmpty()) {
                return PortalServer.message("0", field + " is required.");
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        format.setLenient(false);
        try {
            if (format.parse(call.param("Payment_Date")).after(new Date())) {
                return PortalServer.message("0", "Payment date cannot be in the future.");
            }
        } catch (ParseException e) {
            return PortalServer.message("0", "Please enter the payment date as dd/MM/yyyy.");
        }
        if (!call.param("Bank_ID").isEmpty()) {
            JsonObject bank = server.find("banks", "ID", call.param("Bank_ID"));
            if (bank == null || !bank.get("Owner").getAsString().equalsIgnoreCase(payer)) {
                return PortalServer.message("0", "The bank account does not belong to " + payer + ".");
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("Receipt_ID", Integer.parseInt(server.nextId("")));
        request.add("MemberID", member.get("MemberID"));
        request.add("Payee", member.get("MemberID"));
        request.addProperty("Payer", payer);
        request.addProperty("Amount", amount);
        request.addProperty("Deposit_Type", call.param("Pay_Mode"));
        request.addProperty("Bank", call.param("Payer_Bank"));
        request.addProperty("Branch", call.param("Payer_Branch"));
        request.addProperty("AC_No", call.param("Payer_AC"));
        request.addProperty("Bank_ID", call.param("Bank_ID"));
        request.addProperty("RefNo", call.param("RefNo"));
        request.addProperty("PaymentDate", call.param("Payment_Date"));
        request.addProperty("RequestDate", PortalServer.timestamp());
        request.addProperty("ActionDate", "");
        request.addProperty("Remark", call.param("Remark"));
        request.addProperty("Payer_Remark", "");
        request.addProperty("Status", "Pending");
        server.list("fund_requests").add(request);
        return PortalServer.message("1", "Fund request of Rs " + PortalServer.money(amount) + " placed to " + payer
                + ". Receipt ID " + request.get("Receipt_ID").getAsInt() + ".");
    }

    /** The member's ledger entries from datefrom to dateto (M/d/yyyy, both days whole), oldest first; the ledger's status is "Success". */
    private static JsonObject ledger(PortalServer server, PortalServer.Call call) {
        SimpleDateFormat format = new SimpleDateFormat("M/d/yyyy", Locale.US);
        format.setLenient(false);
        long from, to;
        try {
            from = format.parse(call.param("datefrom")).getTime();
            to = format.parse(call.param("dateto")).getTime() + 24L * 60 * 60 * 1000;
        } catch (ParseException e) {
            return PortalServer.message("0", "Please choose a valid date range.");
        }
        if (from >= to) {
            return PortalServer.message("0", "The start date is after the end date.");
        }
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("ledger")) {
            JsonObject entry = e.getAsJsonObject();
            long time = entry.get("Time").getAsLong();
            if (entry.get("MemberID").getAsString().equals(call.member.get("MemberID").getAsString()) && time >= from && time < to) {
                entries.add(entry);
            }
        }
        Collections.sort(entries, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("Time").getAsLong(), b.get("Time").getAsLong());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject entry : entries) {
            JsonObject row = new JsonObject();
            row.add("MemberID", entry.get("MemberID"));
            row.add("Date", entry.get("Date"));
            for (String key : new String[]{"Debit", "Credit", "Balance"}) {
                row.addProperty(key, entry.get(key).getAsDouble());
            }
            row.add("Description", entry.get("Description"));
            data.add(row);
        }
        JsonObject reply = data.size() == 0 ? PortalServer.message("0", "No ledger entries in this period.")
                : PortalServer.message("Success", "Success");
        reply.add("Data", data);
        return reply;
    }
}

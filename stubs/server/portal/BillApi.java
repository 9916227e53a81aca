/*
 * Part of the stand-in portal server (see PortalServer): electricity bills (suppliers, bill lookup,
 * payment, report) under /apps-api/electricity.asmx and BBPS bills (billers, bill fetch, payment,
 * report) under /apps-api/bbps.asmx. Bills come from the data file; payments debit the member with a
 * ledger entry, mark the bill paid and are recorded for the reports.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Electricity lookups take the bill whose Supplier matches and whose Input1 to Input4 match every
 * input the supplier labels with a non-blank name. Paying one needs Bill_Amount equal to the due
 * amount; text that cannot be read parses to NaN, which never matches. Fetch_Bill checks each
 * biller input param against minLength, maxLength and, for NUMERIC, digits only. It then takes the
 * last bill whose Params equal the entered values and stores a fetch under a fresh BF odr.
 * Fetch_Pay needs that odr from the same member and the same Postdata_1, Postdata_2 and
 * first_input strings. With fewer than two AmountOptions it takes the bill amount and an empty
 * amount_options. With more it takes an option such as amount_options "Minimum : 500" with
 * final_amount 500. It debits the amount plus the bill's Fee. Refusals carry Status 0 with MSG
 * from a fetch or Result from a pay. Reports keep the member's rows, filtered by number and Status
 * when those are sent, sorted by OrderID descending, with MemberID dropped.
 */
class BillApi {

    static final String ELECTRICITY = "/apps-api/electricity.asmx/";
    static final String BBPS = "/apps-api/bbps.asmx/";

    static void register(final PortalServer server) {
        server.secure(ELECTRICITY + "Get_Supplier", call -> {
            JsonObject reply = PortalServer.message("1", "Success");
            reply.add("Data", server.list("electricity_suppliers"));
            return reply;
        });
        server.secure(ELECTRICITY + "GET_Electricity_BILL", call -> {
            JsonObject bill = electricityBill(server, call);
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", bill != null);
            reply.addProperty("Result", bill == null ? ""
                    : bill.get("Paid").getAsBoolean() ? "Bill already paid"
                    : PortalServer.money(bill.get("Amount").getAsDouble()));
            return reply;
        });
        server.secure(ELECTRICITY + "Do_Electricity_Transaction", call -> payElectricity(server, call));
        server.secure(ELECTRICITY + "Electricity_Report", call ->
                report(server, call, "electricity_payments", "CA_Number", call.param("CA_Number")));

        server.secure(BBPS + "Get_Biilers_Info", call -> {
            JsonObject reply = PortalServer.message("1", "Success");
            reply.add("Data", server.list("bbps_billers"));
            return reply;
        });
        server.secure(BBPS + "Fetch_Bill", call -> fetchBill(server, call));
        server.secure(BBPS + "Fetch_Pay", call -> payBbps(server, call));
        server.secure(BBPS + "Get_Report", call ->
                report(server, call, "bbps_payments", "Consumer_Number", call.param("Consumer_Number")));
    }

    // ---- electricity ----

    /** The bill of the consumer named by the supplier and its labelled inputs; null when none. */
    private static JsonObject electricityBill(PortalServer server, PortalServer.Call call) {
        JsonObject supplier = server.find("electricity_suppliers", "Supplier", call.param("Supplier"));
        if (supplier == null) {
            return null;
        }
        for (JsonElement e : server.list("electricity_bills")) {
            JsonObject bill = e.getAsJsonObject();
            boolean same = bill.get("Supplier").getAsString().equalsIgnoreCase(call.param("Supplier"));
            for (int i = 1; same && i <= 4; i++) {
                String key = "Input" + i;
                if (!string(supplier, key).trim().isEmpty()) {
                    same = !call.param(key).isEmpty() && string(bill, key).equalsIgnoreCase(call.param(key));
                }
            }
            if (same) {
                return bill;
            }
        }
        return null;
    }

    private static JsonObject payElectricity(PortalServer server, PortalServer.Call call) {
        JsonObject bill = electricityBill(server, call);
        if (bill == null) {
            return PortalServer.message("0", "No bill found for these consumer details.");
        }
        if (bill.get("Paid").getAsBoolean()) {
            return PortalServer.message("0", "This bill has already been paid.");
        }
        double amount = parse(call.param("Bill_Amount"));
        double due = bill.get("Amount").getAsDouble();
        if (amount != due) {
            return PortalServer.message("0", "Amount must be the bill amount of Rs " + PortalServer.money(due) + ".");
        }
        if (PortalServer.balance(call.member) < amount) {
            return PortalServer.message("0", "Insufficient balance.");
        }
        String supplier = bill.get("Supplier").getAsString();
        String ca = bill.get("Input1").getAsString();
        String orderId = server.nextId("");
        String transactionId = "EL" + orderId;
        server.post(call.member, -amount, "Electricity bill payment: " + supplier + " CA " + ca);
        bill.addProperty("Paid", true);

        JsonObject payment = new JsonObject();
        payment.add("MemberID", call.member.get("MemberID"));
        payment.addProperty("OrderID", Integer.parseInt(orderId));
        payment.addProperty("Operator", supplier);
        payment.addProperty("CA_Number", ca);
        payment.addProperty("Bill_Amount", amount);
        payment.addProperty("Description", "Bill paid for CA " + ca);
        payment.addProperty("TransactionID", transactionId);
        payment.addProperty("Date", PortalServer.timestamp());
        payment.addProperty("Status", "SUCCESS");
        server.list("electricity_payments").add(payment);
        return PortalServer.message("1", "Bill of Rs " + PortalServer.money(amount) + " paid for CA " + ca
                + ". Transaction ID " + transactionId + ".");
    }

    // ---- BBPS ----

    private static JsonObject fetchBill(PortalServer server, PortalServer.Call call) {
        JsonObject biller = server.find("bbps_billers", "billerId", call.param("Biller_ID"));
        if (biller == null) {
            return refused("Unknown biller.");
        }
        JsonArray entered;
        try {
            entered = new JsonParser().parse(call.param("Param_JArray")).getAsJsonArray();
        } catch (RuntimeException e) {
            return refused("The bill's inputs are not readable.");
        }
        JsonObject params = new JsonObject();
        for (JsonElement p : biller.getAsJsonArray("billerInputParams")) {
            JsonObject rule = p.getAsJsonObject();
            String name = rule.get("paramName").getAsString();
            String value = "";
            for (JsonElement e : entered) {
                JsonObject input = e.getAsJsonObject();
                if (name.equalsIgnoreCase(string(input, "key"))) {
                    value = string(input, "value").trim();
                }
            }
            if (value.length() < rule.get("minLength").getAsInt() || value.length() > rule.get("maxLength").getAsInt()
                    || rule.get("dataType").getAsString().equalsIgnoreCase("NUMERIC") && !value.matches("[0-9]+")) {
                return refused("Please enter a valid " + name + ".");
            }
            params.addProperty(name, value);
        }
        JsonObject bill = null;
        for (JsonElement e : server.list("bbps_bills")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("BillerID").getAsString().equals(biller.get("billerId").getAsString()) && b.get("Params").equals(params)) {
                bill = b;
            }
        }
        if (bill == null) {
            return refused("No bill found for these consumer details.");
        }
        if (bill.get("Paid").getAsBoolean()) {
            return refused("No bill is due: the latest bill has been paid.");
        }

        JsonObject billerInfo = new JsonObject();
        for (String key : new String[]{"billerAdhoc", "billerCategory", "billerId", "billerName"}) {
            billerInfo.add(key, biller.get(key));
        }
        JsonObject postdata1 = new JsonObject();
        postdata1.add("biller", billerInfo);

        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.addProperty("billAmount", PortalServer.money(bill.get("Amount").getAsDouble()));
        for (String[] key : new String[][]{{"billNumber", "BillNumber"}, {"customerName", "CustomerName"},
                {"billPeriod", "BillPeriod"}, {"billDate", "BillDate"}, {"dueDate", "DueDate"}}) {
            reply.add(key[0], bill.get(key[1]));
        }
        reply.add("amountOptions", bill.has("AmountOptions") ? bill.get("AmountOptions") : new JsonArray());
        reply.add("Convenience_Fees", bill.get("Fee"));
        reply.addProperty("first_input", params.entrySet().iterator().next().getValue().getAsString());
        reply.add("inputParams", params);

        JsonArray inputs = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> p : params.entrySet()) {
            JsonObject input = new JsonObject();
            input.addProperty("paramName", p.getKey());
            input.add("paramValue", p.getValue());
            inputs.add(input);
        }
        JsonObject inputParams = new JsonObject();
        inputParams.add("input", inputs);
        JsonObject billerResponse = new JsonObject();
        for (String key : new String[]{"billAmount", "billNumber", "customerName", "billPeriod", "billDate", "dueDate"}) {
            billerResponse.add(key, reply.get(key));
        }
        JsonObject fetchResponse = new JsonObject();
        fetchResponse.addProperty("responseCode", "000");
        fetchResponse.add("inputParams", inputParams);
        fetchResponse.add("billerResponse", billerResponse);
        JsonObject postdata2 = new JsonObject();
        postdata2.add("billFetchResponse", fetchResponse);

        String odr = server.nextId("BF");
        reply.addProperty("odr", odr);
        reply.addProperty("Postdata_1", new Gson().toJson(postdata1));
        reply.addProperty("Postdata_2", new Gson().toJson(postdata2));

        JsonObject fetch = new JsonObject();
        fetch.addProperty("odr", odr);
        fetch.add("MemberID", call.member.get("MemberID"));
        fetch.add("BillNumber", bill.get("BillNumber"));
        for (String key : new String[]{"Postdata_1", "Postdata_2", "first_input"}) {
            fetch.add(key, reply.get(key));
        }
        server.list("bbps_fetches").add(fetch);
        return reply;
    }

    private static JsonObject payBbps(PortalServer server, PortalServer.Call call) {
        JsonObject fetch = server.find("bbps_fetches", "odr", call.param("odr"));
        if (fetch == null || !fetch.get("MemberID").equals(call.member.get("MemberID"))) {
            return payRefused("No fetched bill matches this payment. Please fetch the bill again.");
        }
        for (String key : new String[]{"Postdata_1", "Postdata_2", "first_input"}) {
            if (!fetch.get(key).getAsString().equals(call.param(key))) {
                return payRefused("The payment's bill details do not match the fetched bill.");
            }
        }
        JsonObject bill = server.find("bbps_bills", "BillNumber", fetch.get("BillNumber").getAsString());
        if (bill.get("Paid").getAsBoolean()) {
            return payRefused("This bill has already been paid.");
        }
        // With two or more amount options the payment names the one it pays; otherwise it pays the bill amount.
        double amount = parse(call.param("final_amount"));
        JsonArray options = bill.has("AmountOptions") ? bill.getAsJsonArray("AmountOptions") : new JsonArray();
        boolean allowed = options.size() < 2 && amount == bill.get("Amount").getAsDouble()
                && call.param("amount_options").isEmpty();
        for (int i = 0; options.size() >= 2 && i < options.size(); i++) {
            JsonObject option = options.get(i).getAsJsonObject();
            allowed |= parse(option.get("amountValue").getAsString()) == amount && call.param("amount_options")
                    .equals(option.get("amountName").getAsString() + " : " + option.get("amountValue").getAsString());
        }
        if (!allowed) {
            return payRefused("The amount is not one this bill allows.");
        }
        double fee = bill.get("Fee").getAsDouble();
        if (PortalServer.balance(call.member) < amount + fee) {
            return payRefused("Insufficient balance.");
        }
        JsonObject biller = server.find("bbps_billers", "billerId", bill.get("BillerID").getAsString());
        String billerName = biller.get("billerName").getAsString();
        String consumer = fetch.get("first_input").getAsString();
        String orderId = server.nextId("");
        String transactionId = "BB" + orderId;
        String date = PortalServer.timestamp();
        server.post(call.member, -(amount + fee), "BBPS bill payment: " + billerName + " consumer " + consumer);
        bill.addProperty("Paid", true);

        JsonObject payment = new JsonObject();
        payment.add("MemberID", call.member.get("MemberID"));
        payment.addProperty("OrderID", Integer.parseInt(orderId));
        payment.addProperty("Operator", billerName);
        payment.addProperty("Consumer_Number", consumer);
        payment.addProperty("Bill_Amount", amount);
        payment.addProperty("R_Debit", amount + fee);
        payment.addProperty("TransactionID", transactionId);
        payment.addProperty("Date", date);
        payment.addProperty("Status", "SUCCESS");
        server.list("bbps_payments").add(payment);

        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.addProperty("Result", "Bill of Rs " + PortalServer.money(amount) + " paid successfully.");
        reply.addProperty("Transaction_ID", transactionId);
        reply.addProperty("Transaction_Status", "SUCCESS");
        reply.addProperty("Transaction_Date_and_Time", date);
        reply.add("Biller_ID", bill.get("BillerID"));
        reply.addProperty("Biller_Name", billerName);
        reply.addProperty("Consumer_Number", consumer);
        reply.add("Customer_Number", bill.get("CustomerMobile"));
        reply.add("Bill_Period", bill.get("BillPeriod"));
        reply.add("Due_Date", bill.get("DueDate"));
        reply.addProperty("Customer_Convenience_Fees", PortalServer.money(fee));
        reply.addProperty("Payment_Mode", "Cash");
        return reply;
    }

    private static JsonObject refused(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 0);
        reply.addProperty("MSG", message);
        return reply;
    }

    private static JsonObject payRefused(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 0);
        reply.addProperty("Result", message);
        return reply;
    }

    // ---- shared ----

    /** The member's payments of a section, newest first, filtered by number and status when sent. */
    private static JsonObject report(PortalServer server, PortalServer.Call call, String section, String numberKey, String number) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : server.list(section)) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("MemberID").equals(call.member.get("MemberID"))
                    && (number.isEmpty() || string(p, numberKey).equalsIgnoreCase(number))
                    && (call.param("Status").isEmpty() || string(p, "Status").equalsIgnoreCase(call.param("Status")))) {
                rows.add(p);
            }
        }
        Collections.sort(rows, (a, b) -> b.get("OrderID").getAsInt() - a.get("OrderID").getAsInt());
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject copy = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> field : row.entrySet()) {
                if (!field.getKey().equals("MemberID")) {
                    copy.add(field.getKey(), field.getValue());
                }
            }
            data.add(copy);
        }
        JsonObject reply = PortalServer.message("1", rows.isEmpty() ? "No records found." : "Success");
        reply.add("Data", data);
        return reply;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}

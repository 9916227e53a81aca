/*
 * Part of the stand-in portal server (see PortalServer): the operators of each kind of recharge,
 * prepaid and DTH plans, the DTH customer lookup, the recharge itself (Do_Transaction), the
 * recharge history with its search, and complaints on a recharge.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class RechargeApi {

    private static final String[] PLAN_KEYS = {"Amount", "Plan Name", "Talk Time", "Validity", "Plan Information"};
    private static final String[] DTH_CUSTOMER_KEYS = {"customer_name", "customer_next_recharge", "customer_balance",
            "customer_monthly_recharge", "customer_plan_name", "customer_dth_connection_status"};

    static void register(final PortalServer server) {
        String[][] operatorPaths = {{"GetPrepaidOperators", "Prepaid"}, {"GetPostpaidOperators", "Postpaid"},
                {"GetDTHOperators", "DTH"}, {"GetDataCardOperators", "Datacard"}};
        for (final String[] path : operatorPaths) {
            server.secure(PortalServer.SECURITY + path[0], call -> {
                JsonArray data = new JsonArray();
                for (JsonElement e : server.list("recharge_operators")) {
                    JsonObject op = e.getAsJsonObject();
                    if (op.get("Type").getAsString().equals(path[1])) {
                        JsonObject row = new JsonObject();
                        row.add("OpCode", op.get("OpCode"));
                        row.add("OperatorName", op.get("OperatorName"));
                        data.add(row);
                    }
                }
                return withData(data);
            });
        }
        server.secure(PortalServer.SECURITY + "Number_Plan_Lookup_Prepaid", call -> {
            return plans(server, "prepaid_plans", call, new String[][]{{"Operator", "Operator"}, {"Zone", "Zone"},
                    {"Recharge_Type", "Recharge_Type"}});
        });
        server.secure(PortalServer.SECURITY + "Number_Plan_Lookup_DTH", call -> plans(server, "dth_plans", call, new String[][]{{"Operator", "Operator"}, {"Pack", "Recharge_Type"}}));
        server.secure(PortalServer.SECURITY + "Customer_Lookup_DTH", call -> {
            for (JsonElement e : server.list("dth_customers")) {
                JsonObject customer = e.getAsJsonObject();
                if (customer.get("Customer_ID").getAsString().equals(call.param("Customer_ID"))
                        && customer.get("Operator").getAsString().equalsIgnoreCase(call.param("Operator"))) {
                    JsonObject data = new JsonObject();
                    for (String key : DTH_CUSTOMER_KEYS) {
                        data.add(key, customer.get(key));
                    }
                    JsonObject reply = PortalServer.message("1", "Success");
                    reply.add("Data", data);
                    return reply;
                }
            }
            return PortalServer.message("0", "No " + call.param("Operator") + " customer with id " + call.param("Customer_ID") + ".");
        });
        server.secure(PortalServer.SECURITY + "Do_Transaction", call -> recharge(server, call));
        server.secure(PortalServer.SECURITY + "RechargeHistory", call -> {
            String status = call.param("Status");
            String search = call.param("OrderID_MobileNumber");
            JsonArray data = new JsonArray();
            for (JsonObject r : recharges(server, call.member)) {
                if ((status.isEmpty() || r.get("Status").getAsString().equalsIgnoreCase(status))
                        && (search.isEmpty() || matches(r, search))) {
                    data.add(r);
                }
            }
            return withData(data);
        });
        server.secure(PortalServer.SECURITY + "SearchRechargeHistory", call -> {
            String search = call.param("OrderID_MobileNumber");
            if (search.isEmpty()) {
                return PortalServer.message("0", "Please enter Mobile No / Order Id.");
            }
            JsonArray data = new JsonArray();
            for (JsonObject r : recharges(server, call.member)) {
                if (matches(r, search)) {
                    data.add(r);
                }
            }
            return data.size() == 0 ? PortalServer.message("0", "No recharge found for " + search + ".") : withData(data);
        });
        server.secure(PortalServer.SECURITY + "PlaceComplaintForRecharge", call -> {
            JsonObject recharge = null;
            for (JsonObject r : recharges(server, call.member)) {
                if (r.get("OrderID").getAsString().equals(call.param("OrderID"))) {
                    recharge = r;
                }
            }
            if (recharge == null) {
                return PortalServer.message("0", "No recharge of yours has order id " + call.param("OrderID") + ".");
            }
            JsonObject complaint = new JsonObject();
            String id = server.nextId("CMP");
            complaint.addProperty("ComplaintID", id);
            complaint.add("OrderID", recharge.get("OrderID"));
            complaint.add("MemberID", call.member.get("MemberID"));
            complaint.addProperty("Date", PortalServer.timestamp());
            complaint.addProperty("Status", "Open");
            server.list("recharge_complaints").add(complaint);
            return PortalServer.message("1", "Complaint " + id + " registered for order " + recharge.get("OrderID").getAsString() + ".");
        });
    }

    private static JsonObject recharge(PortalServer server, PortalServer.Call call) {
        String type = call.param("OpType");
        JsonObject operator = null;
        for (JsonElement e : server.list("recharge_operators")) {
            JsonObject op = e.getAsJsonObject();
            if (op.get("Type").getAsString().equalsIgnoreCase(type) && op.get("OpCode").getAsString().equals(call.param("OpCode"))) {
                operator = op;
            }
        }
        if (operator == null) {
            return PortalServer.message("0", "Invalid operator.");
        }
        String number = call.param("MobileNumber");
        if (!number.matches(type.equalsIgnoreCase("DTH") ? "[0-9]{4,15}" : "[0-9]{10}")) {
            return PortalServer.message("0", "Invalid number " + number + ".");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.param("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0 && amount <= 10000)) {
            return PortalServer.message("0", "Invalid amount.");
        }
        JsonObject member = call.member;
        if (PortalServer.balance(member) < amount) {
            return PortalServer.message("0", "Insufficient balance. Your balance is Rs "
                    + PortalServer.money(PortalServer.balance(member)) + ".");
        }
        int orderId = 0;
        for (JsonElement e : server.list("recharges")) {
            orderId = Math.max(orderId, e.getAsJsonObject().get("OrderID").getAsInt());
        }
        orderId++;
        String provider = operator.get("OperatorName").getAsString();
        String transId = server.nextId("TX");
        server.post(member, -amount, "Recharge " + operator.get("Type").getAsString() + " " + provider + " " + number
                + ", order " + orderId);
        JsonObject recharge = new JsonObject();
        recharge.addProperty("OrderID", orderId);
        recharge.add("MemberID", member.get("MemberID"));
        recharge.addProperty("Date", PortalServer.timestamp());
        recharge.addProperty("MobileNo", number);
        recharge.addProperty("Provider", provider);
        recharge.add("OpCode", operator.get("OpCode"));
        recharge.add("Type", operator.get("Type"));
        recharge.addProperty("Amount", amount);
        recharge.addProperty("Status", "SUCCESS");
        recharge.addProperty("TransID", transId);
        recharge.addProperty("Via", "App");
        recharge.addProperty("Rollback_Date", "");
        server.list("recharges").add(recharge);
        String message = "Recharge of Rs " + PortalServer.money(amount) + " for " + number + " (" + provider
                + ") successful. Order ID " + orderId + ", Transaction ID " + transId + ".";
        JsonObject reply = PortalServer.message("1", message);
        reply.addProperty("TransactionMSG", message);
        return reply;
    }

    /** The plans of a section whose fields equal the request's parameters (section field, parameter). */
    private static JsonObject plans(PortalServer server, String section, PortalServer.Call call, String[][] fields) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.list(section)) {
            JsonObject plan = e.getAsJsonObject();
            boolean match = true;
            for (String[] field : fields) {
                match &= plan.get(field[0]).getAsString().equalsIgnoreCase(call.param(field[1]));
            }
            if (match) {
                JsonObject row = new JsonObject();
                for (String key : PLAN_KEYS) {
                    row.add(key, plan.get(key));
                }
                data.add(row);
            }
        }
        return withData(data);
    }

    /** The member's recharges, newest first. */
    private static List<JsonObject> recharges(PortalServer server, JsonObject member) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("recharges")) {
            if (e.getAsJsonObject().get("MemberID").getAsString().equals(member.get("MemberID").getAsString())) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        return mine;
    }

    private static boolean matches(JsonObject recharge, String search) {
        return recharge.get("MobileNo").getAsString().equals(search) || recharge.get("OrderID").getAsString().equals(search);
    }

    private static JsonObject withData(JsonArray data) {
        JsonObject reply = PortalServer.message("1", data.size() + " record(s).");
        reply.add("Data", data);
        return reply;
    }
}

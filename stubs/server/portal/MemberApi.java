/*
 * Part of the stand-in portal server (see PortalServer): the distributor's member jobs. States and
 * groups, joining a member below the logged-in one, updating and searching the downline, moving
 * balance to a downline member and checking a downline member's balance.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MemberApi {

    /** The roles from the top down; a member joins one step below the member who adds it. */
    private static final String[] ROLES = {"MasterDistributor", "Distributor", "Retailer"};
    private static final String[] PREFIXES = {"MD", "DS", "RT"};

    static void register(final PortalServer server) {
        server.secure(PortalServer.SECURITY + "Get_State", call -> {
            JsonObject reply = PortalServer.message("1", "Success");
            reply.add("Data", server.list("states"));
            return reply;
        });
        server.secure(PortalServer.SECURITY + "Get_Group", call -> {
            JsonObject reply = PortalServer.message("1", "Success");
            reply.add("Data", server.list("groups"));
            return reply;
        });
        server.secure(PortalServer.SECURITY + "Member_Join", call -> join(server, call));
        server.secure(PortalServer.SECURITY + "Member_Update", call -> update(server, call));
        server.secure(PortalServer.SECURITY + "Member_Report", call -> report(server, call));
        server.secure(PortalServer.SECURITY + "Downline_Members", call -> {
            JsonArray data = new JsonArray();
            for (JsonObject m : downline(server, call.member)) {
                JsonObject row = new JsonObject();
                row.add("Mobile", m.get("Mobile"));
                row.add("Name", m.get("Name"));
                row.add("Mem_ID", m.get("MemberID"));
                row.addProperty("Balance", PortalServer.balance(m));
                row.add("Post", m.get("Role"));
                data.add(row);
            }
            JsonObject reply = PortalServer.message(data.size() > 0 ? "1" : "0",
                    data.size() > 0 ? "Success" : "No members in your downline.");
            reply.add("Data", data);
            return reply;
        });
        server.secure(PortalServer.SECURITY + "TransferAmountToMember", call -> transfer(server, call));
        server.secure(PortalServer.SECURITY + "Member_Check_Balance", call -> {
            JsonObject child = findDownline(server, call.member, call.param("Mobile_MemID"));
            if (child == null) {
                return PortalServer.message("0", "No member with this ID or mobile in your downline.");
            }
            JsonObject reply = PortalServer.message("1", "Success");
            reply.addProperty("Balance", PortalServer.money(PortalServer.balance(child)));
            return reply;
        });
    }

    private static JsonObject join(PortalServer server, PortalServer.Call call) {
        int role = roleIndex(call.member) + 1;
        if (role <= 0 || role >= ROLES.length) {
            return PortalServer.message("0", "You are not allowed to add members.");
        }
        String error = checkFields(server, call, "", null);
        if (error == null && call.param("User_Password").isEmpty()) {
            error = "Password is required.";
        }
        if (error != null) {
            return PortalServer.message("0", error);
        }
        String id;
        do {
            id = server.nextId(PREFIXES[role]);
        } while (server.member(id) != null);
        JsonObject m = new JsonObject();
        m.addProperty("MemberID", id);
        m.addProperty("UserID", call.param("User_ID"));
        m.addProperty("Password", call.param("User_Password"));
        m.addProperty("Role", ROLES[role]);
        m.addProperty("Balance", 0.0);
        m.add("Parent", call.member.get("MemberID"));
        m.addProperty("Verified", false);
        m.addProperty("Joined", PortalServer.timestamp());
        m.addProperty("Status", "Activate");
        fill(call, m, "", "Name_On_PAN", "Pan_Card_No");
        server.list("members").add(m);
        return PortalServer.message("1", "Member " + m.get("Name").getAsString() + " added as " + ROLES[role]
                + " with Member ID " + id + ".");
    }

    private static JsonObject update(PortalServer server, PortalServer.Call call) {
        JsonObject child = server.member(call.param("Child_Mem_ID"));
        if (child == null || !server.isDownline(call.member, child)) {
            return PortalServer.message("0", "No member with this ID in your downline.");
        }
        String error = checkFields(server, call, "Update_", child);
        String status = call.param("Update_Status");
        if (error == null && !status.equals("Activate") && !status.equals("Deactivate")) {
            error = "Please choose the member's status.";
        }
        if (error != null) {
            return PortalServer.message("0", error);
        }
        fill(call, child, "Update_", "Name_On_Pan", "Update_PAN_No");
        child.addProperty("PinCode", call.param("Update_PinCode"));
        child.addProperty("Status", status);
        return PortalServer.message("1", "Member " + child.get("MemberID").getAsString() + " updated successfully.");
    }

    /** The first field error of the join or update form, or null; self is the member being updated. */
    private static String checkFields(PortalServer server, PortalServer.Call call, String p, JsonObject self) {
        String mobile = call.param(p + "Mobile");
        String userId = call.param(p + "User_ID");
        JsonObject sameMobile = server.find("members", "Mobile", mobile);
        JsonObject sameUser = server.find("members", "UserID", userId);
        String group = call.param(p + "Group");
        if (call.param(p + "F_Name").isEmpty() || call.param(p + "L_Name").isEmpty()) {
            return "First and last name are required.";
        } else if (!mobile.matches("[6-9][0-9]{9}")) {
            return "Please enter a valid 10 digit mobile number.";
        } else if (!call.param(p + "Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Please enter a valid email.";
        } else if (!call.param(p + "Age").matches("[0-9]{0,3}")) {
            return "Please enter a valid age.";
        } else if (call.param(p + "Company").isEmpty() || call.param(p + "City").isEmpty()
                || call.param(p + "Address").isEmpty()) {
            return "Company, city and address are required.";
        } else if (server.find("states", "txt", call.param(p + "State")) == null) {
            return "Please select a valid state.";
        } else if (!group.isEmpty() && server.find("groups", "Name1", group) == null) {
            return "Please select a valid group.";
        } else if (userId.isEmpty()) {
            return "User ID is required.";
        } else if (sameUser != null && sameUser != self) {
            return "User ID " + userId + " is already taken.";
        } else if (sameMobile != null && sameMobile != self) {
            return "Mobile number " + mobile + " is already registered.";
        }
        return null;
    }

    /** Copies the form's fields, named with prefix p, into the member; an empty group keeps the old one. */
    private static void fill(PortalServer.Call call, JsonObject m, String p, String panName, String pan) {
        m.addProperty("UserID", call.param(p + "User_ID"));
        m.addProperty("Name", call.param(p + "F_Name") + " " + call.param(p + "L_Name"));
        for (String field : new String[]{"Mobile", "Email", "Gender", "Age", "Company", "State", "City", "Address"}) {
            m.addProperty(field, call.param(p + field));
        }
        m.addProperty("NameOnPANcard", call.param(panName));
        m.addProperty("PanNumber", call.param(pan).toUpperCase());
        if (!call.param(p + "Group").isEmpty() || !m.has("Group")) {
            m.addProperty("Group", call.param(p + "Group"));
        }
    }

    private static JsonObject report(PortalServer server, PortalServer.Call call) {
        JsonArray data = new JsonArray();
        for (JsonObject m : downline(server, call.member)) {
            if (matches(call.param("Child_Mem_ID"), m, "MemberID") && matches(call.param("Mobile"), m, "Mobile")
                    && matches(call.param("User_ID"), m, "UserID") && matches(call.param("Child_Post"), m, "Role")) {
                JsonObject row = new JsonObject();
                row.add("Mem_ID", m.get("MemberID"));
                row.add("UserId", m.get("UserID"));
                row.add("Name", m.get("Name"));
                row.add("Mobile", m.get("Mobile"));
                row.add("Post", m.get("Role"));
                row.addProperty("Balance", PortalServer.balance(m));
                row.add("SponserId", m.get("Parent"));
                row.addProperty("Column1", text(m, "Joined"));
                row.addProperty("Status", m.has("Status") ? m.get("Status").getAsString() : "Activate");
                row.addProperty("Address1", text(m, "Address"));
                row.addProperty("NameOnPANcard", text(m, "NameOnPANcard"));
                for (String field : new String[]{"Email", "Gender", "Age", "Company", "State", "City", "PanNumber", "PinCode"}) {
                    row.addProperty(field, text(m, field));
                }
                row.addProperty("Minbal", 0);
                row.addProperty("Capping", "0.00");
                data.add(row);
            }
        }
        if (data.size() == 0) {
            return PortalServer.message("0", "No members found.");
        }
        JsonObject reply = PortalServer.message("1", data.size() + " members found.");
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject transfer(PortalServer server, PortalServer.Call call) {
        JsonObject from = call.member;
        JsonObject to = findDownline(server, from, call.param("TargetMobileNumber"));
        double amount;
        try {
            amount = Double.parseDouble(call.param("Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (to == null) {
            return PortalServer.message("0", "The member is not in your downline.");
        } else if (!(amount > 0)) {
            return PortalServer.message("0", "Please enter a valid amount.");
        } else if (PortalServer.balance(from) < amount) {
            return PortalServer.message("0", "Insufficient balance.");
        }
        String fromId = from.get("MemberID").getAsString();
        String toId = to.get("MemberID").getAsString();
        server.post(from, -amount, "Balance transferred to " + toId + " (" + to.get("Name").getAsString() + ")");
        server.post(to, amount, "Balance received from " + fromId + " (" + from.get("Name").getAsString() + ")");
        JsonObject reply = PortalServer.message("1", "Rs " + PortalServer.money(amount) + " transferred to "
                + to.get("Name").getAsString() + " (" + toId + "). Your balance is Rs "
                + PortalServer.money(PortalServer.balance(from)) + ".");
        reply.addProperty("Remark", "Transferred by " + fromId);
        return reply;
    }

    /** The member of parent's downline whose member id or mobile is key; null when none. */
    private static JsonObject findDownline(PortalServer server, JsonObject parent, String key) {
        for (JsonObject m : downline(server, parent)) {
            if (m.get("MemberID").getAsString().equalsIgnoreCase(key) || m.get("Mobile").getAsString().equals(key)) {
                return m;
            }
        }
        return null;
    }

    private static List<JsonObject> downline(PortalServer server, JsonObject parent) {
        List<JsonObject> below = new ArrayList<JsonObject>();
        for (JsonElement e : server.list("members")) {
            if (server.isDownline(parent, e.getAsJsonObject())) {
                below.add(e.getAsJsonObject());
            }
        }
        return below;
    }

    private static int roleIndex(JsonObject member) {
        for (int i = 0; i < ROLES.length; i++) {
            if (ROLES[i].equalsIgnoreCase(member.get("Role").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matches(String filter, JsonObject m, String field) {
        return filter.isEmpty() || text(m, field).equalsIgnoreCase(filter);
    }

    private static String text(JsonObject m, String field) {
        return m.has(field) && !m.get(field).isJsonNull() ? m.get(field).getAsString() : "";
    }
}

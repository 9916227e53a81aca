/*
 * Part of the stand-in portal server (see PortalServer): domain validation, the portal's logo,
 * login with its OTP step, balance, change of password and the DMR gateways' pages.
 */
package portal;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Registers its handlers on the shared PortalServer: routes answer any caller, and secure handlers
 * also read call.member. Login is two-step while a member is unverified. The first call stores a
 * five-digit OTP (10000 to 99999) on the member and prints it to standard output. A repeat call
 * with Verification 1 and that OTP in info marks the member verified. Only a verified login gets
 * the token in ac. The logo is a 96x48 PNG filled with the portal's BodyColor. The handlers change
 * the server's member objects in place.
 */
class AccountApi {

    static void register(final PortalServer server) {
        server.route("/Service/App_Start.asmx/Process", call -> {
            JsonObject domain = server.find("domains", "Domain", call.param("domain"));
            JsonObject reply = new JsonObject();
            if (domain == null || !domain.get("Subscribed").getAsBoolean()) {
                reply.addProperty("Status", 0);
                reply.addProperty("MSG", "Domain is not registered or its subscription is inactive.");
                reply.addProperty("Validated_Domain", "");
                return reply;
            }
            JsonObject portal = server.object("portal");
            reply.addProperty("Status", 1);
            reply.addProperty("MSG", "Success");
            reply.addProperty("Validated_Domain", PortalServer.HOST);
            for (String key : new String[]{"CompanyName", "Copyright", "Mobile", "Email", "BodyColor", "TEXTColor"}) {
                reply.add(key, portal.get(key));
            }
            reply.addProperty("logo1", "http://" + PortalServer.HOST + "/logo.png");
            reply.addProperty("logo2", "http://" + PortalServer.HOST + "/logo.png");
            return reply;
        });
        server.route("/logo.png", call -> {
            BufferedImage image = new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode("#" + server.object("portal").get("BodyColor").getAsString()).getRGB();
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new PortalServer.Raw("image/png", png.toByteArray());
        });
        server.route(PortalServer.SECURITY + "APP_Validity", call -> {
            return server.object("portal").get("Active").getAsBoolean()
                    ? PortalServer.message("1", "Domain is active.")
                    : PortalServer.message("0", "Domain has expired.");
        });
        server.route(PortalServer.SECURITY + "Login_APP", call -> login(server, call));
        server.secure(PortalServer.SECURITY + "Balance", call -> {
            JsonObject reply = PortalServer.message("1", "Success");
            reply.addProperty("Balance", PortalServer.money(PortalServer.balance(call.member)));
            reply.add("CompanyNews", server.object("portal").get("CompanyNews"));
            return reply;
        });
        server.secure(PortalServer.SECURITY + "ChangePassword", call -> {
            JsonObject member = call.member;
            if (!member.get("UserID").getAsString().equalsIgnoreCase(call.param("username"))
                    || !member.get("Password").getAsString().equals(call.param("password"))) {
                return PortalServer.message("0", "Old password is incorrect.");
            }
            if (call.param("newpassword").isEmpty()) {
                return PortalServer.message("0", "New password is required.");
            }
            member.addProperty("Password", call.param("newpassword"));
            return PortalServer.message("1", "Password changed successfully.");
        });
        for (final String gateway : new String[]{"1", "2"}) {
            server.secure(PortalServer.SECURITY + "Invoke_IMPS_Gateway_" + gateway, call -> {
                JsonObject reply = PortalServer.message("1", "Success");
                reply.addProperty("URL", "http://" + PortalServer.HOST + "/dmr/" + gateway
                        + "?member=" + call.member.get("MemberID").getAsString());
                return reply;
            });
            server.route("/dmr/" + gateway, call -> {
                String page = "<html><body><h3>DMR Gateway " + gateway + "</h3><p>Member " + call.param("member")
                        + "</p></body></html>";
                return new PortalServer.Raw("text/html; charset=utf-8", page.getBytes("UTF-8"));
            });
        }
    }

    private static JsonObject login(PortalServer server, PortalServer.Call call) {
        JsonObject member = server.find("members", "UserID", call.param("username"));
        if (member == null || !member.get("Password").getAsString().equals(call.param("password"))
                || !member.get("Role").getAsString().equalsIgnoreCase(call.param("role"))) {
            return PortalServer.message("0", "Invalid user id, password or user type.");
        }
        if (call.param("Verification").equals("1")) {
            if (!member.has("OTP") || !member.get("OTP").getAsString().equals(call.param("info"))) {
                return PortalServer.message("0", "Invalid OTP. Please try again.");
            }
            member.remove("OTP");
            member.addProperty("Verified", true);
        }
        if (!member.get("Verified").getAsBoolean()) {
            String otp = String.valueOf(10000 + new Random().nextInt(90000));
            member.addProperty("OTP", otp);
            System.out.println("SMS to " + member.get("Mobile").getAsString() + ": your login OTP is " + otp);
            JsonObject reply = PortalServer.message("1", "OTP sent to your registered mobile number.");
            reply.addProperty("IsVerified", false);
            return reply;
        }
        JsonObject portal = server.object("portal");
        JsonObject reply = PortalServer.message("1", "Login successful.");
        reply.addProperty("IsVerified", true);
        reply.addProperty("ac", server.issueToken(member));
        reply.add("MemberID", member.get("MemberID"));
        reply.add("Name", member.get("Name"));
        reply.addProperty("Balance", PortalServer.money(PortalServer.balance(member)));
        reply.add("CompanyNews", portal.get("CompanyNews"));
        reply.add("SupportNo", portal.get("Mobile"));
        return reply;
    }
}

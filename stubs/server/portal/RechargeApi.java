/*
 * Part of the stand-in portal server (see PortalServer).
 */
package portal;

class RechargeApi {

    static void register(final PortalServer server) {
    }
}

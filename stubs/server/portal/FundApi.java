/*
 * Part of the stand-in portal server (see PortalServer).
 */
package portal;

class FundApi {

    static void register(final PortalServer server) {
    }
}

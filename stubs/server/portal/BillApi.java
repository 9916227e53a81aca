/*
 * Part of the stand-in portal server (see PortalServer).
 */
package portal;

class BillApi {

    static void register(final PortalServer server) {
    }
}

/*
 * Part of the stand-in portal server (see PortalServer).
 */
package portal;

class MemberApi {

    static void register(final PortalServer server) {
    }
}

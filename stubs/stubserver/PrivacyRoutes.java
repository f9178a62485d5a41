/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's Privacy module. */
package stubserver;

import java.util.Map;

final class PrivacyRoutes {
    private PrivacyRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

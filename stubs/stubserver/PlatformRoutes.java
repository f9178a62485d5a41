/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's Platform module. */
package stubserver;

import java.util.Map;

final class PlatformRoutes {
    private PlatformRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's AdReport module. */
package stubserver;

import java.util.Map;

final class AdReportRoutes {
    private AdReportRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's GameReport module. */
package stubserver;

import java.util.Map;

final class GameReportRoutes {
    private GameReportRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

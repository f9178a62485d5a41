/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's GameReport module. */
package stubserver;

import java.util.Map;

final class GameReportRoutes {
    private GameReportRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
        // online heartbeat (event 104): "/gm", or the online URL when ServerUrls.useOnlineUrl is set
        routes.put("/gm", AdReportRoutes::report);
        routes.put("/online", AdReportRoutes::report);
    }
}

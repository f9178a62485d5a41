/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the oversea platform's user center (bind state, bind, user-center load). */
package stubserver;

import java.util.Map;

final class UserCenterRoutes {
    private UserCenterRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

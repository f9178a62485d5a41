/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's AntiAddiction module. */
package stubserver;

import java.util.Map;

final class AntiAddictionRoutes {
    private AntiAddictionRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
    }
}

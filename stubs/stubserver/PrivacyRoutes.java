/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's Privacy module. */
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PrivacyRoutes {
    /** The protocol version and is_apply published per app id; an app id not published has "1" and "0". */
    private static final Map<String, String[]> PUBLISHED = new ConcurrentHashMap<>();

    private PrivacyRoutes() {
    }

    /** Publishes a protocol version for the app id ("1" in isApply: players who agreed before are asked again). */
    public static void publish(String appId, String version, String isApply) {
        PUBLISHED.put(appId, new String[]{version, isApply});
    }

    static void register(Map<String, StubBackend.Route> routes) {
        routes.put("/privacy/config", params -> {
            String appId = params.get("app_id");
            if (appId == null || appId.isEmpty()) {
                return new JSONObject().put("status", 1).put("message", "app_id missing");
            }
            String[] config = PUBLISHED.getOrDefault(appId, new String[]{"1", "0"});
            return new JSONObject().put("status", 0).put("message", "ok")
                    .put("data", new JSONObject().put("version", config[0]).put("is_apply", config[1]));
        });
        routes.put("/privacy/device/report", params -> new JSONObject()
                .put("status", params.containsKey("device_info") ? 0 : 1)
                .put("message", params.containsKey("device_info") ? "ok" : "device_info missing"));
    }
}

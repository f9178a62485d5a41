/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's AdReport module. */
package stubserver;

import org.json.JSONObject;

import java.util.Map;

final class AdReportRoutes {
    private AdReportRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
        for (String path : new String[]{"/device/startup", "/user/login", "/pay/create", "/pay/success"}) {
            routes.put(path, AdReportRoutes::report);
        }
    }

    /** status 0 for a report signed with its app's key, else status 1. */
    static JSONObject report(Map<String, String> params) throws Exception {
        String key = StubBackend.APP_KEYS.get(params.get("app_id"));
        if (key == null) {
            return new JSONObject().put("status", 1).put("msg", "unknown app_id " + params.get("app_id"));
        }
        if (!StubBackend.signed(params, key)) {
            return new JSONObject().put("status", 1).put("msg", "sign error");
        }
        return new JSONObject().put("status", 0).put("event_id", params.get("event_id"));
    }
}

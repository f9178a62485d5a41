/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's AdReport module. */
package stubserver;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

final class AdReportRoutes {
    /** The apps this backend knows: app id -> app key (the shipped manifest's app). */
    static final Map<String, String> APP_KEYS = Map.of("10001", "demo_app_key_123");

    private AdReportRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
        // debug builds post under the sdkDebug path (FY_NUBULA_ADREPORT_URL), release builds at the root
        for (String base : new String[]{"", "/open/sdkDebug/reportTraceData"}) {
            for (String path : new String[]{"/device/startup", "/user/login", "/pay/create", "/pay/success"}) {
                routes.put(base + path, AdReportRoutes::report);
            }
        }
    }

    /** status 0 for a report signed with its app's key, else status 1. */
    static JSONObject report(Map<String, String> params) throws Exception {
        String key = APP_KEYS.get(params.get("app_id"));
        if (key == null) {
            return new JSONObject().put("status", 1).put("msg", "unknown app_id " + params.get("app_id"));
        }
        if (!sign(params, key).equals(params.get("sign"))) {
            return new JSONObject().put("status", 1).put("msg", "sign error");
        }
        return new JSONObject().put("status", 0).put("event_id", params.get("event_id"));
    }

    /** MD5 (hex) of "k1=v1&k2=v2..." sorted by name, without sign, followed by the key. */
    static String sign(Map<String, String> params, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }
}

/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the SDK's Platform module
 * (the oversea account platform): init config, guest login, Facebook and Google login, auto login,
 * token clear. A user is made the first time a sign-in identity (a device for guests, a Facebook
 * access token, a Google id token) is seen, and found again after; each login gives a new login
 * token. Requests must name a known app and carry its sign. UserCenterRoutes shares the records. */
package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PlatformRoutes {
    /** Users by union id: union_id, username, is_trial. */
    static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    /** Sign-in identities ("device:", "facebook:", "google:" + id) -> union id. */
    static final Map<String, String> IDENTITIES = new ConcurrentHashMap<>();
    /** Login tokens -> union id. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_USER = new AtomicInteger(100001);

    private PlatformRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
        routes.put("/init/config", p -> {
            JSONObject refused = refuse(p);
            return refused != null ? refused : answer(0, "", new JSONObject().put("facebook_login", 1)
                    .put("google_login", 1).put("trial_login", 1)
                    .put("google_client_id", p.get("app_id") + ".apps.googleusercontent.com"));
        });
        routes.put("/user/switchLogin", p -> login(p, "device", p.get("device_id")));
        routes.put("/facebook/login", p -> login(p, "facebook", p.get("access_token")));
        routes.put("/google/login", p -> login(p, "google", p.get("id_token")));
        routes.put("/user/autoLogin", p -> {
            JSONObject refused = refuse(p);
            if (refused != null) {
                return refused;
            }
            String unionId = unionIdOfToken(p.get("token"));
            return unionId == null ? answer(3110604, "Login expired, please log in again", null) : loginAnswer(p, unionId);
        });
        routes.put("/user/clearToken", p -> {
            JSONObject refused = refuse(p);
            if (refused == null) {
                TOKENS.remove(String.valueOf(p.get("token")));
            }
            return refused != null ? refused : answer(0, "", new JSONObject());
        });
    }

    /** The refusal for an unknown app or a wrong sign; null when the request is good. */
    static JSONObject refuse(Map<String, String> p) throws Exception {
        String key = StubBackend.APP_KEYS.get(p.get("app_id"));
        if (key == null) {
            return answer(3110001, "Unknown app " + p.get("app_id"), null);
        }
        boolean good = StubBackend.signed(p, key);
        return good ? null : answer(3110002, "Sign error", null);
    }

    /** The user of a login token, or null. */
    static String unionIdOfToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** Login answer for the user: a new login token, with the app's open id. */
    static JSONObject loginAnswer(Map<String, String> p, String unionId) throws Exception {
        JSONObject user = USERS.get(unionId);
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, unionId);
        return answer(0, "", new JSONObject().put("union_id", unionId)
                .put("open_id", "o" + p.get("app_id") + "_" + unionId).put("token", token)
                .put("username", user.getString("username")).put("is_trial", user.getInt("is_trial"))
                .put("trial_type", user.getInt("is_trial") == 1 ? "guest" : ""));
    }

    static JSONObject answer(int status, String message, JSONObject data) throws Exception {
        return new JSONObject().put("status", status).put("message", message).putOpt("data", data);
    }

    private static JSONObject login(Map<String, String> p, String kind, String id) throws Exception {
        JSONObject refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        if (id == null || id.isEmpty()) {
            return answer(3110003, "Missing " + kind + " id", null);
        }
        String unionId = IDENTITIES.computeIfAbsent(kind + ":" + id, k -> {
            String newId = String.valueOf(NEXT_USER.getAndIncrement());
            boolean guest = "device".equals(kind);
            USERS.put(newId, new JSONObject(Map.of("union_id", newId, "is_trial", guest ? 1 : 0,
                    "username", (guest ? "Guest" : kind) + "_" + newId)));
            return newId;
        });
        return loginAnswer(p, unionId);
    }
}

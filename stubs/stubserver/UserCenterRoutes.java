/* STAND-IN: part of the stand-in backend (see StubBackend): the endpoints of the oversea platform's
 * user center: check bind, bind (Facebook and Google) and the user-center load. Bind state is
 * PlatformRoutes' record of sign-in identities: a Facebook or Google identity that leads to a user
 * is bound to that user, and binding points the identity at the current user. */
package stubserver;

import org.json.JSONObject;

import java.util.Map;

final class UserCenterRoutes {
    private UserCenterRoutes() {
    }

    static void register(Map<String, StubBackend.Route> routes) {
        for (String kind : new String[] {"facebook", "google"}) {
            routes.put("/" + kind + "/checkBind", p -> bindRequest(p, kind, false));
            routes.put("/" + kind + "/bind", p -> bindRequest(p, kind, true));
        }
        routes.put("/user/center", p -> {
            JSONObject refused = refuse(p);
            if (refused != null) {
                return refused;
            }
            String unionId = PlatformRoutes.unionIdOfToken(p.get("token"));
            String fb = boundId(unionId, "facebook");
            String gp = boundId(unionId, "google");
            return PlatformRoutes.answer(0, "", new JSONObject().put("fb_bind", fb == null ? 0 : 1).put("fb_nickname", fb == null ? "" : fb)
                    .put("gp_bind", gp == null ? 0 : 1).put("gp_nickname", gp == null ? "" : gp));
        });
    }

    /** A bad app or sign, or a login token that is no longer the user's: the refusal, else null. */
    private static JSONObject refuse(Map<String, String> p) throws Exception {
        JSONObject refused = PlatformRoutes.refuse(p);
        if (refused != null) {
            return refused;
        }
        String unionId = PlatformRoutes.unionIdOfToken(p.get("token"));
        return unionId != null && unionId.equals(p.get("union_id")) ? null
                : PlatformRoutes.answer(3110604, "Login expired, please log in again", null);
    }

    /** The id of the user's bound account of this kind, or null. */
    private static String boundId(String unionId, String kind) {
        for (Map.Entry<String, String> e : PlatformRoutes.IDENTITIES.entrySet()) {
            if (e.getValue().equals(unionId) && e.getKey().startsWith(kind + ":")) {
                return e.getKey().substring(kind.length() + 1);
            }
        }
        return null;
    }

    /**
     * Check: bound 0, or 1 with a confirm text when the account is another user's. Bind: the
     * account now leads to the current user, who is no guest any more; the answer is the user's
     * login.
     */
    private static JSONObject bindRequest(Map<String, String> p, String kind, boolean bind) throws Exception {
        JSONObject refused = refuse(p);
        if (refused != null) {
            return refused;
        }
        String id = "facebook".equals(kind) ? p.get("access_token") : p.get("id_token");
        if (id == null || id.isEmpty()) {
            return PlatformRoutes.answer(3110003, "Missing " + kind + " id", null);
        }
        String unionId = p.get("union_id");
        String owner = PlatformRoutes.IDENTITIES.get(kind + ":" + id);
        if (!bind) {
            boolean other = owner != null && !owner.equals(unionId);
            return PlatformRoutes.answer(0, "", new JSONObject().put("bound", other ? 1 : 0).put("confirm", other
                    ? "This " + kind + " account is bound to " + PlatformRoutes.USERS.get(owner).getString("username")
                    + ". Bind it to this account instead?" : ""));
        }
        PlatformRoutes.IDENTITIES.put(kind + ":" + id, unionId);
        PlatformRoutes.USERS.get(unionId).put("is_trial", 0);
        return PlatformRoutes.loginAnswer(p, unionId);
    }
}

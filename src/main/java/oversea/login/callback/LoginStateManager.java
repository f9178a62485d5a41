/*
 * Stores the remembered account as one JSON string under a fixed key in FYStorageUtils.
 * updateUserInfo copies into the current-user singleton and then saves. getToken reads the token
 * back for auto login, and clearLoginInfo blanks the string.
 */
package oversea.login.callback;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remembered account: saved at each login, read by the next auto login, cleared by logout.
 */
public class LoginStateManager {
    public static final String LOGIN_INFO_KEY = "FYPO_LOGIN_USER_INFO";

    public FYStorageUtils storage = new FYStorageUtils();

    public static LoginStateManager instance;

    public static LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    /**
     * Saves only username, token, union id, open id and is_trial; a failing put is printed and the
     * rest are still saved.
     */
    public void saveLoginInfo(FYPOLoginUserInfo userInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(FYPOLoginUserInfo.USERNAME, userInfo.getUsername());
            json.put(FYPOLoginUserInfo.TOKEN, userInfo.getToken());
            json.put(FYPOLoginUserInfo.UNIONID, userInfo.getUnionId());
            json.put(FYPOLoginUserInfo.OPENID, userInfo.getOpenId());
            json.put(FYPOLoginUserInfo.ISTRIAL, userInfo.getIsTrial());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storage.setString(LOGIN_INFO_KEY, json.toString());
    }

    /**
     * Makes userInfo the current user and remembers it.
     */
    public void updateUserInfo(FYPOLoginUserInfo userInfo) {
        FYPOLoginUserInfo current = FYPOLoginUserInfo.getInstance();
        // Passing the singleton itself skips the copy and only saves it.
        if (userInfo != current) {
            current.setUsername(userInfo.getUsername());
            current.setToken(userInfo.getToken());
            current.setUnionId(userInfo.getUnionId());
            current.setOpenId(userInfo.getOpenId());
            current.setIsTrial(userInfo.getIsTrial());
        }
        saveLoginInfo(current);
    }

    /**
     * The remembered account's login token, "" when there is none.
     */
    public String getToken() {
        String info = storage.getString(LOGIN_INFO_KEY);
        // Absent or blank storage, including after clearLoginInfo, gives ""; AutoLoginModel then
        // sends that empty token.
        if (FYStringUtils.isEmpty(info)) {
            return "";
        }
        JSONObject json = FYJSONUtils.jsonToJSONObject(info);
        // Unparsable stored text also gives "".
        return json == null ? "" : json.optString(FYPOLoginUserInfo.TOKEN);
    }

    public void clearLoginInfo() {
        // Writes "" instead of removing the key; getToken treats both the same.
        storage.setString(LOGIN_INFO_KEY, "");
    }
}

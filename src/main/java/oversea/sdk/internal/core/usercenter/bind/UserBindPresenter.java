/*
 * Talks to the platform server for the user center's bind page. Every answer passes through
 * answerData, which toasts the reason and returns null on failure. A null there leads to
 * onBindDismiss and, for binding, status 310401 to the game's bind listener. A successful bind
 * saves the returned login as the remembered account, sets is_trial to "0" and refreshes
 * FYUserCenterActivity. The switch tip and the refresh both go through UserCenterHolder's
 * activity, which must be a FragmentActivity and an FYUserCenterActivity respectively.
 */
package oversea.sdk.internal.core.usercenter.bind;

import oversea.api.OverseaApiClient;
import oversea.base.BasePresenter2;
import oversea.login.callback.LoginStateManager;
import sdk.oversea.internal.core.holder.UserCenterHolder;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.usercenter.switchaccounttip.FYSwitchAccountTip;

import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the bind state and nicknames into FYPOUserCenterInfo, and binds a Google account: check
 * bind, then bind (after the switch tip when the account is another user's).
 */
public class UserBindPresenter extends BasePresenter2<IUserBindView> implements IUserBindPresenter {

    /** The answer when it is a status 0 JSON with data, else null (a toast tells why). */
    public static JSONObject answerData(boolean success, String data, Map<String, String> headers) {
        // Parsing happens only for a successful, non-empty answer; otherwise json stays null.
        JSONObject json = success && !FYStringUtils.isEmpty(data) ? FYJSONUtils.jsonToJSONObject(data) : null;
        // optInt gives 0 for a missing status, so {"data":{}} with no status counts as success.
        if (json != null && json.optInt("status") == 0 && json.optJSONObject("data") != null) {
            return json;
        }
        String message = json == null ? "" : json.optString("message");
        // Prefers the server's message; with none, or no JSON, the text comes from
        // FYNetErrorResponse built on the headers.
        FYBaseToast.show(FYStringUtils.isEmpty(message) ? new FYNetErrorResponse(headers, true).getDataValue() : message);
        return null;
    }

    @Override
    public void loadUserCenter() {
        OverseaApiClient.getInstance().loadUserCenter(new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                JSONObject json = answerData(success, data, headers);
                if (json == null) {
                    // A failed load closes the bind page; no bind callback is sent.
                    view.onBindDismiss();
                    return;
                }
                JSONObject jobCont = json.optJSONObject("data");
                FYPOUserCenterInfo info = FYPOUserCenterInfo.getInstance();
                // Missing flags read as 0, so the info holds "0" or the server's number as text.
                info.setIsFBBind(String.valueOf(jobCont.optInt("fb_bind")));
                info.setIsGPBind(String.valueOf(jobCont.optInt("gp_bind")));
                info.setFbNickName(jobCont.optString("fb_nickname"));
                info.setGpNickName(jobCont.optString("gp_nickname"));
                view.refreshBindState(info);
            }
        });
    }

    /**
     * Not bound yet -> bind; bound to another user -> the switch tip, whose confirm binds and
     * whose cancel gives status 310401.
     */
    @Override
    public void bindGoogle(final String idToken) {
        OverseaApiClient.getInstance().googleCheckBind(idToken, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                JSONObject json = answerData(success, data, headers);
                if (json == null) {
                    bindFailed();
                } else if (json.optJSONObject("data").optInt("bound") == 0) {
                    bind(idToken);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    // The tip shows an empty title and the server's confirm text.
                    bundle.putString("content", json.optJSONObject("data").optString("confirm"));
                    FYSwitchAccountTip tip = new FYSwitchAccountTip();
                    tip.setArguments(bundle);
                    tip.onSwitchResultListener = new FYSwitchAccountTip.OnSwitchResultListener() {
                        @Override
                        public void onSwitchConfirmed() {
                            bind(idToken);
                        }

                        @Override
                        public void onSwitchCancelled() {
                            bindFailed();
                        }
                    };
                    // The holder's activity must be a FragmentActivity here, or the cast throws.
                    tip.show(((FragmentActivity) UserCenterHolder.getInstance().activity).getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Binds the Google account to the current user; the answer is the user's login, kept as the
     * remembered account. The user center shows the new state and the listener gets status 0.
     */
    public void bind(String idToken) {
        OverseaApiClient.getInstance().googleBind(idToken, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                JSONObject json = answerData(success, data, headers);
                if (json == null) {
                    bindFailed();
                    return;
                }
                FYBaseToast.show(FYResUtils.getStringRes(FYResUtils.getStringId("fy_bind_info")));
                // readLoginUser cannot return null here, because answerData already required
                // status 0 and data; it fills the current user, which is then saved.
                LoginStateManager.getInstance().saveLoginInfo(OverseaApiClient.readLoginUser(json));
                // This is set after saving, so the stored JSON keeps the server's is_trial (e.g.
                // "1") while the in-memory user reads "0".
                FYPOLoginUserInfo.getInstance().setIsTrial("0");
                Bundle bundle = new Bundle();
                bundle.putString("bindType", "gpbind");
                ((FYUserCenterActivity) UserCenterHolder.getInstance().activity).handleBindType(bundle);
                bindCallback(0);
            }
        });
    }

    public void bindFailed() {
        // Shared by failed checks, failed binds and a cancelled switch tip.
        view.onBindDismiss();
        bindCallback(310401);
    }

    public static void bindCallback(int status) {
        // With no listener registered, the result is dropped.
        if (FYPOListenerHodler.getInstence().getListener() != null) {
            FYPOBindCallbackInfo bindInfo = new FYPOBindCallbackInfo();
            bindInfo.setStatus(status);
            FYPOListenerHodler.getInstence().getListener().fypoBindCallback(bindInfo);
        }
    }
}

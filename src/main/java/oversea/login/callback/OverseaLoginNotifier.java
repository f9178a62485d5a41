/*
 * Turns finished login and logout results into callbacks for the listener held by
 * FYPOListenerHodler, after first updating the shared login state. Both notify methods pass the
 * user info to LoginStateManager and set the switch status on the FYPOLoginUserInfo singleton ("0"
 * after login, "1" after logout) before the listener is called. That order means the listener
 * always sees the updated state.
 */
package oversea.login.callback;

import oversea.api.OverseaApiClient;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOUserCenterInfo;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;

import java.util.Map;

/***
 * 海外登录回调
 */
public class OverseaLoginNotifier {


	public static OverseaLoginNotifier instance;


	/**
	 * Created lazily on the first call; the instance holds no state of its own, and callers share
	 * it.
	 */
	public static OverseaLoginNotifier getInstance() {
		if (instance == null) {
			instance = new OverseaLoginNotifier();
		}
		return instance;
	}

	/****
	 * 执行登出结果
	 */
	public void notifyLogout(FYPOLoginUserInfo loginUserInfo) {
		// A null user ends the call before any state changes, so the listener gets no logout
		// callback.
		if (loginUserInfo == null) {
			return;
		}
		FYLog.d(loginUserInfo.getOpenId());
		FYPOLogoutCallbackInfo logoutCallbackInfo = new FYPOLogoutCallbackInfo();
		LoginStateManager.getInstance().updateUserInfo(loginUserInfo);
		// Dropping the user center singleton and setting switch status "1" happen before the
		// listener runs, so the callback already sees the logged-out state.
		FYPOUserCenterInfo.instance = null;
		FYPOLoginUserInfo.getInstance().setSwitchStatus("1");
		logoutCallbackInfo.setStatus(0);
		//清除 loginuserinfo里面的临时登录用token
		String temLoginToken = FYPOLoginUserInfo.getInstance().getTemLoginToken();
		if (!FYStringUtils.isEmpty(temLoginToken)) {
			OverseaApiClient.getInstance().clearTemLoginToken(temLoginToken, new FYVolley.FYVolleyResponse() {
				@Override
				public void onResponse(boolean success, String respString, Map<String, String> headers) {
					// 不处理返回结果
				}
			});
			FYPOLoginUserInfo.getInstance().setTemLoginToken("");
		}
		if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOListenerHodler.getInstence().getListener().fypoLogoutCallback(logoutCallbackInfo);
		}

	}

	/***
	 * 执行登陆结果
	 */
	public void notifyLogin(FYPOLoginUserInfo data) {
		if (data == null) {
			return;
		}
		FYLog.d(data.getOpenId());
		FYPOLoginCallbackInfo callbackInfo = new FYPOLoginCallbackInfo();
		// The callback carries only the open id, token, union id and user name, copied from the
		// argument, with status 0.
		callbackInfo.setOpenId(data.getOpenId());
		callbackInfo.setToken(data.getToken());
		callbackInfo.setUnionId(data.getUnionId());
		callbackInfo.setUserName(data.getUsername());
		callbackInfo.setStatus(0);

		FYPOLoginUserInfo.getInstance().setSwitchStatus("0");

		LoginStateManager.getInstance().updateUserInfo(data);
		if (FYPOListenerHodler.getInstence().getListener() != null) {
			FYPOListenerHodler.getInstence().getListener().fypoLoginCallback(callbackInfo);
		}
	}
}

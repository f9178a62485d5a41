/*
 * Runs the privacy-consent flow behind a lazily created singleton and reports each step to the
 * debugger and log trace. start stores the app id, key, protocol titles, permission list and
 * callback in shared singletons. It then decides from stored consent and server version data
 * whether to show the authorisation page or to report consent as granted at once. bridgeDoInit
 * parses a JSON request from a cross-platform caller into that same start call and forwards the
 * result as JSON. bridgeCallFunc dispatches "checkAuth" to the page that shows the protocol again.
 */
package com.brivania.privacy;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.privacy.config.PrivacyConfigInit;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.bean.FYPRPermissionInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.bean.FYPRStartInfo;
import com.brivania.privacy.controller.PrivacyController;
import com.brivania.privacy.storage.PrivacyStorage;
import com.brivania.privacy.listener.FYPRAuthCallBackListenerHodler;
import com.brivania.privacy.listener.FYPRAuthCallback;
import com.brivania.privacy.page.FYPRAuthPrivatePage;
import com.brivania.privacy.page.FYPRCheckAuthPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FYPrivacy {
    public static final String NAME = "FYPrivacy";
    /**
     * Used both as the trace project version in checkAuth and as the module version registered
     * with the debugger.
     */
    public static final String VERSION = "3.3.18";
    public static final String INTERNAL_VERSION = "10002";
    private static FYPrivacy instance;
    private PrivacyController mController = new PrivacyController();
    //日志类
    private FYDebugger mDebugger = FYDebugger.getInstance();

    /**
     * The instance is built on the first call; its constructor registers the debugger module, so
     * registration happens once per instance.
     */
    public static FYPrivacy getInstance() {
        if (instance == null) {
            instance = new FYPrivacy();
        }
        return instance;
    }

    private FYPrivacy() {
        registerDebugerModule();
    }

    /**
     * 隐私合规授权
     *
     * @param startInfo    授权信息
     * @param authCallback 授权回调
     */
    public void start(FYPRStartInfo startInfo, FYPRAuthCallback authCallback) {


        //初始化
        String appId = startInfo.getAppId();
        String appKey = startInfo.getAppKey();
        ArrayList<String> protocolTitles = startInfo.getProtocolTitles();
        ArrayList<FYPRPermissionInfo> permissionInfos = startInfo.getPerissionInfos();
        // The callback is stored before any page is shown, because both the page path and the
        // direct granted path deliver their result through this holder.
        FYPRAuthCallBackListenerHodler.getInstence().setListener(authCallback);
        FYPRInitInfo.getInstance().setAppId(appId);
        FYPRInitInfo.getInstance().setAppKey(appKey);
        FYPRInitInfo.getInstance().setProtocolTitles(protocolTitles);
        FYPRInitInfo.getInstance().setmPermissionInfos(permissionInfos);
        //日志
        sendDebugger("start", startInfo.getParams(), "", "success");
        logDebugger("start", startInfo.getParams(), "", "成功");

        PrivacyConfigInit.init();

        boolean showAuthPage = false;

        // When the game extra "use_channel_privacy" is "1", the stored consent is never read.
        // showAuthPage stays false, and consent is reported as granted without showing the page.
        if (!"1".equals(FYCoreConfigManager.getInstance().getGameExtra("use_channel_privacy"))) {
            String version = PrivacyStorage.getInstance().getLocalVersion();
            PrivacyStorage storage = PrivacyStorage.getInstance();
            String appIdValue = FYPRInitInfo.getInstance().getAppId();
            // Consent is stored per app id under "FYPR_PRIVATE_USER_DATA" followed by the id, so
            // switching appId asks again.
            String agreeFlag = FYStringUtils.clearNull(storage.preferences.getString("FYPR_PRIVATE_USER_DATA" + appIdValue));
            FYLog.d("isAgree:" + agreeFlag);
            // Only the exact value "1" counts as agreement; an empty or any other stored value
            // shows the page.
            if (FYStringUtils.isEmpty(agreeFlag) || !"1".equals(agreeFlag)) {
                showAuthPage = true;
            }else {
                showAuthPage = false;
                //已授权但版本号不相等也要弹
                if (!FYStringUtils.isEmpty(version)) {
                    String versionServer = FYPRInitServiceInfo.getInstance().getVersion();
                    String applyServer = FYPRInitServiceInfo.getInstance().getIsApply();
                    // 不是都空, 版本号不相等, 开关开
                    if ((!FYStringUtils.isEmpty(version) || !FYStringUtils.isEmpty(applyServer))
                            && !version.equals(versionServer) && "1".equals(applyServer)) {
                        showAuthPage = true;
                    } else {
                        showAuthPage = false;
                    }
                }
            }
        }

        if (showAuthPage) {
            FYPRAuthPrivatePage page = new FYPRAuthPrivatePage();
            try {
                // page is freshly constructed, so isAdded is false on this path and show is always
                // attempted; a missing top activity or failed show is swallowed by the catch.
                if (!page.isAdded()) {
                    page.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }
            } catch (Exception e) {
            }
        } else {
            //不需要弹窗，回调已授权
            FYPRResponse response = new FYPRResponse();
            // Status 1 with the "user already agreed" message is the granted result; on this
            // branch it is delivered synchronously, before start returns.
            response.setStatus(1);
            response.setMessage("用户已同意授权");
            FYPRAuthCallBackListenerHodler.getInstence().setCallBack(response);
            PrivacyConfigInit.init();
            // Device info is read and reported only on the granted branch; when the page is shown,
            // start itself does not report it.
            String deviceInfo = PrivacyStorage.getInstance().getDeviceInfo();
            PrivacyStorage.getInstance().reportDeviceInfo(deviceInfo);
        }
    }

    /**
     * 桥接跨平台调用接口
     */
    public String bridgeCallFunc(String funcName, String params) {
        // Every path returns an empty string, so callers cannot tell from the return value whether
        // anything ran.
        if (FYStringUtils.isEmpty(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName 不能为空", "");
            return "";
        }
        // "start" is refused here and only logged, pointing callers to bridgeDoInit, because start
        // needs a callback that this string-only entry point cannot carry. Names other than
        // "start" and "checkAuth" are ignored.
        if ("start".equals(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName + ">>use bridgeDoInit", "");
        } else if ("checkAuth".equals(funcName)) {
            checkAuth();
        }
        return "";
    }

    private void logDebuggerUnity(String method, String msg, String params) {
        if (FYStringUtils.isEmpty(method)) {
            method = "";
        }
        if (FYStringUtils.isEmpty(msg)) {
            msg = "";
        }
        FYLog.d("#SDK:FYPrivacy>>privacy >>method:" + method + ">>message:" + msg + "extra:");
    }

    /**
     * Receives the method name and a JSON payload; bridgeDoInit calls it with "FYPRAuthCallback"
     * and the response JSON.
     */
    public interface FYPrivacyBridgeCallback {
        void callback(String method, String params);
    }

    /**
     * 桥接跨平台接口
     */
    public String bridgeDoInit(String infoJson, FYPrivacyBridgeCallback bridgeCallback) {
        if (bridgeCallback == null) {
            logDebuggerUnity("bridgeDoInit", "bridgeCallback 不能为空", "");
            return "";
        }
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebuggerUnity("bridgeDoInit", "infoJson 不能为空", "");
            return "";
        }
        // A null result is treated as malformed JSON, and the call ends without reaching start or
        // the callback.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(infoJson);
        if (jsonObject == null) {
            logDebuggerUnity("bridgeDoInit", "infoJson 格式错误", "");
            return "";
        }
        // Missing appId or appKey become empty strings, and start still runs with them.
        String appId = jsonObject.optString("appId", "");
        String appKey = jsonObject.optString("appKey", "");
        JSONArray protocolTitlesJson = jsonObject.optJSONArray("protocolTitles");
        JSONArray permissionInfosJson = jsonObject.optJSONArray("permissionInfos");

        FYLog.d("infoJson:" + infoJson);

        List<String> protocolTitles = new ArrayList<>();
        List<FYPRPermissionInfo> permissionInfos = new ArrayList<>();
        ArrayList<String> prProtocolTitles = new ArrayList<>();
        ArrayList<FYPRPermissionInfo> prPermissionInfos = new ArrayList<>();

        // Empty titles are dropped. For example, ["Terms","","Privacy"] yields two titles, while a
        // missing or empty array leaves an empty list rather than null.
        if (protocolTitlesJson != null && protocolTitlesJson.length() > 0) {
            for (int i = 0; i < protocolTitlesJson.length(); i++) {
                String title = protocolTitlesJson.optString(i);
                if (!FYStringUtils.isEmpty(title)) {
                    protocolTitles.add(title);
                }
            }

            prProtocolTitles.addAll(protocolTitles);
        }
        if (permissionInfosJson != null && permissionInfosJson.length() > 0) {
            FYLog.d(permissionInfosJson.length());
            for (int i = 0; i < permissionInfosJson.length(); i++) {
                JSONObject json = permissionInfosJson.optJSONObject(i);
                // Array entries that are not JSON objects are skipped; an object without "type" or
                // "desc" gets empty strings for them.
                if (json != null) {
                    FYPRPermissionInfo permissionInfo = new FYPRPermissionInfo();
                    String type = json.optString("type");
                    String desc = json.optString("desc");
                    permissionInfo.setType(type);
                    permissionInfo.setDesc(desc);
                    permissionInfos.add(permissionInfo);
                }
            }
            prPermissionInfos.addAll(permissionInfos);
        }

        FYPRStartInfo prStartInfo = new FYPRStartInfo();
        prStartInfo.setAppId(appId);
        prStartInfo.setAppKey(appKey);
        prStartInfo.setProtocolTitles(prProtocolTitles);
        prStartInfo.setPermissionInfos(prPermissionInfos);

        // The anonymous callback keeps bridgeCallback, so the cross-platform caller is notified
        // whether consent is granted at once or later from the page.
        start(prStartInfo, new FYPRAuthCallback() {
            @Override
            public void authCallback(FYPRResponse response) {
                bridgeCallback.callback("FYPRAuthCallback", response.toJSON());
            }
        });
        return "";
    }

    /**
     * 查看协议
     */
    public void checkAuth() {

        FYPRCheckAuthPage authPage = new FYPRCheckAuthPage();
        try {
            // The trace report and debugger entries below run whether or not the page was shown.
            // IllegalStateException, such as a show after the activity saved its state, is only
            // logged.
            if (!authPage.isAdded()) {
                authPage.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        } catch (IllegalStateException e) {
            FYLog.d(e.toString());
        }

        FYLogTraceInfo info = new FYLogTraceInfo();
        info.setProjectVersion(FYPrivacy.VERSION);
        info.setProject("privacy");
        info.setLevel("1");
        info.setDesc("check_auth");
        info.setId("80003");
        FYLogTrace.getInstance().report(info);

        sendDebugger("checkAuth", "", "", "success");
        logDebugger("checkAuth", "", "", "成功");


    }


    /**
     * 调试
     */
    private void sendDebugger(String method, String params, String msg, String status) {
        // Goes to the debugger's send channel with sdk "privacy", while logDebugger uses NAME,
        // adds a timestamp and also writes to FYLog.
        FYDebuggerInfo debugger = new FYDebuggerInfo();
        debugger.setSdk("privacy");
        debugger.setModule("privacy");
        debugger.setMethod(method);
        debugger.setParams(params);
        debugger.setUrl("");
        debugger.setMessage(msg);
        debugger.setStatus(status);
        mDebugger.send(debugger);
    }

    private void logDebugger(String method, String params, String msg, String status) {
        FYDebuggerLogInfo debuggerLog = new FYDebuggerLogInfo();
        debuggerLog.setSdk(NAME);
        debuggerLog.setModule("privacy");
        debuggerLog.setMethod(method);
        debuggerLog.setMessage(msg);
        debuggerLog.setStatus(status);
        debuggerLog.setParams(params);
        debuggerLog.setTime(FYTimeUtils.getDate());
        mDebugger.log(debuggerLog);
        FYLog.d("SDK:" + NAME + ">>privacy >>method:" + method + ">>message:" + msg);
    }

    /**
     * The method names registered here, "start" and "checkAuth", match the names passed to
     * sendDebugger and logDebugger. "FYPRAuthCallback" matches the name bridgeDoInit uses when it
     * forwards results.
     */
    private void registerDebugerModule() {
        //注册平台模块和方法
        FYDRegistModuleInfo registModuleInfo = new FYDRegistModuleInfo();
        registModuleInfo.setModule("privacy");
        registModuleInfo.setVersion(VERSION);
        registModuleInfo.setModuleName("隐私模块");

        ArrayList<FYDMethodInfo> methods = new ArrayList<FYDMethodInfo>();
        FYDMethodInfo startMethod = new FYDMethodInfo();
        startMethod.setMethod("start");
        startMethod.setMethodName("发起授权");
        methods.add(startMethod);
        FYDMethodInfo checkAuthMethod = new FYDMethodInfo();
        checkAuthMethod.setMethod("checkAuth");
        checkAuthMethod.setMethodName("查看协议");
        methods.add(checkAuthMethod);
        registModuleInfo.setMethods(methods);

        ArrayList<FYDMethodInfo> callbacks = new ArrayList<>();
        FYDMethodInfo fyprAuthCallbackMethod = new FYDMethodInfo();
        fyprAuthCallbackMethod.setMethod("FYPRAuthCallback");
        fyprAuthCallbackMethod.setMethodName("授权回调");
        callbacks.add(fyprAuthCallbackMethod);
        registModuleInfo.setCallbackMethods(callbacks);

        mDebugger.registModule(registModuleInfo);
    }
}

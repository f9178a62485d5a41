package com.brivania.privacy.controller;

import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.listener.FYPRAuthCallBackListenerHodler;
import com.brivania.privacy.storage.PrivacyStorage;

/**
 * The consent page's answers: agree (status 1, kept with the server's version, device info
 * reported) or disagree (status 2, nothing kept, so the next start asks again).
 */
public class PrivacyController {

    public void agree() {
        PrivacyStorage storage = PrivacyStorage.getInstance();
        storage.saveAgreed(FYPRInitServiceInfo.getInstance().getVersion());
        storage.reportDeviceInfo(storage.getDeviceInfo());
        callBack(1, "用户同意授权");
    }

    public void disagree() {
        callBack(2, "用户拒绝授权");
    }

    private void callBack(int status, String message) {
        FYPRResponse response = new FYPRResponse();
        response.setStatus(status);
        response.setMessage(message);
        FYPRAuthCallBackListenerHodler.getInstence().setCallBack(response);
    }
}

package com.brivania.privacy.listener;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.privacy.bean.FYPRResponse;

/**
 * Holds the game's auth callback of the current start and answers it.
 */
public class FYPRAuthCallBackListenerHodler {
    private static FYPRAuthCallBackListenerHodler instance;
    private FYPRAuthCallback listener;

    public static FYPRAuthCallBackListenerHodler getInstence() {
        if (instance == null) {
            instance = new FYPRAuthCallBackListenerHodler();
        }
        return instance;
    }

    public void setListener(FYPRAuthCallback listener) {
        this.listener = listener;
    }

    /**
     * Tells the game the result, with the game extra use_channel_privacy in its data.
     */
    public void setCallBack(FYPRResponse response) {
        response.setDataValue("use_channel_privacy",
                FYStringUtils.clearNull(FYCoreConfigManager.getInstance().getGameExtra("use_channel_privacy")));
        if (listener != null) {
            listener.authCallback(response);
        }
    }
}

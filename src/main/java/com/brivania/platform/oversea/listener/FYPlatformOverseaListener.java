/*
 * The callbacks the game implements. Each one receives a result bean whose status field carries
 * the outcome: 0 for success, and 310401 for a bind that was not completed.
 */
package com.brivania.platform.oversea.listener;

import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;

/**
 * The game's listener for the platform's results.
 */
public interface FYPlatformOverseaListener {

    void fypoLoginCallback(FYPOLoginCallbackInfo info);

    void fypoLogoutCallback(FYPOLogoutCallbackInfo info);

    void fypoBindCallback(FYPOBindCallbackInfo info);
}

/*
 * Implemented by the game; receives status 1 on agree and 2 on disagree.
 */
package com.brivania.privacy.listener;

import com.brivania.privacy.bean.FYPRResponse;

/**
 * 授权回调
 */
public interface FYPRAuthCallback {
    void authCallback(FYPRResponse response);
}

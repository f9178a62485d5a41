/*
 * Result for fypoLogoutCallback; FYAction.logout sends it with status 0.
 */
package com.brivania.platform.oversea.bean;

/**
 * Logout result for the game.
 */
public class FYPOLogoutCallbackInfo {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

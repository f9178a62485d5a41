package com.brivania.platform.oversea.bean;

/**
 * Bind result for the game: 0 bound, 310401 not bound.
 */
public class FYPOBindCallbackInfo {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

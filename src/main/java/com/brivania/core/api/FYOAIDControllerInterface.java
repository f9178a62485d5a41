package com.brivania.core.api;

/**
 * The answer of an OAID lookup (FYOAIDUtil.getOAID): the OAID, or why there is none.
 */
public interface FYOAIDControllerInterface {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(String msg);
}

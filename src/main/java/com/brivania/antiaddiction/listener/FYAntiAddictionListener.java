/*
 * Callbacks the game implements to receive anti-addiction results: one when play time runs out,
 * one when a pay is limited.
 */
package com.brivania.antiaddiction.listener;

import com.brivania.antiaddiction.model.FYANResponse;

/**
 * 防沉迷回调
 */
public interface FYAntiAddictionListener {
    void fyanTimeOutCallback(FYANResponse response);

    void fyanLimitPayCallback(FYANResponse response);
}

/*
 * Receives the device OAID lookup result or error and logs it, holding the GameReporter it was
 * created for.
 */
package com.brivania.gamereport2.report;

import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.utils.FYLog;

public final class OAIDListener implements FYOAIDControllerInterface {
    final GameReporter reporter;

    @Override
    public final void onOAIDGetComplete(String oaid) {
        FYLog.d(oaid);
    }

    @Override
    public final void onOAIDGetError(String error) {
        FYLog.d(error);
    }

    public OAIDListener(GameReporter reporter) {
        this.reporter = reporter;
    }
}

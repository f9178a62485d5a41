package com.brivania.gamereport2;

import com.brivania.core.utils.FYTimer;
import com.brivania.gamereport2.report.GameReporter;

/**
 * Description : 游戏上报入口，启动在线心跳
 */
public final class FYGameReport {
    /** 心跳间隔（秒） */
    public static final int ONLINE_INTERVAL_SECOND = 60;
    private static GameReporter reporter;

    private FYGameReport() {
    }

    /**
     * Creates the reporter once and runs its tickListener on a timer; later calls return the same
     * running reporter.
     */
    public static synchronized GameReporter start() {
        if (reporter == null) {
            reporter = new GameReporter();
            reporter.timer = new FYTimer();
            reporter.timer.setIntervalSecond(ONLINE_INTERVAL_SECOND);
            reporter.timer.setListener(reporter.tickListener);
            reporter.timer.start();
        }
        return reporter;
    }
}

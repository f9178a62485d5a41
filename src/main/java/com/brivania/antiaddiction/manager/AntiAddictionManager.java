/*
 * Tracks one player's daily play time and decides when anti-addiction limits apply, using the
 * server config for the allowed window and daily duration. applyRealNameInfo loads the per-open-id
 * played seconds from storage and resets them on a new local calendar day. It then starts a
 * 10-second timer unless the player is white-listed or already out of time. Each tick adds 10
 * seconds, persists the total, and calls isTimeUp. Once time is up it fires notifyTimeOut to the
 * registered listener and stops the timer. The public fields isAdult, whiteList and age are
 * written by the real-name lookup and read by the pay-limit check.
 */
package com.brivania.antiaddiction.manager;

import android.text.format.Time;

import com.brivania.antiaddiction.listener.FYAntiAddictionListenerHolder;
import com.brivania.antiaddiction.model.FYANRealNameInfo;
import com.brivania.antiaddiction.model.FYANResponse;
import com.brivania.antiaddiction.utils.TimeFormatUtils;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;

import java.text.DecimalFormat;

import org.json.JSONArray;

public final class AntiAddictionManager {

    private static AntiAddictionManager instance;

    private boolean paused = false;
    private FYTimer timer;
    /**
     * The listener is shared by every timer this manager creates, because each new FYTimer gets
     * this same instance.
     */
    private FYTimer.FYTimerListener timerListener = new FYTimer.FYTimerListener() {
        @Override
        public void onTick() {
            if (realNameInfo == null) {
                FYLog.d("防沉迷实名信息info为null");
                return;
            }
            if (FYStringUtils.isEmpty(realNameInfo.getOpenId())) {
                FYLog.d("防沉迷实名信息openId为空");
                return;
            }
            // Ticks while in the background add no time, so only foreground play is counted.
            if (inBackground) {
                FYLog.d("防沉迷实名信息计时器切换后台");
                return;
            }
            // The timer interval is set to 10 seconds, so each counted tick adds 10. The total is
            // written to storage on every tick so a restart resumes from it.
            playedTime = playedTime + 10;
            storage.setMapItem("FYAN2AntiAddictionManagerTime",
                    realNameInfo.getOpenId(),
                    String.valueOf(playedTime));

            FYLog.d("防沉迷正在计时的用户:openId:" + realNameInfo.getOpenId() + "用户已经玩:" +playedTime);
            // The timeout is notified before the timer stops, and only on the tick that first
            // crosses the limit.
            if (isTimeUp()) {
                FYLog.d("防沉迷计时器停止:用户openId:" + realNameInfo.getOpenId() + "用户已经玩:" +playedTime);
                notifyTimeOut();
                stopTimer();
            }
        }

        @Override
        public void onFinish() {

        }
    };

    private AntiAddictionManager() {
    }

    /**
     * The instance is created lazily on first call, and every later call returns that same object.
     */
    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    FYStorageUtils storage = new FYStorageUtils();
    public FYANRealNameInfo realNameInfo;
    public boolean inBackground = false;

    /**
     * Played seconds for the current realNameInfo's open id on the current day.
     */
    int playedTime = 0;
    public boolean whiteList;
    public int age = 20;
    /**
     * Starts at 30 so the very first isTimeUp call already reaches the reporting threshold in
     * reportTimerActive.
     */
    private int reportCounter = 30;
    /**
     * Defaults to adult until a real-name reply says otherwise.
     */
    public boolean isAdult = true;
    public String tipMessage;


    /**
     * Info that is null or has an empty open id is ignored entirely, and the previous realNameInfo
     * stays in place.
     */
    public final void applyRealNameInfo(FYANRealNameInfo info) {
        if (info == null) {
            return;
        }

        if (FYStringUtils.isEmpty(info.getOpenId())) {
            return;
        }
        realNameInfo = info;

        String timeStr = storage.getMapItem("FYAN2AntiAddictionManagerTime",info.getOpenId());
        if (FYStringUtils.isEmpty(timeStr)) {
            playedTime = 0;
        } else {
            // The stored value is parsed with Integer.valueOf, so a stored value that is not
            // numeric throws NumberFormatException.
            playedTime =  Integer.valueOf(timeStr);
        }
        FYLog.d("防沉迷从缓存里面读取当前用户openId:" + info.getOpenId() + "防沉迷从缓存里面读取当前用户已玩时间:" + playedTime);

        // With anti-addiction off, the method returns after the storage read and never starts a
        // timer.
        if (!FYANServerConfigManager.getInstance().isAntiAddiction()) {
            reportNeedAnti("0");
            return;
        }
        // White-listed players get any running timer stopped and no new one, so their time stops
        // counting.
        if (whiteList) {
            reportNeedAnti("1");
            stopTimer();
            return;
        } else {

            // The time and the date are stored under two separate maps keyed by open id. Both must
            // be present for the saved total to be reused.
            String time = storage.getMapItem("FYAN2AntiAddictionManagerTime", realNameInfo.getOpenId());
            String date = storage.getMapItem("FYAN2AntiAddictionManagerDate", realNameInfo.getOpenId());
            long currentTime = FYANServerConfigManager.getInstance().getServerTime();

            // When either value is missing, time starts at 0 and the date is stamped with the
            // current server time, which is in seconds.
            if (FYStringUtils.isEmpty(time) || FYStringUtils.isEmpty(date)) {
                playedTime = 0;
                storage.setMapItem("FYAN2AntiAddictionManagerTime", realNameInfo.getOpenId(), String.valueOf(playedTime));
                storage.setMapItem("FYAN2AntiAddictionManagerDate", realNameInfo.getOpenId(), String.valueOf(FYANServerConfigManager.getInstance().getServerTime()));
            } else {
                long savedDate = Long.valueOf(date);
                int savedPlayedTime = Integer.valueOf(time);
                // Both instants are expanded into device-local year, month and day. Stored dates
                // and server time are seconds, hence the multiplication by 1000.
                Time localTime = new Time();
                localTime.set(savedDate * 1000L);
                int oldYear = localTime.year;
                int oldMonth = localTime.month;
                int oldDay = localTime.monthDay;

                localTime.set(currentTime * 1000L);
                int newYear = localTime.year;
                int newMonth = localTime.month;
                int newDay = localTime.monthDay;

                // The total carries over only when the stored date and now fall on the same local
                // day. Otherwise it resets and the date is restamped. Ticks never update the date,
                // so it stays the day of the last reset.
                if (oldYear == newYear
                        && oldMonth == newMonth
                        && oldDay == newDay) {
                    playedTime = savedPlayedTime;
                } else {
                    playedTime = 0;
                    storage.setMapItem("FYAN2AntiAddictionManagerTime", realNameInfo.getOpenId(), String.valueOf(playedTime));
                    storage.setMapItem("FYAN2AntiAddictionManagerDate", realNameInfo.getOpenId(), String.valueOf(FYANServerConfigManager.getInstance().getServerTime()));
                }
            }

            // An already exhausted player is stopped and notified at once, without a timer.
            if (isTimeUp()) {
                stopTimer();
                notifyTimeOut();
            } else {
                // A timer is created only when none is running, so repeated calls never run two
                // timers.
                if (timer == null) {
                    FYLog.d("防沉迷计时器启动");
                    timer = new FYTimer();
                    timer.setIntervalSecond(10);
                    timer.setListener(timerListener);
                    timer.start();
                }
            }
        }
    }

    /**
     * Each early exit sends an is_need_anti trace with its own code: "0" for config off, "1" for
     * no info, "3" for white-listed and "2" for adult. The method returns true only when none of
     * these apply and isTimeUp reports true.
     */
    public final boolean canPlay() {
        if (!FYANServerConfigManager.getInstance().isAntiAddiction()) {
            reportNeedAnti("0");
            return false;
        }
        if (realNameInfo == null) {
            reportNeedAnti("1");
            return false;
        }
        if (whiteList) {
            reportNeedAnti("3");
            return false;
        }
        if (isAdult) {
            reportNeedAnti("2");
            return false;
        }
        if (isTimeUp()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing the field lets a later applyRealNameInfo start a fresh timer.
     */
    public final void stopTimer() {
        if (timer != null) {
            FYLog.d("防沉迷计时器关闭");
            timer.stop();
            timer = null;
        }
    }

    /**
     * @return 时间是否用完（ 防沉迷是否需要限制用户）
     */
    public final boolean isTimeUp() {
        FYANServerConfigManager configManager = FYANServerConfigManager.getInstance();
        // The current time comes from the core FYServerConfigManager, while the section and
        // duration come from FYANServerConfigManager.
        long currentTime = Long.valueOf(FYServerConfigManager.getInstance().getServerTime());

        // Every call bumps the counter, so timer_active traces go out on the first call and then
        // once per 30 calls.
        reportCounter = reportCounter + 1;


        JSONArray array = configManager.getGameSection();
        long start = 0;
        long end = 0;
        // The window is checked only when the game section has at least two entries. Its first two
        // values are compared directly with the current server time.
        if ((array.length()) > 1) {
            start = array.optLong(0);
            end = array.optLong(1);

            FYLog.d("防沉迷每天开始可以玩时间:" + String.valueOf(start));
            FYLog.d("防沉迷每天限制玩时间:" + String.valueOf(end));

            // Example: start 1000, end 2000 and now 2500 gives time up with extra
            // "4,2500,1000,2000,<played>,<duration>". The daily duration is not consulted in that
            // case.
            if (currentTime < start || currentTime > end) {
                buildTipMessage(false);
                reportTimerActive("4,"
                        + currentTime + ","
                        + start + ","
                        + end+ ","
                        + playedTime + ","
                        + configManager.getGameDuration());
                return true;
            }
        }
        // Example: duration 5400 and played 5400 gives time up, since the comparison is inclusive.
        // The "5," extra carries an empty field before the current time.
        if (playedTime >= configManager.getGameDuration()) {
            reportTimerActive("5,"
                    + "" + ","
                    + currentTime + ","
                    + start + ","
                    + end + ","
                    + playedTime + ","
                    + configManager.getGameDuration());
            buildTipMessage(true);
            return true;
        }
        //无时间限制
        reportTimerActive("7,"
                + currentTime + ","
                + start + ","
                + end + ","
                + playedTime + ","
                + configManager.getGameDuration());
        return false;
    }

    /**
     * Adults get no message; a "2" timer_active trace is attempted instead, and tipMessage keeps
     * its previous value.
     */
    private void buildTipMessage(boolean timeUp) {
        if (isAdult) {
            reportTimerActive("2");
            return;
        }
        String msg;
        JSONArray array = FYANServerConfigManager.getInstance().getGameSection();
        if (timeUp) {
            int duration = FYANServerConfigManager.getInstance().getGameDuration();
            DecimalFormat df = new DecimalFormat("###.##");
            // The duration in seconds is shown in hours with at most two decimals. For example,
            // 5400 gives "1.5" and 3600 gives "1".
            String res = df.format(duration / 3600.0f);
            msg = FYANServerConfigManager.getInstance().getGameDurationMsg().replace("{限时}", res);
        } else {
            if (array.length() > 1) {
                // The section bounds are epoch seconds, turned into milliseconds so
                // TimeFormatUtils can render the HH:mm time of day.
                long start = (array.optLong(0) * 1000);
                long end = (array.optLong(1) * 1000);
                String startTime;
                String endTime;
                startTime = TimeFormatUtils.format(start, "HH:mm");
                endTime = TimeFormatUtils.format(end, "HH:mm");

                msg = FYANServerConfigManager.getInstance().getmGameSectionMsg().replace("{可玩时段}", startTime + "～" + endTime);
            } else {
                // Without a usable section, the message shows a fixed 08:00～22:00 range.
                msg = FYANServerConfigManager.getInstance().getmGameSectionMsg().replace("{可玩时段}", "08:00～22:00");
            }
        }
        tipMessage = msg;
    }

    public final String getTotalTime() {
        if (!FYANServerConfigManager.getInstance().isAntiAddiction()) {
            return "0";
        }
        if (isAdult || whiteList) {
            return "0";
        }
        return String.valueOf(FYANServerConfigManager.getInstance().getGameDuration());
    }


    public final String getRemainTime() {
        if (!FYANServerConfigManager.getInstance().isAntiAddiction()) {
            return "0";
        }
        if (isAdult || whiteList) {
            return "0";
        }
        // The remaining time is clamped at 0. For example, a duration of 5400 and 6000 played
        // seconds gives "0".
        int time = (FYANServerConfigManager.getInstance().getGameDuration() - playedTime);
        return String.valueOf(time < 0 ? 0 : time);
    }

    /**
     * Total and remaining time are computed before canPlay runs, because canPlay calls isTimeUp
     * again and so advances the report counter.
     */
    final void notifyTimeOut() {
        FYANResponse response = new FYANResponse();
        String totalTime = getTotalTime();
        String remainTime = getRemainTime();
        // When canPlay returns false, the response has status 0 and the continue message.
        // Otherwise it has status -1 and the exit message.
        if (!getInstance().canPlay()) {
            response.setStatus(0);
            response.setMessage("继续游戏");
        } else {
            response.setMessage("退出游戏");
            response.setStatus(-1);
        }
        response.setDataValue("total_time", totalTime);
        // remain_time in the callback payload is always "0". The trace below uses the value
        // computed from getRemainTime.
        response.setDataValue("remain_time", "0");

        PayLimitHelper.reportDebugLog("FYANTimeOutCallback", response.toJSON(), "", response.getMessage());

        if (FYAntiAddictionListenerHolder.getInstence().getListener() != null) {
            FYAntiAddictionListenerHolder.getInstence().getListener().fyanTimeOutCallback(response);
        }

        FYLogTraceInfo info = new FYLogTraceInfo();
        info.setLevel("1");
        info.setId("11008");
        info.setDesc("timeout_callback");
        info.setProjectVersion("3.3.23");
        info.setProject("anti");
        if (response.getStatus() == 0) {
            info.setExtra("0,"+totalTime+","+remainTime);
        } else {
            info.setExtra("1,"+totalTime+","+remainTime);
        }
        FYLogTrace.getInstance().report(info);
    }

    private void reportTimerActive(String extra) {
        String openId = "";
        if (realNameInfo != null) {
            openId = FYStringUtils.clearNull(realNameInfo.getOpenId());
        }

        // Reports go out only when the counter has reached 30, and sending one resets it to 0.
        if (reportCounter >= 30) {
            reportCounter = 0;
            FYLogTraceInfo info = new FYLogTraceInfo();
            info.setLevel("1");
            info.setId("11009");
            info.setDesc("timer_active");
            info.setExtra(extra);
            info.setProjectVersion("3.3.23");
            info.setProject("anti");
            info.setOpenId(openId);
            FYLogTrace.getInstance().report(info);
        }
    }

    /**
     * Sends an is_need_anti trace with no open id attached.
     */
    private static void reportNeedAnti(String extra) {
        FYLogTraceInfo info = new FYLogTraceInfo();
        info.setLevel("1");
        info.setId("11013");
        info.setDesc("is_need_anti");
        info.setExtra(extra);
        info.setProjectVersion("3.3.23");
        info.setProject("anti");
        FYLogTrace.getInstance().report(info);
    }
}

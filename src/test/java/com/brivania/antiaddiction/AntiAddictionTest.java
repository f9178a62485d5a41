/*
 * Checks the anti-addiction rules against the stub backend's routes. A real-name lookup by id card
 * sets the age and the daily total and remaining play time. Advancing the main looper's clock
 * counts as play and ends in a timeout callback, while adult and white-listed users have no limit.
 * Pay requests meet single, monthly and age-section limits, and the dialog text is read back. Each
 * test gets a random openId and a default time zone that makes the local hour 12, restored
 * afterwards.
 */
package com.brivania.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.brivania.antiaddiction.dialog.FYANAntiPayDialog;
import com.brivania.antiaddiction.listener.FYAntiAddictionListener;
import com.brivania.antiaddiction.listener.FYAntiAddictionListenerHolder;
import com.brivania.antiaddiction.manager.AntiAddictionHolder;
import com.brivania.antiaddiction.manager.AntiAddictionManager;
import com.brivania.antiaddiction.manager.PayLimitHelper;
import com.brivania.antiaddiction.model.FYANLimitPayInfo;
import com.brivania.antiaddiction.model.FYANRealNameInfo;
import com.brivania.antiaddiction.model.FYANResponse;
import com.brivania.core.utils.FYResUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.AntiAddictionRoutes;
import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {
    private final List<JSONObject> timeOuts = new ArrayList<>();
    private final List<JSONObject> pays = new ArrayList<>();
    private final AntiAddictionManager manager = AntiAddictionManager.getInstance();
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * JUnit makes a new instance for each test, so each test gets its own openId.
     */
    private final String openId = UUID.randomUUID().toString();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        atLocalHour(12);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYAntiAddictionListenerHolder.getInstence().setListener(new FYAntiAddictionListener() {
            @Override
            public void fyanTimeOutCallback(FYANResponse response) {
                timeOuts.add(json(response));
            }

            @Override
            public void fyanLimitPayCallback(FYANResponse response) {
                pays.add(json(response));
            }
        });
    }

    @After
    public void tearDown() {
        // Stopping the play timer keeps it from ticking into the next test.
        manager.stopTimer();
        TimeZone.setDefault(zone);
    }

    /** Puts this JVM (the app and the stand-in server) in a zone where it is now hour:xx. */
    private static void atLocalHour(int hour) {
        // Picks a whole-hour offset from -12 to 11 that turns the current UTC hour into hour. For
        // example, hour 12 at UTC 20 gives floorMod(4, 24) - 12 = -8, so the zone is Etc/GMT+8,
        // which is UTC-8 because Etc zone names invert the sign.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(offset <= 0 ? "Etc/GMT+" + (-offset) : "Etc/GMT-" + offset));
    }

    private static JSONObject json(FYANResponse response) {
        try {
            return new JSONObject(response.toJSON());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private FYANRealNameInfo realName(String idCard) {
        FYANRealNameInfo info = new FYANRealNameInfo();
        info.setOpenId(openId);
        info.setIdCard(idCard);
        new AntiAddictionHolder().requestRealNameInfo(info);
        // Compares by identity, so the wait ends only when this request's info has been stored,
        // not an earlier request's.
        Await.until(() -> manager.realNameInfo == info);
        return info;
    }

    private static String idCardOfAge(int age) {
        // The birth date, written as yyyyMMdd between a fixed prefix and suffix, is today minus
        // age years and one more day, so the holder reached that age the day before.
        return "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011";
    }

    private JSONObject pay(int fen) {
        FYANLimitPayInfo info = new FYANLimitPayInfo();
        info.setOpenId(openId);
        info.setPlayerId("p1");
        info.setServerId("s1");
        info.setAmount(String.valueOf(fen));
        int before = pays.size();
        new PayLimitHelper().requestLimitPay(info);
        // Waits for the first callback after this request and returns it by the list size taken
        // before.
        Await.until(() -> pays.size() > before);
        return pays.get(before);
    }

    private String payDialogMessage() {
        // Idling lets the posted dialog show before the fragments are searched; the last
        // FYANAntiPayDialog found is the one read.
        shadowOf(Looper.getMainLooper()).idle();
        FYANAntiPayDialog dialog = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof FYANAntiPayDialog) {
                dialog = (FYANAntiPayDialog) fragment;
            }
        }
        TextView title = dialog.getDialog().findViewById(FYResUtils.getId("fyan_dialog_title"));
        assertEquals("健康系统", title.getText().toString());
        TextView message = dialog.getDialog().findViewById(FYResUtils.getId("fyan_dialog_message"));
        return message.getText().toString();
    }

    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void minorPlaysUntilTheDailyDurationIsUsedUp() throws Exception {
        realName(idCardOfAge(16));
        assertEquals("5400", manager.getTotalTime());
        assertEquals("5400", manager.getRemainTime());

        // A 16-year-old gets 5400 s for the day: 600 s of play leaves 4800, and the next 4800 s
        // use it up.
        play(600);
        assertEquals("4800", manager.getRemainTime());
        assertTrue(timeOuts.isEmpty());

        // Clearing the log first means the trace check below sees only lines from this stretch.
        ShadowLog.clear();
        play(4800);
        assertEquals(1, timeOuts.size());
        assertEquals(-1, timeOuts.get(0).getInt("status"));
        assertEquals("退出游戏", timeOuts.get(0).getString("message"));
        assertEquals("5400", timeOuts.get(0).getJSONObject("data").getString("total_time"));
        assertEquals("0", manager.getRemainTime());
        assertTrue(ShadowLog.getLogsForTag("FYLogTrace").stream()
                .anyMatch(l -> l.msg.contains("desc:timeout_callback,extra:1,5400,0")));

        // The timeout is reported once, and further play adds no callback.
        play(600);
        assertEquals(1, timeOuts.size());
    }

    @Test
    public void adultAndWhiteListedUsersHaveNoLimit() throws Exception {
        realName(idCardOfAge(30));
        // An adult's total time reads "0", and any callback during play has status 0.
        assertEquals("0", manager.getTotalTime());
        play(6000);
        for (JSONObject timeOut : timeOuts) {
            assertEquals(0, timeOut.getInt("status"));
        }

        AntiAddictionRoutes.whiteList(openId);
        timeOuts.clear();
        // Once the openId is white-listed, even a 12-year-old has "0" remaining and gets no
        // callback in 6000 s.
        realName(idCardOfAge(12));
        assertEquals("0", manager.getRemainTime());
        play(6000);
        assertTrue(timeOuts.isEmpty());
    }

    @Test
    public void failedRealNameAnswerFallsBackToAdult() {
        realName(idCardOfAge(10));
        assertEquals("5400", manager.getTotalTime());

        // An id card that cannot be read makes the manager fall back to an adult of 20 with no
        // time limit.
        realName("not-an-id-card");
        assertTrue(manager.isAdult);
        assertEquals(20, manager.age);
        assertEquals("0", manager.getTotalTime());
    }

    @Test
    public void minorOutsideThePlayableSectionTimesOutAtOnce() throws Exception {
        // At hour 23 a minor times out as soon as the real-name answer arrives.
        atLocalHour(23);
        realName(idCardOfAge(16));
        assertEquals(1, timeOuts.size());
        assertEquals(-1, timeOuts.get(0).getInt("status"));
        assertEquals("未成年人每日08:00～22:00以外的时间不能进行游戏", manager.tipMessage);
    }

    @Test
    public void payWithinLimitsContinuesAndAboveSingleLimitShowsDialog() throws Exception {
        realName(idCardOfAge(16));
        JSONObject ok = pay(10000);
        assertEquals(0, ok.getInt("status"));
        assertEquals("继续支付", ok.getString("message"));
        assertEquals("10000", ok.getJSONObject("data").getString("amount"));

        // 10000 passes, but 10001, one above it, is stopped and the dialog is shown.
        JSONObject stop = pay(10001);
        assertEquals(-1, stop.getInt("status"));
        assertEquals("结束支付", stop.getString("message"));
        assertEquals("根据国家相关规定，您单笔充值金额不得超过100元", payDialogMessage());
    }

    @Test
    public void payOverTheMonthlyLimitIsStopped() throws Exception {
        realName(idCardOfAge(12));
        // Four pays of 5000 add up to 20000; a further 100 would make 20100 and is stopped.
        for (int i = 0; i < 4; i++) {
            assertEquals(0, pay(5000).getInt("status"));
        }
        assertEquals(-1, pay(100).getInt("status"));
        assertEquals("根据国家相关规定，您本月充值金额累计不得超过200元", payDialogMessage());
    }

    @Test
    public void payOfAgeSectionWithoutPaysShowsDisabledMessage() throws Exception {
        realName(idCardOfAge(7));
        // For a 7-year-old even a pay of 100 is stopped.
        assertEquals(-1, pay(100).getInt("status"));
        assertEquals("根据国家相关规定，未满8周岁的用户不能充值", payDialogMessage());
    }
}

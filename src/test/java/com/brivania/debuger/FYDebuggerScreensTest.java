/*
 * Drives the debug screens end to end under Robolectric. A host activity gets a debug button, and
 * clicking it starts FYDebuggerActivity, which the test builds from the started intent. The test
 * then walks the debugger's list views by tapping rows found by their text. Module calls made in
 * setUp and in the anti-addiction test feed FYDLogService, whose entries show as cards, newest
 * first. FYDebugger and the log service are singletons that outlive one test's application, so
 * setUp resets the debugger by reflection and the tests compare log counts against values read
 * before acting.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivania.adreport.FYADReport;
import com.brivania.adreport.bean.FYADStartInfo;
import com.brivania.antiaddiction.manager.AntiAddictionHolder;
import com.brivania.antiaddiction.manager.AntiAddictionManager;
import com.brivania.antiaddiction.manager.PayLimitHelper;
import com.brivania.antiaddiction.model.FYANLimitPayInfo;
import com.brivania.antiaddiction.model.FYANRealNameInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;
import com.brivania.privacy.FYPrivacy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FYDebuggerScreensTest {
    /**
     * Both fields are set by openDebugger, so any test that reads debugger views must call it
     * first.
     */
    private ActivityController<Activity> host;
    private FYDebuggerActivity debugger;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // a new debugger for this test's application (the singleton outlives Robolectric's application)
        Field instance = FYDebugger.class.getDeclaredField("instance");
        // Clearing the private static field makes getInstance build a new debugger tied to the
        // current Robolectric application.
        instance.setAccessible(true);
        instance.set(null, null);
        FYDebugger.getInstance();
        // the modules register with the debugger and make calls that it logs
        FYPrivacy.getInstance();
        // Starting ad reporting with null and then with an empty FYADStartInfo logs two failed
        // calls, and the card check in the first test relies on this order.
        FYADReport.getInstance().start(null);
        FYADReport.getInstance().start(new FYADStartInfo());
    }

    /** The game's activity with the debug button on it; the button opens the debugger. */
    private void openDebugger() {
        host = Robolectric.buildActivity(Activity.class).setup();
        // The host must carry the button once it is set up. Its click only asks to start the
        // debugger, so the intent is read back and launched by hand.
        Button button = debugButton();
        assertNotNull(button);
        button.performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FYDebuggerActivity.class.getName(), intent.getComponent().getClassName());
        debugger = Robolectric.buildActivity(FYDebuggerActivity.class, intent).setup().get();
    }

    /**
     * Only direct children of the content frame are searched. The first Button found is returned,
     * and null means the button has been removed.
     */
    private Button debugButton() {
        ViewGroup content = host.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) return (Button) content.getChildAt(i);
        }
        return null;
    }

    /**
     * Ids are resolved by resource name at run time, and the result is cast to whatever view type
     * the caller expects.
     */
    private <T extends View> T view(String id) {
        return debugger.findViewById(FYResUtils.getId(id));
    }

    /**
     * The adapter builds each row fresh with getView(i, null, list), and the row is read through
     * the named TextView, so every row must contain that view.
     */
    private static List<String> texts(ListView list, String id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(FYResUtils.getId(id))).getText().toString());
        }
        return texts;
    }

    /**
     * Rows are matched by exact text. After the item click, idling the main looper runs any posted
     * screen change before the next assertion.
     */
    private static void tap(ListView list, String id, String text) {
        int i = texts(list, id).indexOf(text);
        if (i < 0) fail("no row " + text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(String id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modulesThenMethodsThenLogsNewestFirstAndBack() {
        openDebugger();
        // FY_GAME_DEBUG "1" (the manifest): 对接调试, no way out of debug mode here
        assertEquals("请选择需要对接调试的SDK", this.<TextView>view("mTitle").getText().toString());
        assertEquals(View.GONE, view("fydebugerexit").getVisibility());
        ListView modules = view("listview");
        // This uses containsAll rather than equality because other modules may register too, such
        // as the anti-addiction one in another test.
        assertTrue(texts(modules, "fydebuger_sdk_name").containsAll(List.of("广告监测模块", "隐私模块")));

        tap(modules, "fydebuger_sdk_name", "隐私模块");
        assertEquals("隐私模块", this.<TextView>view("fydebugerHeaderViewText").getText().toString());
        assertEquals(List.of("发起授权", "查看协议"), texts(view("lv_comine_list"), "methodename"));
        assertEquals(List.of("授权回调"), texts(view("lv_cominecallback_list"), "methodename"));
        // The back row returns to the module list.
        click("fydebugerleftrow");

        tap(view("listview"), "fydebuger_sdk_name", "广告监测模块");
        assertEquals(List.of("启动应用", "账号登录", "发起购买", "购买成功"), texts(view("lv_comine_list"), "methodename"));
        // A module with no callbacks hides the callback list.
        assertEquals(View.GONE, view("callbacklist").getVisibility());

        tap(view("lv_comine_list"), "methodename", "启动应用");
        assertEquals("启动应用", this.<TextView>view("fydebugerHeaderViewText").getText().toString());
        List<String> cards = texts(view("listview"), "fydebuger_card_message");
        // Logs show newest first. setUp called start(null) before start(new FYADStartInfo()), so
        // the empty info's gameVersion error comes first and the null call's info error second.
        assertEquals(List.of("gameVersion 不能为空", "info 不能为空"), cards.subList(0, 2));

        // Going back from a method's logs returns to its module's method list, whose header is the
        // module name.
        click("fydebugerleftrow");
        assertEquals("广告监测模块", this.<TextView>view("fydebugerHeaderViewText").getText().toString());
        click("fydebugerrelayout");
        assertNotNull(view("fydebugerexit"));
    }

    /**
     * Log lists are keyed as module name, a dash, then the callback name. A key that was never
     * logged counts as 0.
     */
    private static int logs(String key) {
        List<?> logs = FYDLogService.getInstance().getArrayListHashMap().get(key);
        return logs == null ? 0 : logs.size();
    }

    @Test
    public void antiAddictionListsItsCallbacksWithTheirLogs() {
        // a minor plays until the time is up, then pays within and above the single limit
        Robolectric.buildActivity(Activity.class).setup();
        FYANRealNameInfo realName = new FYANRealNameInfo();
        realName.setOpenId(UUID.randomUUID().toString());
        // The birth-date part is today minus sixteen years and one day, so the holder has just
        // turned sixteen.
        realName.setIdCard("110101" + LocalDate.now().minusYears(16).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0011");
        // The log service persists across tests, so counts are taken before acting and compared
        // against that baseline.
        int timeOuts = logs("antiaddiction-FYANTimeOutCallback");
        new AntiAddictionHolder().requestRealNameInfo(realName);
        // This is reference equality: it waits until the manager holds this very info object,
        // which shows the real-name request has been applied.
        Await.until(() -> AntiAddictionManager.getInstance().realNameInfo == realName);
        // Advances 5400 virtual seconds, which is ninety minutes. The check below expects exactly
        // one time-out callback in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5400));
        // Stopping the timer keeps later looper idling from adding more time-outs.
        AntiAddictionManager.getInstance().stopTimer();
        assertEquals(timeOuts + 1, logs("antiaddiction-FYANTimeOutCallback"));
        for (String fen : new String[] {"10000", "10001"}) {
            FYANLimitPayInfo pay = new FYANLimitPayInfo();
            pay.setOpenId(realName.getOpenId());
            pay.setAmount(fen);
            int pays = logs("antiaddiction-FYANLimitPayCallback");
            new PayLimitHelper().requestLimitPay(pay);
            // Each pay waits for its own callback log before the next one starts, so the two logs
            // land in amount order.
            Await.until(() -> logs("antiaddiction-FYANLimitPayCallback") > pays);
        }

        openDebugger();
        tap(view("listview"), "fydebuger_sdk_name", "防沉迷模块");
        // This module lists no methods, only callbacks, so the callback list is shown.
        assertTrue(texts(view("lv_comine_list"), "methodename").isEmpty());
        assertEquals(View.VISIBLE, view("callbacklist").getVisibility());
        assertEquals(List.of("游戏时间到回调", "限额支付回调"), texts(view("lv_cominecallback_list"), "methodename"));
        tap(view("lv_cominecallback_list"), "methodename", "游戏时间到回调");
        assertEquals("退出游戏", texts(view("listview"), "fydebuger_card_status").get(0));
        click("fydebugerleftrow");
        tap(view("lv_cominecallback_list"), "methodename", "限额支付回调");
        // Newest first: the 10001 pay was logged last and its card comes first, followed by the
        // 10000 pay's card.
        assertEquals(List.of("结束支付", "继续支付"), texts(view("listview"), "fydebuger_card_status").subList(0, 2));
    }

    @Test
    public void methodWithoutLogsToastsAndStays() {
        // Removing this method's log list leaves it with no entries, so tapping it shows a toast
        // instead of opening a log page.
        FYDLogService.getInstance().getArrayListHashMap().remove("adreport-paySuccess");
        openDebugger();
        tap(view("listview"), "fydebuger_sdk_name", "广告监测模块");
        tap(view("lv_comine_list"), "methodename", "购买成功");
        assertEquals("无接口调试信息", ShadowToast.getTextOfLatestToast());
        // The method list is still shown after the toast.
        assertNotNull(view("lv_comine_list"));
    }

    @Test
    public void exitAsksThenCancelKeepsAndConfirmClosesAndHidesTheButton() {
        // 内部调试 (debug flag off, dev environment): the debugger offers to leave debug mode
        FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "0";
        openDebugger();
        assertEquals("内部调试", this.<TextView>view("mTitle").getText().toString());

        click("fydebugerexit");
        FYDebugerSwtichAccountTip tip = tip();
        assertEquals("确定退出调试模式？", ((TextView) tip.getView().findViewById(FYResUtils.getId("tv_content"))).getText().toString());
        // Cancel dismisses the confirm fragment but keeps the debugger open and the host's button
        // in place.
        tip.getView().findViewById(FYResUtils.getId("zoom_cancel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tip());
        assertFalse(debugger.isFinishing());
        assertNotNull(debugButton());

        click("fydebugerexit");
        // Confirm finishes the debugger and removes the button from the host.
        tip().getView().findViewById(FYResUtils.getId("zoom_sure")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(debugger.isFinishing());
        assertNull(debugButton());
        // back on the game's activity, the button stays away
        host.pause().resume();
        assertNull(debugButton());
    }

    /**
     * Finds the confirm dialog among the debugger's support fragments, and returns null once it is
     * dismissed.
     */
    private FYDebugerSwtichAccountTip tip() {
        for (Fragment fragment : debugger.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FYDebugerSwtichAccountTip) return (FYDebugerSwtichAccountTip) fragment;
        }
        return null;
    }
}

/*
 * Tests the privacy consent flow. start() with an app id asks the server, may show a consent page
 * as a dialog fragment on a bare activity, and reports each result to a callback that collects
 * into answers. Tests click the page's buttons and check the answer status, whether the page shows
 * again, and how published server versions and a channel flag change that. The bridge entry points
 * take JSON strings and report through a bridge callback instead.
 */
package com.brivania.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.widget.TextView;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.bean.FYPRResponse;
import com.brivania.privacy.bean.FYPRStartInfo;
import com.brivania.privacy.page.FYPRAuthPrivatePage;
import com.brivania.privacy.page.FYPRCheckAuthPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PrivacyRoutes;
import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FYPrivacyTest {
    /**
     * Every result reported to start()'s callback, in order.
     */
    private final List<FYPRResponse> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // Host activity whose fragment manager holds the pages.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Fragment page() {
        // An always-true condition still idles the main looper once, so a page added by posted
        // work is attached before the lookup.
        Await.until(() -> true);
        // Pages carry the empty tag; null means that no page is showing.
        return activity.getFragmentManager().findFragmentByTag("");
    }

    private void start(String appId) {
        FYPRStartInfo info = new FYPRStartInfo();
        info.setAppId(appId);
        FYPrivacy.getInstance().start(info, answers::add);
    }

    /** Clicks the page's button: the page closes. */
    private void click(String id) {
        DialogFragment page = (DialogFragment) page();
        page.getDialog().findViewById(FYResUtils.getId(id)).performClick();
        // Either button closes the page.
        assertNull(page());
    }

    private void awaitServerVersion(String version) {
        // The version comes from the server's answer, so a matching version means that reply has
        // been applied.
        Await.until(() -> version.equals(FYPRInitServiceInfo.getInstance().getVersion()));
    }

    /** Each start asks the server again: lets every answer still on its way land first, so none lands after a newer one. */
    private void awaitAllAnswers() {
        // Treats a FYVolley thread as idle only while it is timed-waiting, and polls until all of
        // them are.
        Await.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "FYVolley".equals(t.getName()) && t.getState() != Thread.State.TIMED_WAITING));
    }

    @Test
    public void agreeAnswersOneAndNextStartAnswersAtOnce() {
        start("20001");
        awaitServerVersion("1");
        assertTrue(page() instanceof FYPRAuthPrivatePage);
        assertTrue(answers.isEmpty());
        click("fypr_agree");
        // Agreeing answers with status 1 at once.
        assertEquals(1, answers.get(0).getStatus());
        // Agreeing also reports to the device report route; waiting for it keeps that request
        // clear of the next start.
        Await.until(() -> !StubBackend.received("/privacy/device/report").isEmpty());

        // With consent stored, the second start answers 1 right away and shows no page.
        start("20001");
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(1).getStatus());
        assertNull(page());
    }

    @Test
    public void disagreeAnswersTwoAndAsksAgain() {
        start("20002");
        click("fypr_disagree");
        // Disagreeing answers with status 2, and the next start shows the page again without
        // answering.
        assertEquals(2, answers.get(0).getStatus());
        start("20002");
        assertTrue(page() instanceof FYPRAuthPrivatePage);
        assertEquals(1, answers.size());
    }

    @Test
    public void newerServerVersionAsksAgainOnlyWhenApplied() {
        start("20003");
        awaitServerVersion("1");
        click("fypr_agree");

        // Version 2 is published with "0" and version 3 with "1"; only the latter brings the page
        // back.
        PrivacyRoutes.publish("20003", "2", "0");
        start("20003");
        awaitServerVersion("2");
        start("20003");
        assertNull(page());
        // Three answers: the agree and the two starts around version 2.
        assertEquals(3, answers.size());

        // Lets the version-2 requests finish so that none of their answers lands after version
        // 3's.
        awaitAllAnswers();
        PrivacyRoutes.publish("20003", "3", "1");
        start("20003");
        awaitServerVersion("3");
        start("20003");
        assertTrue(page() instanceof FYPRAuthPrivatePage);
        // The fourth answer is from the first start at version 3; the start that showed the page
        // has not answered.
        assertEquals(4, answers.size());
    }

    @Test
    public void channelPrivacyAnswersOneWithoutPage() throws Exception {
        // Puts FY_GAME_EXTRA into the manifest meta data, then inits the core config again so it
        // is read.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("FY_GAME_EXTRA", "{'use_channel_privacy':'1'}");
        FYCoreConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        start("20004");
        assertNull(page());
        assertEquals(1, answers.get(0).getStatus());
        assertEquals("1", answers.get(0).getDataValue("use_channel_privacy"));
    }

    @Test
    public void bridgeDoInitAnswersThroughBridgeCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        FYPrivacy privacy = FYPrivacy.getInstance();
        // A null callback, an empty string and invalid JSON: none of these shows a page or calls
        // the callback, as the final count of 1 confirms.
        privacy.bridgeDoInit("{'appId':'20005'}", null);
        privacy.bridgeDoInit("", (m, p) -> calls.add(m));
        privacy.bridgeDoInit("not json", (m, p) -> calls.add(m));
        assertNull(page());

        privacy.bridgeDoInit("{'appId':'20005','permissionInfos':[{'type':'phone','desc':'device id'}]}",
                (m, p) -> calls.add(m + p));
        TextView text = ((DialogFragment) page()).getDialog().findViewById(FYResUtils.getId("fypr_permissions"));
        // Each permission is listed as its type, a colon and its description.
        assertEquals("phone: device id", text.getText().toString());
        click("fypr_agree");
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("FYPRAuthCallback"));
        assertEquals(1, new JSONObject(calls.get(0).substring("FYPRAuthCallback".length())).getInt("status"));
    }

    @Test
    public void checkAuthShowsAgreementUntilClosed() {
        // The bridge's "checkAuth" and checkAuth() both show the agreement page, which shows again
        // after it is closed.
        FYPrivacy.getInstance().bridgeCallFunc("checkAuth", "");
        assertTrue(page() instanceof FYPRCheckAuthPage);
        click("fypr_close");
        FYPrivacy.getInstance().checkAuth();
        assertTrue(page() instanceof FYPRCheckAuthPage);
    }
}

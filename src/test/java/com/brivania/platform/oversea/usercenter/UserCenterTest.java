/*
 * Drives the oversea SDK's user center end to end under Robolectric. Each test inits the SDK after
 * StubBackend.start(), logs in through the login activity, then opens user-center pages and the
 * Facebook or Google sign-in activities by hand, and checks the bind and logout callbacks and the
 * page views. The SDK only records the activities it starts, so open() takes the last started
 * intent, checks its target and extra, and builds that activity; tap() clicks a view by resource
 * id and drains the main looper. Callback results land in fields that setUp resets along with the
 * SDK's static instances, and Await.until polls until asynchronous answers arrive.
 */
package com.brivania.platform.oversea.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.*;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.login.FYPOLoginActivity;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;
import com.brivania.platform.oversea.usercenter.bind.FYOPUserBind;
import com.brivania.platform.oversea.usercenter.main.FYOPUserPortraitDialog;
import com.brivania.platform.oversea.usercenter.switchaccount.FYOPUserSW;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oversea.config.OverseaUrlConfig;
import sdk.oversea.internal.core.holder.UserCenterHolder;
import stubserver.StubBackend;
import testsupport.Await;
import testsupport.FixedAnswer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Last login callback; login() clears it first so its wait only passes on the login it
     * started.
     */
    private FYPOLoginCallbackInfo login;
    /**
     * Last logout callback; it stays null until the first logout in a test, which the switch steps
     * wait on.
     */
    private FYPOLogoutCallbackInfo logout;
    /**
     * Status of each bind callback in arrival order, so a test can assert the exact sequence, such
     * as 310401 followed by 0.
     */
    private final List<Integer> binds = new ArrayList<>();
    /** The Google bind flag as each bind answer found it. */
    private final List<String> googleAtBind = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of the class and bumped once per setUp; with
     * System.nanoTime() it gives each test its own account name.
     */
    private static int accounts;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // Drops the SDK's static instances so login, user-center and listener state from the
        // previous test is not reused.
        FYPlatformOversea.instance = null;
        FYPOLoginUserInfo.instance = null;
        FYPOUserCenterInfo.instance = null;
        FYPOListenerHodler.instance = null;
        UserCenterHolder.instance = null;
        // new Facebook and Google accounts each test (the stand-in backend keeps its users)
        LoginManager.account = "uc" + (++accounts) + System.nanoTime();
        // Google sign-in gets the same fresh name as Facebook for this test.
        GoogleSignInClient.account = LoginManager.account;
        FYPOInitInfo info = new FYPOInitInfo();
        info.setAppId("10001");
        info.setAppKey("demo_app_key_123");
        info.setChannelId("1");
        info.setOrientation("0");
        FYPlatformOversea.getInstance().doInit(info, new FYPlatformOverseaListener() {
            public void fypoLoginCallback(FYPOLoginCallbackInfo i) { login = i; }
            public void fypoLogoutCallback(FYPOLogoutCallbackInfo i) { logout = i; }
            public void fypoBindCallback(FYPOBindCallbackInfo i) {
                binds.add(i.getStatus());
                // Read inside the callback because later loads can change the flag; the Facebook
                // bind test checks it was still "0" when that bind succeeded.
                googleAtBind.add(FYPOUserCenterInfo.getInstance().getIsGPBind());
            }
        });
        // Waits until the server config reports trial login enabled, so that no test logs in
        // before init's answer has been applied.
        Await.until(() -> FYPOIntServerConfig.getInstance().isEnableTrialLogin());
    }

    @After
    public void tearDown() {
        // A test that points the SDK at FixedAnswer replaces this instance; nulling it drops that
        // override before the next test.
        OverseaUrlConfig.instance = null;
        LoginManager.account = "player1";
        GoogleSignInClient.account = "player1";
    }

    /** Plays the system's part: opens the activity the SDK started last. */
    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        // getNextStartedActivity removes the intent it returns, so each open() call matches one
        // start by the SDK, in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A null value asserts that the extra is absent, as for the plain login page and the main
        // user-center page.
        assertEquals(value, intent.getStringExtra(key));
        // setup() runs create, start and resume, so the activity's views and fragments exist
        // before the caller taps them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity activity, String id) {
        activity.findViewById(FYResUtils.getId(id)).performClick();
        // Click handlers may post work to the main looper; idling runs it so the page change is
        // visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(FragmentActivity uc) {
        // The user center shows one page at a time in its "content" container; tests tell pages
        // apart by fragment class.
        return uc.getSupportFragmentManager().findFragmentById(FYResUtils.getId("content"));
    }

    private void login(String button, Class<? extends Activity> signIn, String type) {
        login = null;
        FYPlatformOversea.getInstance().login();
        // The login activity is started with no "type" extra; the button decides how the user
        // signs in.
        tap(open(FYPOLoginActivity.class, "type", null), button);
        // Guest login opens no sign-in activity; the Facebook and Google buttons start one whose
        // "type" extra must match.
        if (signIn != null) {
            open(signIn, "type", type);
        }
        Await.until(() -> login != null);
    }

    /** The user center on the bind page, its state loaded. */
    private FYUserCenterActivity bindPage() {
        FYPlatformOversea.getInstance().bindAccount();
        FYUserCenterActivity uc = open(FYUserCenterActivity.class, "page", "bind");
        // The bind flags are filled by a server load after the page opens, so a non-null Google
        // flag means the page's state has arrived.
        Await.until(() -> FYPOUserCenterInfo.getInstance().getIsGPBind() != null);
        assertTrue(page(uc) instanceof FYOPUserBind);
        return uc;
    }

    private static void tapTip(FragmentActivity host, String button) {
        // The tip dialog is found by the empty tag and can appear only after a server answer, so
        // it is polled for.
        Await.until(() -> host.getSupportFragmentManager().findFragmentByTag("") != null);
        host.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(FYResUtils.getId(button)).performClick();
    }

    @Test
    public void showUserCenterOpensTheMainPageAndBackReturnsToIt() {
        login("guestlogin", null, null);
        FYPlatformOversea.getInstance().showUserCenter();
        FYUserCenterActivity uc = open(FYUserCenterActivity.class, "page", null);
        assertTrue(page(uc) instanceof FYOPUserPortraitDialog);
        assertEquals(login.getUserName(), ((TextView) uc.findViewById(FYResUtils.getId("tv_username"))).getText().toString());
        // Each way out of the main page leads to the bind or the switch page, and iv_back returns
        // to the main page.
        for (String way : new String[] {"uc_bind", "uc_switch"}) {
            tap(uc, way);
            assertTrue(page(uc) instanceof FYOPUserBind || page(uc) instanceof FYOPUserSW);
            tap(uc, "iv_back");
            assertTrue(page(uc) instanceof FYOPUserPortraitDialog);
        }
        // The back key down is consumed, and after key up the activity stays open on the main
        // page; only uc_close finishes it.
        assertTrue(uc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        uc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page(uc) instanceof FYOPUserPortraitDialog);
        assertFalse(uc.isFinishing());
        tap(uc, "uc_close");
        assertTrue(uc.isFinishing());
    }

    @Test
    public void closedFacebookSignInGives310401ThenABindMarksOnlyFacebookBound() {
        login("guestlogin", null, null);
        assertFalse(FYPlatformOversea.getInstance().isBind());
        FYUserCenterActivity uc = bindPage();
        String account = LoginManager.account;
        // With no account set, the Facebook sign-in ends without one; the bind callback then gets
        // 310401 and a toast is shown.
        LoginManager.account = null;
        tap(uc, "fbbind");
        open(FBLoginActivity.class, "type", "FBBind");
        Await.until(() -> binds.contains(310401));
        assertEquals("Authorization cancelled", ShadowToast.getTextOfLatestToast());
        // With the account restored, the same button binds, and the callback reports 0.
        LoginManager.account = account;
        tap(uc, "fbbind");
        open(FBLoginActivity.class, "type", "FBBind");
        Await.until(() -> binds.contains(0));
        assertEquals(List.of(310401, 0), binds);
        // Index 1 is the successful Facebook bind, and Google was still unbound when it was
        // reported.
        assertEquals("0", googleAtBind.get(1));
        TextView nickname = uc.findViewById(FYResUtils.getId("fbnickname"));
        // The row is refreshed asynchronously to "fb-" plus the account name, so it is polled
        // rather than read once.
        Await.until(() -> ("fb-" + account).equals(nickname.getText().toString()));
        // A bound row disables its bind button.
        assertFalse(uc.findViewById(FYResUtils.getId("fbbind")).isEnabled());
        assertTrue(FYPlatformOversea.getInstance().isBind());
    }

    @Test
    public void facebookBindCheckAnsweredWithoutDataGives310401() throws Exception {
        login("guestlogin", null, null);
        FYUserCenterActivity uc = bindPage();
        // Answers every request with status 0 and no data; with the base URL pointed at it, the
        // Facebook bind check gets that answer and reports 310401.
        FixedAnswer server = new FixedAnswer("{\"status\":0}");
        OverseaUrlConfig.instance = new OverseaUrlConfig() {
            @Override
            public String getBaseUrl() {
                return server.url();
            }
        };
        tap(uc, "fbbind");
        open(FBLoginActivity.class, "type", "FBBind");
        Await.until(() -> !binds.isEmpty());
        assertEquals(List.of(310401), binds);
        server.stop();
    }

    /** The bind page's row shows the layout's text, before and after the user-center load. */
    private void assertBindRowUnbound(String row, String text) {
        // Opens a fresh bind page and checks the row both before and after the load, so neither
        // the layout nor the loaded state shows an earlier user's nickname.
        FYPlatformOversea.getInstance().bindAccount();
        FYUserCenterActivity uc = open(FYUserCenterActivity.class, "page", "bind");
        TextView nickname = uc.findViewById(FYResUtils.getId(row));
        assertEquals(text, nickname.getText().toString());
        Await.until(() -> FYPOUserCenterInfo.getInstance().getIsGPBind() != null);
        assertEquals(text, nickname.getText().toString());
        uc.finish();
    }

    @Test
    public void aNewUsersBindPageShowsNoneOfThePreviousUsersAccounts() {
        // A Facebook user loads its bind state, then switches to a Google sign-in, which logs it
        // out.
        login("fblogin", FBLoginActivity.class, "FBLogin");
        bindPage().finish();
        FYPlatformOversea.getInstance().switchAccount();
        tap(open(FYUserCenterActivity.class, "page", "switch"), "gpswaccount");
        open(GoogleLoginActivity.class, "type", "googleSWLogin");
        Await.until(() -> logout != null);
        // login() after the switch signs in the Google user chosen there, whose bind page must not
        // show the old Facebook nickname.
        FYPlatformOversea.getInstance().login();
        assertBindRowUnbound("fbnickname", "Bind Facebook");
        // After that, a new guest must not see the Google nickname either.
        FYPlatformOversea.getInstance().logout();
        login("guestlogin", null, null);
        assertBindRowUnbound("gpnickname", "Bind Google");
    }

    @Test
    public void facebookOfAnotherUserShowsTheTipConfirmBindsCancelGives310401() {
        // Creates a Facebook user and keeps its union id; the guest below signs in to Facebook
        // with the same account name.
        login("fblogin", FBLoginActivity.class, "FBLogin");
        String owner = login.getUnionId();
        FYPlatformOversea.getInstance().logout();
        login("guestlogin", null, null);
        // Cancel comes first, so its 310401 precedes the 0 of the confirmed bind. The wait inside
        // the loop only holds back the first pass, because binds is already non-empty on the
        // second; the wait after the loop covers the second answer.
        for (String button : new String[] {"zoom_cancel", "zoom_sure"}) {
            FYUserCenterActivity uc = bindPage();
            tap(uc, "fbbind");
            FBLoginActivity fb = open(FBLoginActivity.class, "type", "FBBind");
            // Here the tip sits on the Facebook sign-in activity; in the Google test it sits on
            // the user center.
            tapTip(fb, button);
            Await.until(() -> !binds.isEmpty());
        }
        Await.until(() -> binds.size() == 2 && "1".equals(FYPOUserCenterInfo.getInstance().getIsFBBind()));
        assertEquals(List.of(310401, 0), binds);
        // After the confirmed bind, the logged-in user is still the guest and not the account's
        // first owner.
        assertFalse(owner.equals(FYPOLoginUserInfo.getInstance().getUnionId()));
    }

    @Test
    public void googleOfAnotherUserShowsTheTipCancelGives310401AnUnboundOneBinds() {
        // The Google account is first held by another user, so the guest's bind raises the tip.
        login("gplogin", GoogleLoginActivity.class, "googleLogin");
        FYPlatformOversea.getInstance().logout();
        login("guestlogin", null, null);
        FYUserCenterActivity uc = bindPage();
        tap(uc, "gpbind");
        open(GoogleLoginActivity.class, "type", "googleTrialBind");
        tapTip(uc, "zoom_cancel");
        // A new account name that no user holds binds without a tip.
        GoogleSignInClient.account = "other" + GoogleSignInClient.account;
        tap(uc, "gpbind");
        open(GoogleLoginActivity.class, "type", "googleTrialBind");
        TextView nickname = uc.findViewById(FYResUtils.getId("gpnickname"));
        Await.until(() -> ("gp-" + GoogleSignInClient.account).equals(nickname.getText().toString()));
        assertEquals(List.of(310401, 0), binds);
        assertFalse(uc.findViewById(FYResUtils.getId("gpbind")).isEnabled());
    }

    @Test
    public void switchByFacebookLogsOutThenLoginReturnsTheNewUser() {
        login("guestlogin", null, null);
        // The guest's union id is kept to prove that the switch produced a different user.
        String guest = login.getUnionId();
        FYPlatformOversea.getInstance().switchAccount();
        FYUserCenterActivity uc = open(FYUserCenterActivity.class, "page", "switch");
        assertTrue(page(uc) instanceof FYOPUserSW);
        tap(uc, "fbswaccount");
        open(FBLoginActivity.class, "type", "FBSWLogin");
        // Switching logs out first; the logout status is 0 and the user center finishes.
        Await.until(() -> logout != null);
        assertEquals(0, logout.getStatus());
        assertTrue(uc.isFinishing());
        login = null;
        // login() answers at once with the account chosen during the switch: login is set right
        // after the call, and the null check below shows no login activity was started.
        FYPlatformOversea.getInstance().login();
        assertEquals(0, login.getStatus());
        // The user name is "facebook_" followed by the union id.
        assertEquals("facebook_" + login.getUnionId(), login.getUserName());
        assertFalse(guest.equals(login.getUnionId()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

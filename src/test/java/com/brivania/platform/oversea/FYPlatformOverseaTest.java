/*
 * Exercises the overseas login SDK end to end. doInit loads server settings and login() starts a
 * login screen; each test opens the started activities itself, taps views by resource name and
 * waits for the listener's callbacks. Login requests go to the local backend, and
 * LoginManager.account decides the Facebook outcome: an account gives a token, and null gives a
 * cancelled authorization. The SDK keeps its state in static singletons, which setUp clears before
 * each test. A remembered account from an earlier login makes the next login start in autoLogin
 * mode.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginUserInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOlatConfig;
import com.brivania.platform.oversea.listener.FYPOListenerHodler;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;
import com.brivania.platform.oversea.login.FYPOLoginActivity;
import com.brivania.platform.oversea.login.fblogin.FBLoginActivity;
import com.brivania.platform.oversea.login.googlelogin.GoogleLoginActivity;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import oversea.config.OverseaUrlConfig;
import oversea.login.callback.LoginStateManager;
import sdk.oversea.internal.core.holder.PlatLoginHolder;
import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FYPlatformOverseaTest {
    /**
     * Both are filled by the listener callbacks, and null means no callback has arrived.
     */
    private FYPOLoginCallbackInfo login;
    private FYPOLogoutCallbackInfo logout;
    private final FYPlatformOverseaListener listener = new FYPlatformOverseaListener() {
        public void fypoLoginCallback(FYPOLoginCallbackInfo info) { login = info; }
        public void fypoLogoutCallback(FYPOLogoutCallbackInfo info) { logout = info; }
        // Bind results are not checked in these tests.
        public void fypoBindCallback(FYPOBindCallbackInfo info) { }
    };

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        StubBackend.clearReceived();
        // The singletons are public static fields cleared directly, so each test starts
        // uninitialised and logged out. The account is reset to a signed-in Facebook user.
        FYPlatformOversea.instance = null;
        FYPOLoginUserInfo.instance = null;
        FYPOIntServerConfig.instance = null;
        FYPOlatConfig.instance = null;
        FYPOListenerHodler.instance = null;
        PlatLoginHolder.instance = null;
        LoginManager.account = "player1";
        OverseaUrlConfig.instance = null;
    }

    private static FYPOInitInfo info() {
        FYPOInitInfo info = new FYPOInitInfo();
        info.setAppId("10001");
        info.setAppKey("demo_app_key_123");
        info.setChannelId("1");
        info.setOrientation("0");
        return info;
    }

    private void init() {
        FYPlatformOversea.getInstance().doInit(info(), listener);
        // Trial login being enabled shows that the /init/config answer has been applied, so init
        // returns only once the settings are loaded.
        Await.until(() -> FYPOIntServerConfig.getInstance().isEnableTrialLogin());
    }

    /** Plays the system's part: opens the activity the SDK started last. */
    private static <T extends Activity> T open(Class<T> type, String loginType) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // activity the SDK started. The type extra gives the login mode, and null means the plain
        // screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(loginType, intent.getStringExtra("type"));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View tap(Activity activity, String id) {
        // Views are found by resource name through FYResUtils, and the clicked view is returned
        // for later state checks.
        View view = activity.findViewById(FYResUtils.getId(id));
        view.performClick();
        return view;
    }

    private FYPOLoginCallbackInfo guestLogin() {
        FYPlatformOversea.getInstance().login();
        Activity screen = open(FYPOLoginActivity.class, null);
        tap(screen, "guestlogin");
        Await.until(() -> login != null);
        // A successful guest login finishes the login screen.
        assertTrue(screen.isFinishing());
        return login;
    }

    @Test
    public void doInitStoresSettingsAndLoadsLoginWays() {
        init();
        assertEquals("demo_app_key_123", FYPOlatConfig.getInstance().getmAppKey());
        assertEquals("10001", StubBackend.received("/init/config").get(0).params.get("app_id"));
        // This is changed after init but before the screen opens, so the Google button is built
        // hidden.
        FYPOIntServerConfig.getInstance().enableGoogleLogin = false;
        FYPlatformOversea.getInstance().login();
        Activity screen = open(FYPOLoginActivity.class, null);
        assertEquals(View.VISIBLE, screen.findViewById(FYResUtils.getId("fblogin")).getVisibility());
        assertEquals(View.GONE, screen.findViewById(FYResUtils.getId("gplogin")).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(FYResUtils.getId("guestlogin")).getVisibility());
    }

    @Test
    public void doInitWithNullInfoOrListenerDoesNothing() {
        FYPlatformOversea.getInstance().doInit(null, listener);
        FYPlatformOversea.getInstance().doInit(info(), null);
        // Either null argument makes doInit return before anything is stored, so there is no
        // listener and the app id stays empty.
        assertNull(FYPOListenerHodler.getInstence().getListener());
        assertEquals("", FYPOlatConfig.getInstance().getmAppId());
    }

    @Test
    public void guestLoginGivesTheUserAndClosesTheScreen() {
        init();
        FYPOLoginCallbackInfo info = guestLogin();
        assertEquals(0, info.getStatus());
        assertFalse(info.getOpenId().isEmpty() || info.getUnionId().isEmpty() || info.getToken().isEmpty());
        // The user name is the login method's prefix plus the union id: Guest_ here, and facebook_
        // and google_ in the tests below.
        assertEquals("Guest_" + info.getUnionId(), info.getUserName());
    }

    @Test
    public void refusedGuestLoginToastsAndEnablesTheButtonAgain() {
        init();
        // A wrong app key produces a request sign that the backend refuses.
        FYPOlatConfig.getInstance().mAppKey = "not_the_key";
        FYPlatformOversea.getInstance().login();
        Activity screen = open(FYPOLoginActivity.class, null);
        View guest = tap(screen, "guestlogin");
        // The button is disabled while the request runs and enabled again after the Sign error
        // toast. The screen stays open and no callback is sent.
        assertFalse(guest.isEnabled());
        Await.until(() -> "Sign error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(guest.isEnabled());
        assertNull(login);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void closedFacebookLoginOpensTheScreenAgainThenFacebookLoginGivesTheUser() {
        init();
        // With no account the Facebook step cancels, the login screen opens again, and no login
        // callback is made.
        LoginManager.account = null;
        FYPlatformOversea.getInstance().login();
        tap(open(FYPOLoginActivity.class, null), "fblogin");
        open(FBLoginActivity.class, "FBLogin");
        Activity screen = open(FYPOLoginActivity.class, null);
        assertEquals("Authorization cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(login);
        LoginManager.account = "player1";
        tap(screen, "fblogin");
        // Choosing Facebook finishes the login screen before the Facebook activity starts.
        assertTrue(screen.isFinishing());
        open(FBLoginActivity.class, "FBLogin");
        Await.until(() -> login != null);
        assertEquals(0, login.getStatus());
        // The access token sent to /facebook/login is fb- plus the account name.
        assertEquals("fb-player1", StubBackend.received("/facebook/login").get(0).params.get("access_token"));
        assertEquals("facebook_" + login.getUnionId(), login.getUserName());
    }

    @Test
    public void backWaitsForTheFacebookLoginAndALostConnectionOpensTheScreenAgain() throws Exception {
        init();
        FYPlatformOversea.getInstance().login();
        tap(open(FYPOLoginActivity.class, null), "fblogin");
        // a server that takes the connection but never answers, until it goes away
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Points the login base URL at the silent socket for the Facebook step.
        OverseaUrlConfig.instance = new OverseaUrlConfig() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:" + silent.getLocalPort();
            }
        };
        Activity facebook = open(FBLoginActivity.class, "FBLogin");
        facebook.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        facebook.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key is ignored while the Facebook request is pending.
        assertFalse(facebook.isFinishing());
        silent.close();
        // Closing the socket fails the request, which finishes the Facebook activity. The plain
        // login screen opens next, with no callback.
        Await.until(facebook::isFinishing);
        // Cleared so that later steps use the default URL again.
        OverseaUrlConfig.instance = null;
        open(FYPOLoginActivity.class, null);
        assertNull(login);
    }

    @Test
    public void googleLoginGivesTheUser() {
        init();
        FYPlatformOversea.getInstance().login();
        tap(open(FYPOLoginActivity.class, null), "gplogin");
        open(GoogleLoginActivity.class, "googleLogin");
        Await.until(() -> login != null);
        assertEquals(0, login.getStatus());
        assertEquals("google_" + login.getUnionId(), login.getUserName());
    }

    @Test
    public void closeGives310202() {
        init();
        FYPlatformOversea.getInstance().login();
        Activity screen = open(FYPOLoginActivity.class, null);
        tap(screen, "fyfristclose");
        // This is asserted with no wait: closing the screen gives status 310202 during the click
        // itself.
        assertEquals(310202, login.getStatus());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rememberedAccountLogsInAutomatically() {
        init();
        String unionId = guestLogin().getUnionId();
        login = null;
        FYPlatformOversea.getInstance().login();
        // After a guest login is remembered, login() starts the screen in autoLogin mode, which
        // signs in the same union id without any taps.
        Activity page = open(FYPOLoginActivity.class, "autoLogin");
        Await.until(() -> login != null);
        assertEquals(0, login.getStatus());
        assertEquals(unionId, login.getUnionId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void autoLoginErrorOpensTheLoginScreen() {
        init();
        // Saving an account whose token is expired makes automatic login fail: the autoLogin page
        // finishes and the plain login screen opens, with no callback.
        FYPOLoginUserInfo.getInstance().setToken("expired");
        LoginStateManager.getInstance().saveLoginInfo(FYPOLoginUserInfo.getInstance());
        FYPlatformOversea.getInstance().login();
        Activity page = open(FYPOLoginActivity.class, "autoLogin");
        Await.until(page::isFinishing);
        open(FYPOLoginActivity.class, null);
        assertNull(login);
    }

    @Test
    public void logoutForgetsTheAccount() {
        init();
        guestLogin();
        FYPlatformOversea.getInstance().logout();
        // Logout reports status 0 and clears the union id, so the next login opens the plain
        // screen rather than autoLogin.
        assertEquals(0, logout.getStatus());
        assertEquals("", FYPOLoginUserInfo.getInstance().getUnionId());
        FYPlatformOversea.getInstance().login();
        open(FYPOLoginActivity.class, null);
    }
}

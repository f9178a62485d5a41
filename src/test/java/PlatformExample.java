/*
 * Runs the game's side of the platform SDK under Robolectric against the stub backend: doInit with
 * the game's configured ids, a wait until the init config has been applied, login, then a build of
 * the activity the SDK started and a click on its guest button. The listener stores and prints the
 * login callback, while logout and bind callbacks are only printed. The run ends once a login
 * callback has arrived, and what it shows is printed rather than asserted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.FYPlatformOversea;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.bean.FYPOIntServerConfig;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubBackend;
import testsupport.Await;

/**
 * SDK example (README): the game's part of the oversea platform. doInit, login, the player taps
 * Guest, the login callback is printed. Run: mvn -q test -Dtest=PlatformExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {
    /**
     * Null until the login callback stores it; the last wait polls this field.
     */
    private FYPOLoginCallbackInfo result;

    @Test
    public void run() throws Exception {
        // The backend is started before doInit so the init config request has something to answer
        // it.
        StubBackend.start();
        FYPOInitInfo info = new FYPOInitInfo();
        info.setAppId(FYCoreConfigManager.getInstance().FY_GAME_APPID);
        info.setAppKey(FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        info.setChannelId(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        info.setOrientation(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION);
        FYPlatformOversea.getInstance().doInit(info, new FYPlatformOverseaListener() {
            public void fypoLoginCallback(FYPOLoginCallbackInfo callbackInfo) {
                result = callbackInfo;
                System.out.println("fypoLoginCallback: status=" + callbackInfo.getStatus() + " openId=" + callbackInfo.getOpenId()
                        + " unionId=" + callbackInfo.getUnionId() + " token=" + callbackInfo.getToken()
                        + " userName=" + callbackInfo.getUserName());
            }

            public void fypoLogoutCallback(FYPOLogoutCallbackInfo callbackInfo) {
                System.out.println("fypoLogoutCallback: status=" + callbackInfo.getStatus());
            }

            public void fypoBindCallback(FYPOBindCallbackInfo callbackInfo) {
                System.out.println("fypoBindCallback: status=" + callbackInfo.getStatus());
            }
        });
        // The trial-login flag is read as the sign that the init config reached
        // FYPOIntServerConfig; the wait ends only once it reads true.
        Await.until(() -> FYPOIntServerConfig.getInstance().isEnableTrialLogin());
        System.out.println("doInit: login ways loaded from " + StubBackend.received("/init/config").size() + " init config request");

        FYPlatformOversea.getInstance().login();
        // the system opens the login screen the SDK started; the player taps Guest
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("login: opened " + screen.getComponent().getShortClassName());
        // setup() takes the activity through create, start and resume so its views exist; the
        // guest button is looked up by resource name through FYResUtils.
        Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(android.app.Activity.class), screen)
                .setup().get().findViewById(FYResUtils.getId("guestlogin")).performClick();
        Await.until(() -> result != null);
    }
}

/*
 * Starts the app from its launcher intent under Robolectric, answers a permission request if the
 * first activity made one, and advances the main looper 1.5 s. It then builds the activity the
 * first one started and prints the visible text of both screens and the game's debug flag.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lua.GlobalUtils;
import org.cocos2dx.lua.SplashActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubBackend;

/** The README's start command: starts the app as Android would, under Robolectric, and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        StubBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the activity run is whichever one the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        show("launched", splash.get());
        // A pending start for result is taken as the permission request; with none, the answer
        // step is skipped.
        if (shadowOf(splash.get()).peekNextStartedActivityForResult() != null) {
            System.out.println("asks for permissions: "
                    + Arrays.toString(shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions)
                    + " -> the user grants them");
            SplashActivityTest.answerPermissions(splash.get());
        }
        // Runs every main-looper task due within 1.5 s of the looper clock, including delayed
        // posts the splash made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        System.out.println("after 1.5 s: splash finishing = " + splash.get().isFinishing());
        // Expects the splash to have started one next activity; its class is read from the
        // intent's component.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
        splash.pause().stop().destroy();
        show("shows", shown);
        System.out.println("game debug flag (G_DEBUG): " + GlobalUtils.isDebug());
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void show(String what, Activity activity) {
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println(what + ": " + activity.getClass().getName() + " | text: " + text.toString().trim());
    }

    /**
     * Walks the view tree depth first, parents before children; isShown holds only for a view that
     * is visible together with all its ancestors, so hidden text is left out. For a view that is
     * not a group the loop runs zero times.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append("  ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}

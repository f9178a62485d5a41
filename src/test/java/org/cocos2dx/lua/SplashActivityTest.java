/*
 * Checks the splash screen: with permissions granted, or once the permission request is answered,
 * it waits 1.5 s, opens the game activity, or the OBB downloader when OBB_ENABLE is set, and
 * finishes. Manifest meta data is changed in place through Robolectric's package manager shadow to
 * choose these paths and to set the G_DEBUG flag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.cocos.obbdownloader.ObbDownloaderActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the system's part in the permission request the activity made: the user grants all. */
    public static void answerPermissions(Activity activity) {
        // The request is recorded as a start for result; the matching plain start is also removed,
        // so nextScreen sees only the screen after the splash.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        String[] names = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(names);
        // A new int array of that length is all zeros, which is PERMISSION_GRANTED for each name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /** 1.5 s pass: before that nothing opens; then the splash opens the next screen and finishes. */
    private String nextScreen(Activity splash) {
        // At 1.4 s nothing has started yet; 100 ms more reaches 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private android.os.Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private void grantAll() {
        // Granted up front, so the splash has no permission request to make.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void permissionsGrantedOpensGameAfterDelay() {
        grantAll();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(AppActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void answeringThePermissionRequestOpensGame() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without grants, the splash first asks through the system's permission request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash).peekNextStartedActivityForResult().intent.getAction());
        answerPermissions(splash);
        assertEquals(AppActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void obbEnabledWithoutExpansionFileOpensDownloader() {
        grantAll();
        metaData().putBoolean("OBB_ENABLE", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ObbDownloaderActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void backKeyUpDoesNotCloseSplash() {
        grantAll();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back key up is consumed and leaves the splash open.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void debugFlagComesFromManifest() {
        // Without G_DEBUG, debug is off; init must run again to read the changed meta data.
        GlobalUtils.init(app);
        assertFalse(GlobalUtils.isDebug());
        metaData().putBoolean("G_DEBUG", true);
        GlobalUtils.init(app);
        assertTrue(GlobalUtils.isDebug());
    }
}

/*
 * Plays the plug-in host's part for FbShare on a plain Robolectric activity. A listener on
 * ShareWrapper prints each result, the plug-in is created and configured, and a small PNG is
 * written to the cache directory. Six share configs follow: type 1 with link fields, type 2 by
 * image URL, by an existing file and by a missing file, a non-numeric type and type 5. A cancelled
 * result for the share dialog's request code is then delivered through PluginWrapper.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.plugin.FbShare;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.ShareWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

import stubserver.StubBackend;

/**
 * Does the cocos plug-in framework's part for FbShare: creates it on the game's activity, configures it,
 * shares and prints every ShareWrapper.onShareResult (0 success, 1 failure, 2 cancel).
 * Run: mvn -q test -Dtest=ShareExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    @Test
    public void run() throws Exception {
        StubBackend.start();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image file, no bitmap
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareWrapper.resultListener = (plugin, ret, msg) ->
                System.out.println("  ShareWrapper.onShareResult(" + plugin.getClass().getSimpleName() + ", " + ret + ", \"" + msg + "\")");

        FbShare fbShare = new FbShare(activity);
        fbShare.configDeveloperInfo(config("debug", "false"));
        System.out.println("FbShare " + fbShare.getPluginVersion() + " created and configured");

        File png = new File(activity.getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8×8 ARGB_8888 bitmap compressed as PNG at quality 100 gives the existing-file
            // case real image data to decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        share(fbShare, config("iShareType", "1", "sLinkUrl", "https://example.com/heroes", "sTitle", "Hero Avengers",
                "sContent", "Join my guild", "sQuote", "Come and play"));
        share(fbShare, config("iShareType", "2", "sImageUrl", "https://example.com/banner.png", "sCaption", "My hero"));
        share(fbShare, config("iShareType", "2", "sImage", png.getPath()));
        // No file exists at this path, so with invalid image data disallowed no bitmap can be
        // decoded from it.
        share(fbShare, config("iShareType", "2", "sImage", activity.getCacheDir() + "/missing.png"));
        share(fbShare, config("iShareType", "x"));
        share(fbShare, config("iShareType", "5"));

        System.out.println("the user closes the dialog: the activity hands the result to the plug-ins");
        PluginWrapper.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }

    private static void share(FbShare fbShare, Hashtable<String, String> config) {
        System.out.println("share " + config);
        fbShare.share(config);
        // Idling runs what the share posted to the main looper, so its printed result appears
        // under the matching share line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes alternating keys and values, so config("a", "1") yields {a=1}. An odd count throws
     * ArrayIndexOutOfBoundsException on kv[i + 1], and Hashtable's printed order need not follow
     * insertion order.
     */
    private static Hashtable<String, String> config(String... kv) {
        Hashtable<String, String> config = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) {
            config.put(kv[i], kv[i + 1]);
        }
        return config;
    }
}

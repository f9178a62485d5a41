/*
 * Tests FbShare under Robolectric. share() takes a Hashtable of strings, with iShareType 1 for a
 * link and 2 for a photo, and reports through ShareWrapper.resultListener, which the test turns
 * into "code message" strings. The dialog's shownContent holds what was shown, and dialog results
 * come back through onActivityResult.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FbShareTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Each reported result as "code message", oldest first.
     */
    private final List<String> results = new ArrayList<>();
    private FbShare share;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // as on a device, data that is no image decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The listener is static, so it is set again for each test.
        ShareWrapper.resultListener = (plugin, ret, msg) -> results.add(ret + " " + msg);
        share = new FbShare(Robolectric.buildActivity(Activity.class).create().get());
        Hashtable<String, String> dev = new Hashtable<>();
        dev.put("debug", "true");
        // Developer info is set, with debug on, before any share.
        share.configDeveloperInfo(dev);
    }

    private String shareAndWait(String... kv) {
        Hashtable<String, String> config = new Hashtable<>();
        // Arguments come as key, value pairs, so kv must hold an even count.
        for (int i = 0; i < kv.length; i += 2) {
            config.put(kv[i], kv[i + 1]);
        }
        share.share(config);
        Await.until(() -> !results.isEmpty());
        // Removing the result makes the next call wait for its own.
        return results.remove(0);
    }

    @Test
    public void linkShareShowsTheLinkAndSucceeds() {
        // sTitle maps to the title, sContent to the description and sQuote to the quote.
        assertEquals("0 share success", shareAndWait("iShareType", "1", "sLinkUrl", "https://example.com/hero",
                "sTitle", "Heroes", "sContent", "Join me", "sQuote", "Best game"));
        ShareLinkContent link = (ShareLinkContent) share.shareDialog.shownContent;
        assertEquals("https://example.com/hero", link.getContentUrl().toString());
        assertEquals("Heroes", link.getContentTitle());
        assertEquals("Join me", link.getContentDescription());
        assertEquals("Best game", link.getQuote());
    }

    @Test
    public void photoShareByUrlOrLocalFile() throws Exception {
        // sImageUrl shares by URL; sImage reads a local file into a bitmap.
        assertEquals("0 share success", shareAndWait("iShareType", "2", "sImageUrl", "https://example.com/a.png"));
        assertEquals("https://example.com/a.png", photo().getImageUrl().toString());

        File png = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4x4 PNG is real image data, so it decodes.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("0 share success", shareAndWait("iShareType", "2", "sImage", png.getPath()));
        assertNotNull(photo().getBitmap());
    }

    private com.facebook.share.model.SharePhoto photo() {
        return ((SharePhotoContent) share.shareDialog.shownContent).getPhotos().get(0);
    }

    @Test
    public void localPathThatIsNoImageFails() throws Exception {
        File text = tmp.newFile("note.png");
        // Since invalid data decodes to null, a file holding text gets the same "not exist"
        // message as an absent path.
        Files.write(text.toPath(), "not an image".getBytes());
        assertEquals("1 " + text.getPath() + " image file not exist", shareAndWait("iShareType", "2", "sImage", text.getPath()));
        String missing = tmp.getRoot() + "/missing.png";
        assertEquals("1 " + missing + " image file not exist", shareAndWait("iShareType", "2", "sImage", missing));
    }

    @Test
    public void badTypesFail() {
        // A missing or non-numeric iShareType gives "type error"; 5 gives "unsupport".
        assertEquals("1 share type error", shareAndWait("sLinkUrl", "https://example.com"));
        assertEquals("1 share type error", shareAndWait("iShareType", "link"));
        assertEquals("1 share type unsupport", shareAndWait("iShareType", "5"));
    }

    @Test
    public void dialogCancelAndErrorReachShareWrapper() {
        // RESULT_CANCELED reports code 2 and an error extra reports code 1, both through the same
        // listener.
        share.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        share.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals("[2 share cancel, 1 share fail]", results.toString());
    }
}

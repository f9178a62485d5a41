/*
 * Checks, under Robolectric, the shared rules the modules depend on: settings read from manifest
 * meta-data, request signing, per-item values kept under one storage key, a repeating timer, and
 * tracking of the top activity. Each test drives the real singletons or utilities directly. The
 * timer and activity tests move the paused main looper by hand, so their counts depend on the
 * virtual seconds that pass.
 */
package com.brivania.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYTimer;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The core rules the modules rest on: settings from the manifest, sign, storage map items, timer, top activity. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    @Test
    public void settingsComeFromTheManifestMetaData() {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        assertEquals("10001", config.FY_GAME_APPID); // a number for aapt, a String for the SDK
        assertEquals("1", config.FY_GAME_DEBUG);
        // Extra game settings are looked up by name, and an absent one gives null rather than an
        // empty string.
        assertEquals("1", config.getGameExtra("data_version"));
        assertNull(config.getGameExtra("use_channel_privacy"));

        assertEquals("dev", FYCUrlService.getInstance().getEnvironmentType());
        Map<String, String> urls = FYCUrlService.getInstance().getDevURLMap();
        assertEquals(6, urls.size()); // every key ending in _URL, nothing else
        assertEquals("http://127.0.0.1:47800", urls.get("FY_AliYu_ADREPORT_URL"));
    }

    @Test
    public void signIsMd5OfSortedParamsAndKey() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        // Keys put in the order b, a, c are signed in ascending order a, b, c. The null value adds
        // nothing after c=, and the key string comes last, so the expected MD5 input is
        // a=1&b=2&c=key.
        assertEquals(FYMD5Utils.md5("a=1&b=2&c=key"), FYSignUtils.sign(params, "key"));

        // Changing one value, or only the key as checked next, must change the sign.
        Map<String, Object> other = new HashMap<>(params);
        other.put("a", "9");
        assertNotEquals(FYSignUtils.sign(params, "key"), FYSignUtils.sign(other, "key"));
        assertNotEquals(FYSignUtils.sign(params, "key"), FYSignUtils.sign(params, "key2"));
    }

    @Test
    public void mapItemsAreKeptPerItemUnderOneKey() {
        FYStorageUtils storage = new FYStorageUtils();
        // A missing item reads as an empty string, not null.
        assertEquals("", storage.getMapItem("MAP", "u1"));
        storage.setMapItem("MAP", "u1", "100");
        storage.setMapItem("MAP", "u2", "200");
        storage.setMapItem("MAP", "u1", "101");
        // A fresh FYStorageUtils still sees the value, so items outlive the instance that wrote
        // them. The third write replaced u1 and left u2 alone.
        assertEquals("101", new FYStorageUtils().getMapItem("MAP", "u1"));
        assertEquals("200", storage.getMapItem("MAP", "u2"));
        assertEquals("", storage.getMapItem("OTHER", "u1"));
        storage.setString("PLAIN", "not json");
        storage.setMapItem("PLAIN", "u1", "1"); // a plain value is replaced by a map
        assertEquals("1", storage.getMapItem("PLAIN", "u1"));
    }

    @Test
    public void timerTicksEveryIntervalUntilStopped() {
        // An array lets the anonymous listener update counts: slot 0 counts ticks and slot 1
        // counts finishes.
        int[] counts = new int[2];
        FYTimer timer = new FYTimer();
        timer.setIntervalSecond(10);
        timer.setListener(new FYTimer.FYTimerListener() {
            @Override
            public void onTick() {
                counts[0]++;
            }

            @Override
            public void onFinish() {
                counts[1]++;
            }
        });
        timer.start();
        // With a 10 second interval, 25 virtual seconds cover the ticks at 10 and 20, which gives
        // two ticks and no finish yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals(2, counts[0]);
        timer.stop();
        // Thirty more seconds would add three ticks if the timer still ran, but the count stays 2,
        // and stop has delivered exactly one onFinish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, counts[0]);
        assertEquals(1, counts[1]);
    }

    @Test
    public void topActivityIsTheLastOneShownUntilDestroyed() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), FYAPP.getInstance().getTopActivity());
        // The first activity is paused and the second is taken to destroyed, so no shown activity
        // is left and the top is null. Resuming the first makes it the top again.
        first.pause();
        second.pause().stop().destroy();
        assertNull(FYAPP.getInstance().getTopActivity());
        first.resume();
        assertSame(first.get(), FYAPP.getInstance().getTopActivity());
    }
}

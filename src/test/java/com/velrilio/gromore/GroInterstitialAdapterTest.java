/*
 * Drives GroInterstitialAdapter through preset mediation answers and records every host report as
 * a string, so each test can compare the exact report sequence. setUp resets and initializes the
 * SDK, then sets the adapter up with bidding type 1 and an ad count of 1. Showing goes through the
 * SDK's dialog, which one helper clicks, plays through and closes.
 */
package com.velrilio.gromore;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.FullScreenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GroInterstitialAdapterTest {

    /**
     * Reports accumulate across every load in a test, so later indexes must count the earlier
     * reports.
     */
    private final List<String> reports = new ArrayList<>();
    private Activity activity;
    private GroInterstitialAdapter adapter;

    @Before
    public void setUp() {
        GMMediationAdSdk.reset();
        GMMediationAdSdk.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new GroInterstitialAdapter();
        // A null value records the bare report name; any other value is appended after a space, as
        // in "price 30.0".
        adapter.setup((report, value) -> reports.add(value == null ? report : report + " " + value), "user-1", 1, 1, 7);
    }

    /**
     * Options arrive as key and value pairs for the local extras, so an odd count throws.
     */
    private void load(String adType, String... options) {
        Map<String, Object> localExtra = new HashMap<>();
        for (int i = 0; i < options.length; i += 2) {
            localExtra.put(options[i], options[i + 1]);
        }
        Map<String, Object> serverExtra = new HashMap<>();
        // The ad type doubles as the placement id, so answers must be set under the ad type
        // string.
        serverExtra.put("placementId", adType);
        serverExtra.put("adType", adType);
        adapter.loadAd(activity, localExtra, serverExtra);
    }

    private void answer(String placementId) {
        // The backup's 30 beats the main 12.5, so every successful load reports "price 30.0",
        // while the network shown is still the main answer.
        GMMediationAdSdk.setAnswers(placementId, new TTBaseAd("pangle", "rit-1", "12.5"), new TTBaseAd("gdt", "rit-2", "30").backup());
    }

    /** Clicks the creative, lets the video play to its end, then closes. */
    private void clickPlayAndClose() {
        // The close button's parent acts as the creative. Clicking it before idling yields the
        // click report, and idling the main looper for FullScreenAd.VIDEO_MILLIS lets a video
        // report playEnd before the close.
        View close = ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton);
        ((View) close.getParent()).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.VIDEO_MILLIS));
        close.performClick();
    }

    private void assertShownNetwork() {
        Map<String, Object> option = adapter.getAdInFo().getNetworkOption();
        assertEquals(asList("pangle", "rit-1", "12.5"), asList(option.get("adnName"), option.get("adnNetworkRitId"), option.get("adnEcpm")));
    }

    @Test
    public void fullVideoWaitsForConfigThenShowsToTheEnd() {
        // Resetting again undoes setUp's initialize, so the load has to wait, and nothing is
        // reported until initialize runs.
        GMMediationAdSdk.reset();
        answer("fullVideo");
        load("fullVideo");
        assertTrue(reports.isEmpty());

        GMMediationAdSdk.initialize();
        assertEquals(asList("price 30.0", "loadSuccess"), reports);
        assertTrue(adapter.isReady());
        // The user id given to setup reaches the recorded request.
        assertEquals("user-1", GMMediationAdSdk.getRequest("fullVideo").getUserID());

        adapter.showAd(activity);
        assertShownNetwork();
        clickPlayAndClose();
        assertEquals(asList("price 30.0", "loadSuccess", "show", "click", "playEnd", "close"), reports);
        // Once the ad has been closed, the adapter is no longer ready.
        assertFalse(adapter.isReady());
    }

    @Test
    public void interstitialShowsAtRatioSize() {
        answer("interstitial");
        // "9:16" requests 300x528 dp. Unlike the two video kinds, this kind reports no playEnd.
        load("interstitial", "ratio", "9:16");
        GMAdSlotBase slot = GMMediationAdSdk.getRequest("interstitial");
        assertEquals(asList(300, 528), asList(slot.getWidth(), slot.getHeight()));

        adapter.showAd(activity);
        assertShownNetwork();
        clickPlayAndClose();
        assertEquals(asList("price 30.0", "loadSuccess", "show", "click", "close"), reports);
    }

    @Test
    public void interstitialFullPlaysLandscapeWithSound() {
        answer("interstitialFull");
        // playDirection "1" gives landscape orientation at show time, and autoPlayMuted "0" turns
        // muting off in the request.
        load("interstitialFull", "playDirection", "1", "autoPlayMuted", "0");
        assertFalse(GMMediationAdSdk.getRequest("interstitialFull").isMuted());

        adapter.showAd(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertShownNetwork();
        clickPlayAndClose();
        assertEquals(asList("price 30.0", "loadSuccess", "show", "click", "playEnd", "close"), reports);
    }

    @Test
    public void ratioSizes() {
        answer("interstitial");
        load("interstitial", "ratio", "16:9");
        GMAdSlotBase slot = GMMediationAdSdk.getRequest("interstitial");
        assertEquals(asList(528, 300), asList(slot.getWidth(), slot.getHeight()));

        // The second load replaces the first. A ratio with no colon, such as "9", gives a square
        // 300x300 request.
        load("interstitial", "ratio", "9", "autoPlayMuted", "0");
        slot = GMMediationAdSdk.getRequest("interstitial");
        assertEquals(asList(300, 300), asList(slot.getWidth(), slot.getHeight()));
        assertFalse(slot.isMuted());
    }

    @Test
    public void loadFailureAndShowWhenNotReady() {
        // setUp's reset leaves no answers, so the load fails with code 1, and a show after that
        // reports playError 600201 at index 1.
        load("fullVideo");
        assertEquals(asList("loadFail 1 no ad for placement fullVideo"), reports);
        adapter.showAd(activity);
        assertEquals("playError 600201 mFullVideoAd is null when show", reports.get(1));
    }

    @Test
    public void showAndVideoFailuresFollowTheAnswer() {
        GMMediationAdSdk.setAnswers("interstitialFull", new TTBaseAd("pangle", "rit-1", "5").failing("show"));
        load("interstitialFull");
        adapter.showAd(activity);
        // The failed show reports its error at index 2, straight after price and loadSuccess, with
        // no show report before it.
        assertEquals("playError 2 pangle could not show", reports.get(2));

        GMMediationAdSdk.setAnswers("fullVideo", new TTBaseAd("pangle", "rit-1", "5").failing("video"));
        load("fullVideo");
        adapter.showAd(activity);
        // The second load appends its own reports: price and loadSuccess at indexes 3 and 4, then
        // show at 5 and the video error at 6.
        assertEquals(asList("show", "playError 600201 mFullVideoAd is onVideoError when show"), reports.subList(5, 7));
    }
}

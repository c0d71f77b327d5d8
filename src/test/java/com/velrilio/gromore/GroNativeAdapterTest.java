/*
 * Drives GroNativeAdapter through preset answers and an attached FrameLayout. Host reports go into
 * one list and per-ad callbacks into another. host() can re-run setup on the same adapter to
 * change bidding type and ad count partway through a test, while both lists keep growing. load()
 * sets answers under the ad type, passes width and height as local extras and returns the
 * adapter's ad list. The tests cover request sizes, counts, prices, the pattern and interaction
 * mapping, dislike, video events and destroy.
 */
package com.velrilio.gromore;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.FullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class GroNativeAdapterTest {

    /**
     * Filled by the host callback set in host().
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Filled by the interaction, dislike and media listeners.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout screen;
    private GroNativeAdapter adapter;

    /**
     * Shared by the tests; it records render sizes in pixels, exposure, clicks and render errors.
     */
    private final WMNativeAdData.NativeAdInteractionListener interaction = new WMNativeAdData.NativeAdInteractionListener() {
        @Override
        public void onADExposed(AdInfo adInfo) {
            events.add("exposed");
        }

        @Override
        public void onADClicked(AdInfo adInfo) {
            events.add("clicked");
        }

        @Override
        public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            events.add("rendered " + (int) width + "x" + (int) height);
        }

        @Override
        public void onADError(AdInfo adInfo, WindMillError error) {
            events.add("error " + error.getMessage());
        }
    };

    @Before
    public void setUp() {
        GMMediationAdSdk.reset();
        GMMediationAdSdk.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
        adapter = new GroNativeAdapter();
        // Defaults to bidding type 0 and an ad count of 2.
        host(0, 2);
    }

    private void host(int biddingType, int adCount) {
        // A value is appended only for a String or one of the two error types, so a load success
        // records just "loadSuccess" and a price records "price 30.0".
        adapter.setup((report, value) -> reports.add(value instanceof String || value instanceof WindMillError
                || value instanceof com.velrilio.sdk.base.WMAdapterError ? report + " " + value : report), "user-1", biddingType, adCount, 7);
    }

    /**
     * Width and height are put in even when they are null, so the adapter sees both keys holding
     * null.
     */
    private List<WMNativeAdData> load(String adType, Object width, Object height, TTBaseAd... answers) {
        GMMediationAdSdk.setAnswers(adType, answers);
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("ad_key_width", width);
        localExtra.put("ad_key_height", height);
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("placementId", adType);
        serverExtra.put("adType", adType);
        adapter.loadAd(activity, localExtra, serverExtra);
        return adapter.getNativeAdDataList();
    }

    private static TTBaseAd ad(String cpm) {
        // The slot id embeds the eCPM, for example "rit-12.5", so the network check can tell which
        // answer is being shown.
        return new TTBaseAd("pangle", "rit-" + cpm, cpm);
    }

    /**
     * Render reports its size as the first event. The view is then added to the screen before the
     * exposure and network checks, and clicking its first child yields the click.
     */
    private void renderShowAndClick(WMNativeAdData data, String size) {
        data.setInteractionListener(interaction);
        data.render();
        assertEquals("rendered " + size, events.get(0));
        View adView = data.getExpressAdView();
        assertTrue(adView instanceof TTNativeAdView);
        screen.addView(adView);
        Map<String, Object> option = adapter.getAdInFo().getNetworkOption();
        assertEquals(asList("pangle", "rit-12.5", "12.5"), asList(option.get("adnName"), option.get("adnNetworkRitId"), option.get("adnEcpm")));
        ((TTNativeAdView) adView).getChildAt(0).performClick();
        assertEquals(asList("rendered " + size, "exposed", "clicked"), events);
    }

    @Test
    public void expressLoadsRendersShowsAndClicks() {
        // Three answers against an ad count of 2 give two ads. 200x100 dp renders at 600x300 px,
        // since xxhdpi is 3 px per dp.
        List<WMNativeAdData> ads = load("express", 200, 100, ad("12.5"), ad("8"), ad("3"));
        assertEquals(2, ads.size());
        renderShowAndClick(ads.get(0), "600x300");
        assertEquals(asList("loadSuccess", "show", "click"), reports);
    }

    @Test
    public void drawBidsWithOneAdAtScreenSize() {
        host(1, 2);
        // The one ad is the main answer, as the network check confirms. Width 0 with no height
        // requests the whole 360x780 dp screen, rendered at 1080x2340 px. Bidding type 1 adds the
        // backup's price 30.0 before loadSuccess.
        List<WMNativeAdData> ads = load("draw", 0, null, ad("12.5"), ad("30").backup());
        assertEquals(1, ads.size());
        GMAdSlotBase slot = GMMediationAdSdk.getRequest("draw");
        assertEquals(asList(360, 780), asList(slot.getWidth(), slot.getHeight()));
        renderShowAndClick(ads.get(0), "1080x2340");
        assertEquals(asList("price 30.0", "loadSuccess", "show", "click"), reports);
    }

    @Test
    public void expressDefaultSizeAndRenderFailure() {
        List<WMNativeAdData> ads = load("express", null, null, ad("5").failing("render"));
        GMAdSlotBase slot = GMMediationAdSdk.getRequest("express");
        // With no sizes given, the request is 340x0 dp.
        assertEquals(asList(340, 0), asList(slot.getWidth(), slot.getHeight()));
        ads.get(0).setInteractionListener(interaction);
        ads.get(0).render();
        // A render failure reaches the listener as an error event and the host as showError at
        // index 1, after loadSuccess.
        assertEquals(asList("error code : 3 msg : pangle could not render"), events);
        assertEquals("showError 3 tt onRenderFail:pangle could not render", reports.get(1));
    }

    @Test
    public void loadFailures() {
        // An application context is rejected for draw, giving loadFail 600200 before any answer is
        // looked up.
        adapter.loadAd(RuntimeEnvironment.getApplication(), new HashMap<>(), new HashMap<>(Map.of("placementId", "draw", "adType", "draw")));
        load("express", null, null);
        // An answer marked notExpress leaves the express ad data list empty.
        load("express", null, null, ad("5").notExpress());
        // An ad count of 0 makes the draw load fail with a different 600200 message.
        host(0, 0);
        load("draw", null, null, ad("5"));
        assertEquals(asList("loadFail 600200 draw context must be Activity", "loadFail 1 no ad for placement express",
                "loadFail 600200 nativeAdDataList is null or size be 0", "loadFail 600200 list is null or size be 0"), reports);
    }

    @Test
    public void patternAndInteractionTypes() {
        for (String adType : asList("express", "draw")) {
            host(0, 7);
            // Worked pairs. For image mode: 2 gives pattern 1; 3 and 16 give 2; 4 gives 3; 5 and
            // 15 give 4; 7 gives 0. For interaction: 2, 3 and 5 give 2; 4 gives 1; 1, 0 and 9 give
            // 0. Both kinds follow the same mapping.
            int[] modes = {2, 3, 16, 4, 5, 15, 7};
            int[] interactions = {2, 3, 5, 4, 1, 0, 9};
            TTBaseAd[] answers = new TTBaseAd[modes.length];
            for (int i = 0; i < modes.length; i++) {
                answers[i] = ad("1").imageMode(modes[i]).interactionType(interactions[i]);
            }
            List<Integer> patterns = new ArrayList<>();
            List<Integer> types = new ArrayList<>();
            for (WMNativeAdData data : load(adType, null, null, answers)) {
                patterns.add(data.getAdPatternType());
                types.add(data.getInteractionType());
            }
            assertEquals(asList(1, 2, 2, 3, 4, 4, 0), patterns);
            assertEquals(asList(2, 2, 2, 1, 0, 0, 0), types);
        }
    }

    @Test
    public void dislikeChosenAndCancelled() {
        WMNativeAdData data = load("express", null, null, ad("5").dislike("boring", "seen it")).get(0);
        data.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                events.add("dislike shown");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                events.add("selected " + position + " " + value + " " + enforce);
            }

            @Override
            public void onCancel() {
                events.add("cancelled");
            }
        });
        // Rendering creates the view whose close button opens the dislike dialog.
        data.render();
        View close = data.getExpressAdView().findViewById(android.R.id.closeButton);
        close.performClick();
        // Item 1 is the second reason, "seen it", and it is reported with true.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        close.performClick();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The cancel callback is delivered through the main looper, so idling runs it before the
        // assertion.
        shadowOf(getMainLooper()).idle();
        assertEquals(asList("dislike shown", "selected 1 seen it true", "dislike shown", "cancelled"), events);
    }

    @Test
    public void videoEventsFollowTheView() {
        // Both image modes map to pattern 4, and the second answer fails its video.
        List<WMNativeAdData> ads = load("draw", null, null, ad("5").imageMode(5), ad("4").imageMode(15).failing("video"));
        WMNativeAdData.NativeADMediaListener media = new WMNativeAdData.NativeADMediaListener() {
            @Override
            public void onVideoStart() {
                events.add("start");
            }

            @Override
            public void onVideoPause() {
                events.add("pause");
            }

            @Override
            public void onVideoResume() {
                events.add("resume");
            }

            @Override
            public void onVideoCompleted() {
                events.add("completed");
            }

            @Override
            public void onVideoError(WindMillError error) {
                events.add("error " + error.getMessage());
            }
        };
        for (WMNativeAdData data : ads) {
            // The media listener is set before render, along with the view it applies to.
            data.setMediaListener(media);
            data.render();
        }
        View video = ads.get(0).getExpressAdView();
        // Attaching brings start, detaching brings pause and reattaching brings resume. Idling for
        // FullScreenAd.VIDEO_MILLIS then brings completed.
        screen.addView(video);
        screen.removeView(video);
        screen.addView(video);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.VIDEO_MILLIS));
        // The failing video reports nothing at render; its error comes only after its view is
        // attached.
        screen.addView(ads.get(1).getExpressAdView());
        assertEquals(asList("start", "pause", "resume", "completed", "error 4-pangle video failed"), events);
    }

    @Test
    public void destroyEmptiesTheList() {
        load("express", null, null, ad("5"));
        assertTrue(adapter.isReady());
        adapter.destroyAd();
        assertFalse(adapter.isReady());
        // After destroyAd the list is empty, not null.
        assertTrue(adapter.getNativeAdDataList().isEmpty());
    }
}

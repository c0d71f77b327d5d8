/*
 * Drives the adapters the way the host SDK does, all inside one Robolectric test, and prints each
 * step instead of asserting. run() first sets preset GMMediationAdSdk answers for each placement.
 * It then loads each adapter by class name and shows or renders it, clicks it and closes it. Every
 * report an adapter sends back passes through host(), which prefixes the label of the step. One
 * activity and its content FrameLayout serve every step, so views added for earlier ads stay on
 * screen for later ones. The banner and splash steps call the mediation SDK and GroAdapterPrice
 * directly instead of going through an adapter.
 */
package com.velrilio.gromore.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.FullScreenAd;
import com.velrilio.gromore.GroAdapterPrice;
import com.velrilio.gromore.GroSplashEyeAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the host SDK's part, and no more, on the stand-ins under Robolectric: sets what GroMore
 * answers, loads each adapter by name as the host does, shows, renders and clicks, and prints every
 * report the host receives. Run with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class HostExample {

    /**
     * Built in run() before the first load and passed to every load and show.
     */
    private Activity activity;
    /**
     * Content view of the activity, so views added here are attached to a window; in the native
     * test, attaching an express view is what brings the exposure callback.
     */
    private FrameLayout screen;

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * The printed suffix depends on the value. A List prints as its size, so a two-element list
     * adds " 2 ads". A null value or a WMNativeAdData adds nothing. Anything else, such as a price
     * or an error, is appended after a space.
     */
    private static WMCustomAdapter.Host host(String name) {
        return (report, value) -> print(name + ": " + report + (value instanceof List ? " " + ((List<?>) value).size() + " ads"
                : value == null || value instanceof WMNativeAdData ? "" : " " + value));
    }

    /**
     * Keys must be Strings and the argument count must be even, otherwise the cast or the read at
     * i + 1 throws. A repeated key keeps its last value, and map() with no arguments gives an
     * empty map.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Reads back the request the adapter actually made for the placement, so the options the
     * adapter derived from its extras can be compared with what went in.
     */
    private static void printRequest(String name, String placementId) {
        GMAdSlotBase slot = GMMediationAdSdk.getRequest(placementId);
        print(name + ": asked GroMore for " + slot.getWidth() + "x" + slot.getHeight() + " dp, count " + slot.getAdCount()
                + ", muted " + slot.isMuted() + ", orientation " + slot.getOrientation() + ", user " + slot.getUserID());
    }

    /**
     * The three keys are the ones the adapter copies into AdInfo. In the interstitial test, the
     * network shown is the main answer even when a backup answer carries a higher eCPM.
     */
    private static void printAdInfo(String name, AdInfo adInfo) {
        Map<String, Object> option = adInfo.getNetworkOption();
        print(name + ": ad info " + option.get("adnName") + " / " + option.get("adnNetworkRitId") + " / eCPM " + option.get("adnEcpm"));
    }

    /**
     * Loads the adapter by class name, as the host does. It is set up with the printing host, a
     * user id, the given bidding type, an ad count of 1 and a trailing 7, then loaded with the
     * local options and a server map naming the placement and type. The adapter is returned even
     * when the load fails, since the failure only shows up as a printed report.
     */
    private WMCustomInterstitialAdapter loadInterstitial(String name, String adType, String placementId, int biddingType, Map<String, Object> options) throws Exception {
        WMCustomInterstitialAdapter adapter = (WMCustomInterstitialAdapter) Class.forName("com.velrilio.gromore.GroInterstitialAdapter").getDeclaredConstructor().newInstance();
        adapter.setup(host(name), "user-42", biddingType, 1, 7);
        adapter.loadAd(activity, options, map("placementId", placementId, "adType", adType));
        return adapter;
    }

    private void show(String name, WMCustomInterstitialAdapter adapter, String placementId) {
        printRequest(name, placementId);
        // showAd must come before printAdInfo, because the adapter fills AdInfo's network option
        // only when playing starts.
        adapter.showAd(activity);
        printAdInfo(name, adapter.getAdInFo());
        // The close button's parent acts as the creative. It is clicked while the dialog is still
        // open, and idling for FullScreenAd.VIDEO_MILLIS lets a video reach its end before the
        // close click. The interstitial test shows this yields show, click, playEnd and close, in
        // that order.
        View close = ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton);
        ((View) close.getParent()).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.VIDEO_MILLIS));
        close.performClick();
    }

    /**
     * Loads a native adapter by class name with an ad count of 2, then renders, attaches and
     * clicks every ad it returns, and finally destroys the adapter.
     */
    private void loadNative(String name, String adType, String placementId, int biddingType, Map<String, Object> options) throws Exception {
        WMCustomNativeAdapter adapter = (WMCustomNativeAdapter) Class.forName("com.velrilio.gromore.GroNativeAdapter").getDeclaredConstructor().newInstance();
        adapter.setup(host(name), "user-42", biddingType, 2, 7);
        adapter.loadAd(activity, options, map("placementId", placementId, "adType", adType));
        // A failed load has already printed its loadFail report and leaves isReady false, so
        // nothing further is done.
        if (!adapter.isReady()) {
            return;
        }
        printRequest(name, placementId);
        for (WMNativeAdData data : adapter.getNativeAdDataList()) {
            // The listener must be set before render, because the native test receives the render
            // callback during render itself. For the gm-express answers, the first ad has image
            // mode 3 and interaction type 4, which the native test maps to pattern 2 and
            // interaction 1.
            data.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADExposed(AdInfo adInfo) {
                    printAdInfo(name, adInfo);
                }

                @Override
                public void onADClicked(AdInfo adInfo) {
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                    print(name + ": rendered " + (int) width + "x" + (int) height + " px, pattern " + data.getAdPatternType()
                            + ", interaction " + data.getInteractionType());
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError error) {
                    print(name + ": render error " + error.getMessage());
                }
            });
            data.render();
            View adView = data.getExpressAdView();
            // A missing view is skipped. Adding a view to the attached screen brings the exposure
            // callback, and clicking its first child brings the click.
            if (adView != null) {
                screen.addView(adView);
                ((ViewGroup) adView).getChildAt(0).performClick();
            }
        }
        adapter.destroyAd();
    }

    @Test
    public void run() throws Exception {
        // Answers are keyed by placement id and must be set before that placement loads. For
        // gm-full-video the main answer is 12.5 and the backup is 30; the interstitial test, with
        // bidding type 1, reports the higher value as "price 30.0".
        GMMediationAdSdk.setAnswers("gm-full-video", new TTBaseAd("pangle", "rit-fv-1", "12.5"), new TTBaseAd("gdt", "rit-fv-2", "30").backup());
        GMMediationAdSdk.setAnswers("gm-interstitial", new TTBaseAd("ks", "rit-in-1", "8"));
        GMMediationAdSdk.setAnswers("gm-full-interstitial", new TTBaseAd("pangle", "rit-fi-1", "20").failing("video"));
        // Three express answers go against an ad count of 2, and the second answer also fails to
        // render, so a render error line is expected among the express output.
        GMMediationAdSdk.setAnswers("gm-express", new TTBaseAd("gdt", "rit-ex-1", "15").imageMode(3).interactionType(4),
                new TTBaseAd("pangle", "rit-ex-2", "9").imageMode(16).failing("render"), new TTBaseAd("ks", "rit-ex-3", "4"));
        GMMediationAdSdk.setAnswers("gm-draw", new TTBaseAd("pangle", "rit-dr-1", "18").imageMode(15).interactionType(3));
        GMMediationAdSdk.setAnswers("gm-banner", new TTBaseAd("gdt", "rit-bn-1", "6"), new TTBaseAd("pangle", "rit-bn-2", "7.5").backup());
        GMMediationAdSdk.setAnswers("gm-splash", new TTBaseAd("pangle", "rit-sp-1", "25"));
        // The activity is created after the answers are set, and screen becomes its content view
        // so every later view attaches to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);

        // The load comes before GMMediationAdSdk.initialize(). In the interstitial test, a load
        // made before initialize reports nothing until initialize runs, and only then reports its
        // price and load success.
        WMCustomInterstitialAdapter fullVideo = loadInterstitial("full video", "fullVideo", "gm-full-video", 1, map("autoPlayMuted", "0"));
        print("full video: loading waits for GroMore's config");
        GMMediationAdSdk.initialize();
        show("full video", fullVideo, "gm-full-video");

        // In the interstitial test, ratio "16:9" requests 528x300 dp.
        WMCustomInterstitialAdapter interstitial = loadInterstitial("interstitial", "interstitial", "gm-interstitial", 0, map("ratio", "16:9"));
        show("interstitial", interstitial, "gm-interstitial");
        // A second showAd after the close, printing whatever the adapter reports for an ad that
        // has already been shown.
        interstitial.showAd(activity);

        // playDirection "1" makes the show request landscape orientation, per the interstitial
        // test, and the answer for this placement is set to fail its video.
        WMCustomInterstitialAdapter fullInterstitial = loadInterstitial("full interstitial", "interstitialFull", "gm-full-interstitial", 0, map("playDirection", "1"));
        show("full interstitial", fullInterstitial, "gm-full-interstitial");

        // gm-none has no answers, so only a loadFail report prints, in the form "loadFail 1 no ad
        // for placement ..." seen in the interstitial test.
        loadInterstitial("no answer", "fullVideo", "gm-none", 0, map());

        // Width 320 is in dp. At the configured xxhdpi density each dp is 3 px, so printed render
        // sizes come out three times larger, as 200x100 dp renders at 600x300 px in the native
        // test.
        loadNative("express", "express", "gm-express", 0, map("ad_key_width", 320));
        // Bidding type 1 adds a price report before load success. In the native test, a draw load
        // with width 0 and no height requests the whole 360x780 dp screen set by @Config.
        loadNative("draw", "draw", "gm-draw", 1, map());

        GMBannerAd banner = new GMBannerAd(activity, "gm-banner");
        banner.loadAd(new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // The price test shows the banner price is the highest eCPM among its answers, for
                // example 11 from 3 and 11.
                print("banner: price " + GroAdapterPrice.getGMBannerAdPrice(banner));
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                print("banner: " + adError);
            }
        });

        GMSplashAd splash = new GMSplashAd(activity, "gm-splash");
        FrameLayout splashContainer = new FrameLayout(activity);
        FrameLayout eyeContainer = new FrameLayout(activity);
        screen.addView(splashContainer);
        screen.addView(eyeContainer);
        splash.loadAd(new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                // The only splash answer is 25, so by the price test's rule this prints 25.0.
                print("splash: price " + GroAdapterPrice.getGMNativeAndSplashAdPrice(splash));
                splash.showAd(splashContainer);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                print("splash: " + adError);
            }
        });
        // Relies on the load and the show having run synchronously inside loadAd, so the splash
        // view is already the container's first child.
        GroSplashEyeAd eyeAd = new GroSplashEyeAd(splash, splashContainer.getChildAt(0), eyeContainer);
        // Holds the width and height, in pixels, at indexes 0 and 1.
        int[] size = eyeAd.getSuggestedSize(activity);
        print("splash eye: suggested " + size[0] + "x" + size[1] + " px");
        // The callback prints whether the view handed back is the same view as the eye ad's splash
        // view.
        eyeAd.show(activity, new Rect(), view -> print("splash eye: animating the splash view " + (view == eyeAd.getSplashView())));
        eyeAd.onFinished();
        // After onFinished, the click-eye view is the first child of the eye container.
        ViewGroup.LayoutParams eye = eyeContainer.getChildAt(0).getLayoutParams();
        print("splash eye: click-eye view " + eye.width + "x" + eye.height + " px in its container");
        eyeAd.destroy();
        // Prints true when destroy has removed the splash view from its container.
        print("splash eye: splash view left its container " + (splashContainer.getChildCount() == 0));
    }
}

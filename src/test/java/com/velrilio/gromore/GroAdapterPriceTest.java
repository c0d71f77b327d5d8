/*
 * Checks GroAdapterPrice against ads loaded through the mediation SDK with chosen answers. Each
 * test sets answers for a placement, loads, and reads the price straight away. The expected values
 * show that the price is the highest eCPM across the main and backup answers, and that a null eCPM
 * is passed over. They also show that an unparsable eCPM, the wrong ad type or a null ad gives
 * 0.0.
 */
package com.velrilio.gromore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.base.TTBaseAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroAdapterPriceTest {

    private Activity activity;

    @Before
    public void setUp() {
        // reset and then initialize give every test an empty, ready SDK, so answers set by one
        // test do not carry into the next.
        GMMediationAdSdk.reset();
        GMMediationAdSdk.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static TTBaseAd ad(String cpm) {
        return new TTBaseAd("pangle", "rit-1", cpm);
    }

    /**
     * Loads with an ad count of 3. The callbacks are left empty because the price is read as soon
     * as loadAd returns.
     */
    private GMUnifiedNativeAd nativeAd(TTBaseAd... answers) {
        GMMediationAdSdk.setAnswers("native", answers);
        GMUnifiedNativeAd ad = new GMUnifiedNativeAd(activity, "native");
        ad.loadAd(new GMAdSlotNative.Builder().setAdCount(3).build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
            }
        });
        return ad;
    }

    @Test
    public void nativePriceIsTheHighestOfBothLists() {
        // 12.5 main with 30 backup gives 30, and 10, 50 and 20 main with 30 backup gives 50, so
        // neither position nor list decides the price.
        assertEquals(30.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(nativeAd(ad("12.5"), ad("30").backup())), 0);
        assertEquals(50.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(nativeAd(ad("10"), ad("50"), ad("20"), ad("30").backup())), 0);
    }

    @Test
    public void nullOrBadCpm() {
        // The null eCPM is passed over and the backup's 8 wins, but "abc" turns the whole result
        // into 0.0 even with a valid 8 present.
        assertEquals(8.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(nativeAd(ad(null), ad("8").backup())), 0);
        assertEquals(0.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(nativeAd(ad("abc"), ad("8").backup())), 0);
        // An object that is not an ad and a null banner both give 0.0 instead of throwing.
        assertEquals(0.0, GroAdapterPrice.getGMVideoPrice(new Object()), 0);
        assertEquals(0.0, GroAdapterPrice.getGMBannerAdPrice(null), 0);
    }

    @Test
    public void videoPriceReadsFiveClassesUp() {
        GMMediationAdSdk.setAnswers("video", ad("9.5"), ad("7").backup());
        GMFullVideoAd ad = new GMFullVideoAd(activity, "video");
        ad.loadAd(new GMAdSlotFullVideo.Builder().build(), new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
            }

            @Override
            public void onFullVideoCached() {
            }

            @Override
            public void onFullVideoAdLoad() {
            }
        });
        // 9.5 main against 7 backup gives 9.5, while the native and splash reader returns 0.0 for
        // a video ad.
        assertEquals(9.5, GroAdapterPrice.getGMVideoPrice(ad), 0);
        assertEquals(0.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(ad), 0);
    }

    @Test
    public void splashAndBannerPrices() {
        GMMediationAdSdk.setAnswers("splash", ad("6").backup(), ad("4"));
        GMSplashAd splash = new GMSplashAd(activity, "splash");
        splash.loadAd(new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
            }
        });
        // The backup's 6 beats the main 4, so the splash price reads the backup list too.
        assertEquals(6.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(splash), 0);

        GMMediationAdSdk.setAnswers("banner", ad("3"), ad("11"));
        GMBannerAd banner = new GMBannerAd(activity, "banner");
        banner.loadAd(new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
            }
        });
        // 3 and 11 give 11, and the native and splash reader returns 0.0 for a banner.
        assertEquals(11.0, GroAdapterPrice.getGMBannerAdPrice(banner), 0);
        assertEquals(0.0, GroAdapterPrice.getGMNativeAndSplashAdPrice(banner), 0);
    }
}

/*
 * Checks, on a fixed 360 x 780 dp screen at density 3, that GroSplashEyeAd gives no suggested size
 * before the splash has loaded. Once the stub splash has loaded and shown, it checks that the
 * click-eye size comes out in pixels and that show hands over the splash view. It then checks that
 * onFinished fills the eye container and that destroy detaches the view and drops the listener.
 * GMMediationAdSdk keeps static state, so reset runs first and setAnswers must come before loadAd.
 */
package com.velrilio.gromore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.base.TTBaseAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers give widthPixels 1080 and heightPixels 2340, which the size assertions below rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class GroSplashEyeAdTest {

    @Test
    public void splashEyeShowsFinishesAndDetaches() {
        GMMediationAdSdk.reset();
        GMMediationAdSdk.initialize();
        // Answers are looked up by placement id, so this must match the id given to GMSplashAd
        // below.
        GMMediationAdSdk.setAnswers("splash", new TTBaseAd("pangle", "rit-1", "5"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        FrameLayout eyeContainer = new FrameLayout(activity);
        GMSplashAd splash = new GMSplashAd(activity, "splash");
        GroSplashEyeAd unloaded = new GroSplashEyeAd(splash, null, eyeContainer);
        assertNull(unloaded.getSuggestedSize(activity));

        splash.loadAd(new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
            }
        });
        splash.showAd(container);
        View splashView = container.getChildAt(0);
        // splashView is the child that showAd just added; the stub's size is 1080 / 3 / 3 = 120 dp
        // wide and 120 * 2340 / 1080 = 260 dp high.
        GroSplashEyeAd eyeAd = new GroSplashEyeAd(splash, splashView, eyeContainer);
        // 120 x 260 dp at density 3.
        assertArrayEquals(new int[]{360, 780}, eyeAd.getSuggestedSize(activity));

        // A one-slot array lets the lambda record the view it is handed, since a captured local
        // must be effectively final.
        View[] animated = new View[1];
        eyeAd.show(activity, new Rect(), view -> animated[0] = view);
        assertSame(splashView, animated[0]);
        assertSame(eyeAd.getSplashView(), animated[0]);

        eyeAd.onFinished();
        // 360 px is the stub's 120 dp width at density 3, so the eye view came from
        // showSplashClickEyeView.
        assertEquals(360, eyeContainer.getChildAt(0).getLayoutParams().width);

        eyeAd.destroy();
        assertNull(splashView.getParent());
        assertNull(eyeAd.getSplashEyeAdListener());
    }
}

// Stand-in for what the GroMore SDK's full-screen ads share. The load goes through the manager that
// each ad also keeps in its field "b". Show puts the first answer in a dialog over the Activity: full
// screen in the slot's orientation with a video that plays for VIDEO_MILLIS and then completes, or a
// popup at the slot's image size. A click on the creative is the ad's click, its close button
// closes it, and a show or video failure follows the answer.
package com.bytedance.msdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;

public abstract class FullScreenAd {

    public static final long VIDEO_MILLIS = 15_000;

    protected static final int SHOW = 0;
    protected static final int SHOW_FAIL = 1;
    protected static final int CLICK = 2;
    protected static final int CLOSE = 3;
    protected static final int VIDEO_END = 4;
    protected static final int VIDEO_ERROR = 5;

    protected final AdLoadManager manager = new AdLoadManager.FullScreen();
    private final String placementId;
    private final boolean fullScreen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = () -> on(VIDEO_END, null);
    private boolean loaded;
    private boolean shown;

    protected FullScreenAd(String placementId, boolean fullScreen) {
        this.placementId = placementId;
        this.fullScreen = fullScreen;
    }

    /** Reports a show event to the ad's own listener. */
    protected abstract void on(int event, AdError error);

    protected AdError load(GMAdSlotBase slot) {
        AdError error = manager.load(placementId, slot);
        loaded = error == null;
        shown = false;
        return error;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo(manager.first()) : null;
    }

    protected void show(Activity activity) {
        TTBaseAd answer = manager.first();
        if (answer.fails("show")) {
            on(SHOW_FAIL, new AdError(AdError.ERROR_CODE_SHOW_FAIL, answer.getAdnName() + " could not show"));
            return;
        }
        shown = true;
        GMAdSlotBase slot = manager.getSlot();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout creative = new FrameLayout(activity);
        creative.setBackgroundColor(Color.DKGRAY);
        creative.setOnClickListener(v -> on(CLICK, null));
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        close.setOnClickListener(v -> {
            handler.removeCallbacks(videoEnd);
            dialog.dismiss();
            on(CLOSE, null);
        });
        creative.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        if (fullScreen) {
            activity.setRequestedOrientation(slot.getOrientation() == 2
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            dialog.setContentView(creative);
        } else {
            dialog.setContentView(creative, new ViewGroup.LayoutParams(Units.dp2px(activity, slot.getWidth()),
                    Units.dp2px(activity, slot.getHeight())));
        }
        dialog.show();
        on(SHOW, null);
        if (fullScreen && answer.fails("video")) {
            on(VIDEO_ERROR, new AdError(AdError.ERROR_CODE_VIDEO_FAIL, answer.getAdnName() + " video failed"));
        } else if (fullScreen) {
            handler.postDelayed(videoEnd, VIDEO_MILLIS);
        }
    }

    public void destroy() {
        handler.removeCallbacks(videoEnd);
        loaded = false;
    }
}

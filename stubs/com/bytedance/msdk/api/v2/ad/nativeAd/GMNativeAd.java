// Stand-in for the GroMore SDK's native ad, made from one answer. render() builds the express view
// at the slot's size (dp to px; height 0 means 16:9) or fails where the answer says so. The view
// reports its show once attached to a window and a click on it; its close button, where the answer
// has dislike reasons, offers them. A video ad (image mode 5 or 15) plays while its view is attached
// and completes after FullScreenAd.VIDEO_MILLIS of play, or fails where the answer says so.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBase;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.FullScreenAd;
import com.bytedance.msdk.core.Units;

public class GMNativeAd {

    private final Context context;
    private final TTBaseAd answer;
    private final GMAdSlotBase slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable videoEnd = this::endVideo;
    private GMNativeExpressAdListener listener;
    private GMVideoListener videoListener;
    private Activity dislikeActivity;
    private GMDislikeCallback dislikeCallback;
    private View expressView;
    private boolean shown;
    private boolean videoDone;

    public GMNativeAd(Context context, TTBaseAd answer, GMAdSlotBase slot) {
        this.context = context;
        this.answer = answer;
        this.slot = slot;
    }

    public boolean isExpressAd() {
        return answer.isExpressAd();
    }

    public int getAdImageMode() {
        return answer.getImageMode();
    }

    public int getInteractionType() {
        return answer.getInteractionType();
    }

    public boolean hasDislike() {
        return answer.getDislikeReasons().length > 0;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? new GMAdEcpmInfo(answer) : null;
    }

    public View getExpressView() {
        return expressView;
    }

    public void render() {
        if (answer.fails("render")) {
            if (listener != null) {
                listener.onRenderFail(null, answer.getAdnName() + " could not render", AdError.ERROR_CODE_RENDER_FAIL);
            }
            return;
        }
        int width = Units.dp2px(context, slot.getWidth());
        int height = slot.getHeight() > 0 ? Units.dp2px(context, slot.getHeight()) : width * 9 / 16;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        if (hasDislike()) {
            Button close = new Button(context);
            close.setId(android.R.id.closeButton);
            close.setText("Close");
            close.setOnClickListener(v -> showDislike());
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attached();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (handler.hasCallbacks(videoEnd)) {
                    handler.removeCallbacks(videoEnd);
                    videoListener.onVideoPause();
                }
            }
        });
        expressView = view;
        if (listener != null) {
            listener.onRenderSuccess(width, height);
        }
    }

    private void attached() {
        boolean first = !shown;
        shown = true;
        if (first && listener != null) {
            listener.onAdShow();
        }
        int mode = answer.getImageMode();
        if ((mode != 5 && mode != 15) || videoListener == null || videoDone) {
            return;
        }
        if (answer.fails("video")) {
            videoDone = true;
            videoListener.onVideoError(new AdError(AdError.ERROR_CODE_VIDEO_FAIL, answer.getAdnName() + " video failed"));
            return;
        }
        if (first) {
            videoListener.onVideoStart();
        } else {
            videoListener.onVideoResume();
        }
        handler.postDelayed(videoEnd, FullScreenAd.VIDEO_MILLIS);
    }

    private void endVideo() {
        videoDone = true;
        videoListener.onVideoCompleted();
    }

    private void showDislike() {
        if (dislikeCallback == null) {
            return;
        }
        String[] reasons = answer.getDislikeReasons();
        new AlertDialog.Builder(dislikeActivity)
                .setItems(reasons, (dialog, which) -> dislikeCallback.onSelected(which, reasons[which]))
                .setOnCancelListener(dialog -> dislikeCallback.onCancel())
                .show();
        dislikeCallback.onShow();
    }

    public void destroy() {
        handler.removeCallbacks(videoEnd);
        expressView = null;
    }
}

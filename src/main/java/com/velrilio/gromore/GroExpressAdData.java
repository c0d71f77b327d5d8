/*
 * Presents a GroMore native ad as a WindMill native ad in express form: the ad arrives as a
 * ready-made view, not as text and images to lay out. The constructor attaches one GroMore
 * listener. That listener passes clicks, exposures and render results to the adapter and to the
 * interaction listener stored by setInteractionListener. The stored listener is read when each
 * event fires, so it only hears events that occur after it is set. render() starts GroMore
 * rendering, and getExpressAdView wraps the rendered view in a TTNativeAdView. Text, image and
 * binding methods return empty values or do nothing, while media and dislike callbacks are bridged
 * on request.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.HashMap;
import java.util.List;

public class GroExpressAdData implements WMNativeAdData {

    /**
     * May be null; each method checks it first, so a null ad gives a wrapper that returns defaults
     * and fires no events.
     */
    private GMNativeAd gmNativeAd;
    /**
     * Written only by setInteractionListener and read inside the GroMore callbacks at the moment
     * each event fires.
     */
    private NativeAdInteractionListener mAdInteractionListener;
    private WMCustomNativeAdapter adapter;
    /**
     * Holds this so the anonymous listeners can hand the wrapper itself, rather than themselves,
     * to the adapter callbacks.
     */
    private WMNativeAdData adData = this;

    public GroExpressAdData(GMNativeAd gmNativeAd, final WMCustomNativeAdapter adapter) {
        this.gmNativeAd = gmNativeAd;
        this.adapter = adapter;
        if (gmNativeAd != null) {
            // In each forwarded event the interaction listener is notified before the adapter.
            gmNativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                @Override
                public void onAdClick() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
                    if (mAdInteractionListener != null && adapter != null) {
                        mAdInteractionListener.onADClicked(adapter.getAdInFo());
                    }
                    if (adapter != null) {
                        adapter.callNativeAdClick(adData);
                    }
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    // Before the exposure is reported, the show-time eCPM details are copied into
                    // a map under adnName, adnNetworkRitId and adnEcpm and merged into the
                    // adapter's ad info, so listeners receive the network details with the event.
                    GMAdEcpmInfo gmAdEcpmInfo = gmNativeAd.getShowEcpm();
                    if (gmAdEcpmInfo != null) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("adnName", gmAdEcpmInfo.getAdnName());
                        hashMap.put("adnNetworkRitId", gmAdEcpmInfo.getAdNetworkRitId());
                        hashMap.put("adnEcpm", gmAdEcpmInfo.getPreEcpm());
                        if (adapter.getAdInFo() != null) {
                            adapter.getAdInFo().fillNetWorkOption(hashMap);
                        }
                    }

                    if (mAdInteractionListener != null && adapter != null) {
                        mAdInteractionListener.onADExposed(adapter.getAdInFo());
                    }
                    if (adapter != null) {
                        adapter.callNativeAdShow(adData);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderFail-----------:" + msg + ":" + code);
                    if (mAdInteractionListener != null && adapter != null) {
                        WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                        // The message carries both values, e.g. code 101 and msg "timeout" give
                        // "code : 101 msg : timeout".
                        windMillError.setMessage("code : " + code + " msg : " + msg);
                        mAdInteractionListener.onADError(adapter.getAdInFo(), windMillError);
                    }
                    if (adapter != null) {
                        // The adapter gets its own error with the raw code and the message
                        // prefixed by "tt onRenderFail:".
                        adapter.callNativeAdShowError(new WMAdapterError(code, "tt onRenderFail:" + msg));
                    }


                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderSuccess-----------:" + width + ":" + height);
                    if (mAdInteractionListener != null && adapter != null) {
                        // A successful render reaches only the interaction listener, with the
                        // express view and the width and height GroMore reports; the adapter is
                        // not called.
                        mAdInteractionListener.onADRenderSuccess(adapter.getAdInFo(), gmNativeAd.getExpressView(), width, height);
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        // 将 GroMore 的图片模式映射为 WindMill 的广告样式
        int adPatternType = 0;
        if (gmNativeAd != null) {
            // Mode 2 becomes 1, modes 3 and 16 become 2, mode 4 becomes 3, modes 5 and 15 become
            // 4; any other mode, or a null ad, gives 0.
            if (gmNativeAd.getAdImageMode() == 2) {
                adPatternType = 1;
            } else if (gmNativeAd.getAdImageMode() == 3 ||
                    gmNativeAd.getAdImageMode() == 16) {
                adPatternType = 2;
            } else if (gmNativeAd.getAdImageMode() == 4) {
                adPatternType = 3;
            } else if (gmNativeAd.getAdImageMode() == 5 ||
                    gmNativeAd.getAdImageMode() == 15) {
                adPatternType = 4;
            } else {
                adPatternType = 0;
            }
        }
        return adPatternType;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (nativeAdInteractionListener != null) {
            this.mAdInteractionListener = nativeAdInteractionListener;
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public void render() {
        if (gmNativeAd != null) {
            // The outcome arrives later through onRenderSuccess or onRenderFail on the listener
            // attached in the constructor.
            gmNativeAd.render();
        }
    }

    @Override
    public int getInteractionType() {
        // 将 GroMore 的交互类型映射为 WindMill 的交互类型
        int interactionType = 0;
        if (gmNativeAd != null) {
            // Types 2, 3 and 5 become 2, type 4 becomes 1, and any other type or a null ad gives
            // 0.
            switch (gmNativeAd.getInteractionType()) {
                case 2:
                case 3:
                case 5:
                    interactionType = 2;
                    break;
                case 4:
                    interactionType = 1;
                    break;
                default:
                    interactionType = 0;
                    break;
            }
        }
        return interactionType;
    }

    @Override
    public View getExpressAdView() {
        View container = null;
        if (gmNativeAd != null) {
            View expressView = gmNativeAd.getExpressView();
            if (expressView != null) {
                // A new container is built on every call, using the express view's context.
                container = new TTNativeAdView(expressView.getContext());
                container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. The express view is detached first, so a second call moves it into
                // the newest container.
                ViewParent vp = expressView.getParent();
                if (vp instanceof ViewGroup) {
                    ((ViewGroup) vp).removeView(expressView);
                }
                ((TTNativeAdView) container).addView(expressView);
            }
        }
        // Null when there is no ad or GroMore returns no express view.
        return container;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    /**
     * The binding methods are empty; clicks are reported only through the listener attached in the
     * constructor.
     */
    @Override
    public void bindViewForInteraction(final Context context, final View container, final List<View> clickViews, final List<View> creativeViews, final View nonInteractionView) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaView) {

    }

    @Override
    public void connectAdToView(Activity context, WMNativeAdContainer container, WMNativeAdRender render) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> creativeImageList, int logoLayoutId) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener mediaListener) {
        if (gmNativeAd != null) {
            // Forwards start, pause, resume, completion and errors to mediaListener; progress
            // updates are dropped.
            gmNativeAd.setVideoListener(new GMVideoListener() {

                @Override
                public void onVideoStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoStart()");

                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoAdPaused()");
                    if (mediaListener != null) {
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoResume()");
                    if (mediaListener != null) {
                        mediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted()");
                    if (mediaListener != null) {
                        mediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoError:" + adError.toString());
                    if (mediaListener != null) {
                        WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                        // The message joins code and text with a hyphen, e.g. code 5 and message
                        // "load failed" give "5-load failed".
                        windMillError.setMessage(adError.code + "-" + adError.message);
                        mediaListener.onVideoError(windMillError);
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }
            });
        }
    }

    /**
     * The playback controls do nothing.
     */
    @Override
    public void startVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void setDislikeInteractionCallback(Activity context, WMNativeAdData.DislikeInteractionCallback dislikeInteractionCallback) {

        // The callback is installed only when GroMore reports a dislike option; otherwise the
        // given callback is never called.
        if (gmNativeAd != null && gmNativeAd.hasDislike()) {
            gmNativeAd.setDislikeCallback(context, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String reason) {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onSelected-----------:" + position + ":" + reason);
                    if (dislikeInteractionCallback != null) {
                        // The third argument passed is true for every selection forwarded here.
                        dislikeInteractionCallback.onSelected(position, reason, true);
                    }
                }

                @Override
                public void onCancel() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onCancel-----------");
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onCancel();
                    }
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onShow-----------");
                    if (dislikeInteractionCallback != null) {
                        dislikeInteractionCallback.onShow();
                    }
                }
            });

        }
    }

    @Override
    public void setDownloadListener(WMNativeAdData.AppDownloadListener appDownloadListener) {

    }

    @Override
    public void destroy() {
        if (gmNativeAd != null) {
            gmNativeAd.destroy();
        }
    }

    @Override
    public int getNetworkId() {
        // The adapter's channel id, or 0 when there is no adapter.
        if (adapter != null) {
            return adapter.getChannelId();
        }
        return 0;
    }
}

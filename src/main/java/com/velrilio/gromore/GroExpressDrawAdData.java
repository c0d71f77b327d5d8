/*
 * Adapts a GroMore express draw ad (GMDrawAd) to the WMNativeAdData interface so the mediation
 * layer can handle it as a native ad. The constructor subscribes once to the draw ad's render,
 * click, show and video events. It forwards each event to whichever interaction and media
 * listeners are set at that moment, and to the adapter's show, click and show-error callbacks. The
 * caller sets listeners, calls render(), takes the wrapped view from getExpressAdView(), and ends
 * with destroy(). Text, image and binding members return empty or default values.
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
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawExpressAdListener;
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
import java.util.Map;

public class GroExpressDrawAdData implements WMNativeAdData {

    private GMDrawAd gmNativeAd;
    /**
     * Holds this wrapper so the anonymous SDK listeners below can pass it to the adapter; inside
     * them a bare this would refer to the listener object instead.
     */
    private WMNativeAdData adData = this;

    private WMCustomNativeAdapter adapter;

    /**
     * Stays null until setInteractionListener is called, so render, click and show events that
     * arrive earlier reach only the adapter.
     */
    private NativeAdInteractionListener mAdInteractionListener;

    /**
     * Stays null until setMediaListener is called; video events that arrive before then are only
     * logged.
     */
    private NativeADMediaListener nativeADMediaListener;

    public GroExpressDrawAdData(GMDrawAd gmNativeAd, final WMCustomNativeAdapter adapter) {
        this.gmNativeAd = gmNativeAd;
        this.adapter = adapter;

        // With a null ad no listeners are registered, and the getters below fall back to 0, null
        // or empty values.
        if (gmNativeAd != null) {
            gmNativeAd.setDrawAdListener(new GMDrawExpressAdListener() {
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderFail-----------:" + msg + ":" + code);

                    // The interaction listener is told first, with a play error carrying the SDK
                    // code and message. The adapter then separately records the show error in its
                    // own WMAdapterError.
                    if (null != mAdInteractionListener && null != adapter) {
                        WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                        windMillError.setMessage("code : " + code + " msg : " + msg);
                        mAdInteractionListener.onADError(adapter.getAdInFo(), windMillError);
                    }
                    if (null != adapter) {
                        adapter.callNativeAdShowError(new WMAdapterError(code, "tt onRenderFail:" + msg));
                    }
                }

                @Override
                public void onRenderSuccess(float width, float height) {
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onRenderSuccess-----------:" + width + ":" + height);

                    // Hands the host the SDK's express view together with the width and height the
                    // SDK reports for the finished render.
                    if (null != mAdInteractionListener && null != adapter) {
                        mAdInteractionListener.onADRenderSuccess(adapter.getAdInFo(),
                                gmNativeAd.getExpressView(), width, height);
                    }
                }

                @Override
                public void onAdClick() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");

                    if (null != mAdInteractionListener && null != adapter) {
                        mAdInteractionListener.onADClicked(adapter.getAdInFo());
                    }
                    if (null != adapter) {
                        adapter.callNativeAdClick(adData);
                    }
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    // The shown ad's eCPM details are copied into the adapter's ad info before any
                    // exposure callback fires. Listeners reading getAdInFo() inside onADExposed
                    // therefore already see adnName, adnNetworkRitId and adnEcpm. When the SDK
                    // returns no eCPM info, the ad info is left unchanged.
                    GMAdEcpmInfo gmAdEcpmInfo = gmNativeAd.getShowEcpm();
                    if (null != gmAdEcpmInfo) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("adnName", gmAdEcpmInfo.getAdnName());
                        map.put("adnNetworkRitId", gmAdEcpmInfo.getAdNetworkRitId());
                        map.put("adnEcpm", gmAdEcpmInfo.getPreEcpm());
                        if (null != adapter.getAdInFo()) {
                            adapter.getAdInFo().fillNetWorkOption(map);
                        }
                    }

                    if (null != mAdInteractionListener && null != adapter) {
                        mAdInteractionListener.onADExposed(adapter.getAdInFo());
                    }
                    if (null != adapter) {
                        adapter.callNativeAdShow(adData);
                    }
                }
            });

            gmNativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoStart()");

                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoAdPaused()");

                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoResume()");

                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoCompleted()");

                    if (null != nativeADMediaListener) {
                        nativeADMediaListener.onVideoCompleted();
                    }
                }

                // Progress ticks are not forwarded to the media listener.
                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onVideoError(AdError adError) {
                    // Turns the SDK error into a WindMillError whose message joins code and text
                    // with a dash; code 20001 with message timeout gives 20001-timeout.
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoError:" + adError.toString());

                    if (null != nativeADMediaListener) {
                        WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                        windMillError.setMessage(adError.code + "-" + adError.message);
                        nativeADMediaListener.onVideoError(windMillError);
                    }
                }
            });
        }
    }

    /**
     * Download events are not wired; the given listener is ignored.
     */
    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {

    }

    /**
     * Maps the SDK image mode to a pattern number: 2 gives 1, 3 or 16 give 2, 4 gives 3, and 5 or
     * 15 give 4. Any other mode, or a null ad, gives 0. For example, mode 16 fails the first test,
     * matches the second and returns 2.
     */
    @Override
    public int getAdPatternType() {
        if (null != gmNativeAd) {
            int imageMode = gmNativeAd.getAdImageMode();
            if (imageMode == 2) {
                return 1;
            } else if (gmNativeAd.getAdImageMode() == 3 || gmNativeAd.getAdImageMode() == 16) {
                return 2;
            } else if (gmNativeAd.getAdImageMode() == 4) {
                return 3;
            } else if (gmNativeAd.getAdImageMode() == 5 || gmNativeAd.getAdImageMode() == 15) {
                return 4;
            }
        }

        return 0;
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared through this method.
     */
    @Override
    public void setInteractionListener(NativeAdInteractionListener interactionListener) {
        if (null != interactionListener) {
            this.mAdInteractionListener = interactionListener;
        }
    }

    /**
     * Binding does nothing for this express ad; clicks reach the host only through the onAdClick
     * callback registered in the constructor.
     */
    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View nonInteractionView) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public View getAdChoice() {
        return null;
    }

    /**
     * No text assets are exposed here; each text getter returns an empty string rather than null.
     */
    @Override
    public String getIconUrl() {
        return "";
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
    public String getCTAText() {
        return "";
    }

    /**
     * Maps the SDK interaction type: 2, 3 and 5 give 2, and 4 gives 1. Anything else, or a null
     * ad, gives 0.
     */
    @Override
    public int getInteractionType() {
        if (null != gmNativeAd) {
            int type = gmNativeAd.getInteractionType();
            if (type == 2 || type == 3) {
                return 2;
            } else if (type == 4) {
                return 1;
            } else if (type == 5) {
                return 2;
            }
        }

        return 0;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer wmNativeAdContainer, WMNativeAdRender wmNativeAdRender) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> creativeImageList, int logoLayoutId) {

    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Falls back to 0 when no adapter was supplied.
     */
    @Override
    public int getNetworkId() {
        if (null != adapter) {
            return adapter.getChannelId();
        }

        return 0;
    }

    @Override
    public boolean isNativeDrawAd() {
        return true;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    /**
     * Builds a new TTNativeAdView with full width and wrapped height on each call, and puts the
     * SDK express view inside it. Returns null when the ad or its express view is absent.
     */
    @Override
    public View getExpressAdView() {
        if (null != gmNativeAd) {
            View view = gmNativeAd.getExpressView();
            if (null != view) {
                TTNativeAdView ttNativeAdView = new TTNativeAdView(view.getContext());
                ttNativeAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Android refuses to add a view that already has a parent. Detaching it first lets
                // repeated calls move the same express view into each fresh wrapper.
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(view);
                }
                ttNativeAdView.addView(view);
                return ttNativeAdView;
            }
        }
        return null;
    }

    /**
     * Asks the SDK to render; the result comes back through the onRenderSuccess or onRenderFail
     * callback registered in the constructor.
     */
    @Override
    public void render() {
        if (null != gmNativeAd) {
            gmNativeAd.render();
        }
    }

    /**
     * The playback control methods do nothing; video state is reported only through the media
     * listener.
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

    /**
     * As with setInteractionListener, a null argument is ignored and the previous listener is
     * kept.
     */
    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
        if (null != nativeADMediaListener) {
            this.nativeADMediaListener = nativeADMediaListener;
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
        // The SDK callback is installed only when the ad offers a dislike option; otherwise the
        // given callback is never invoked.
        if (null != gmNativeAd && gmNativeAd.hasDislike()) {
            gmNativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String reason) {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onSelected-----------:" + position + ":" + reason);
                    if (null != dislikeInteractionCallback) {
                        // Passes true as the third argument for every selection.
                        dislikeInteractionCallback.onSelected(position, reason, true);
                    }
                }

                @Override
                public void onShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onShow-----------");
                    if (null != dislikeInteractionCallback) {
                        dislikeInteractionCallback.onShow();
                    }
                }

                @Override
                public void onCancel() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onCancel-----------");
                    if (null != dislikeInteractionCallback) {
                        dislikeInteractionCallback.onCancel();
                    }
                }

                // Refusal is not forwarded to the dislike callback.
                @Override
                public void onRefuse() {
                }
            });
        }
    }

    /**
     * Releases the wrapped SDK ad; the listener fields held here are left as they are.
     */
    @Override
    public void destroy() {
        if (null != gmNativeAd) {
            gmNativeAd.destroy();
        }
    }
}

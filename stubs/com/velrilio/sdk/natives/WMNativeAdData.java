// Stand-in for the host SDK's native ad data: what the host calls on each ad and the listeners it
// hands the ad.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {

    interface NativeAdInteractionListener {

        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    interface NativeADMediaListener {

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindMillError error);
    }

    interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    interface AppDownloadListener {
    }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getCTAText();

    int getAdPatternType();

    int getInteractionType();

    int getNetworkId();

    Bitmap getAdLogo();

    View getAdChoice();

    View getExpressAdView();

    boolean isExpressAd();

    boolean isNativeDrawAd();

    void setInteractionListener(NativeAdInteractionListener listener);

    void setMediaListener(NativeADMediaListener listener);

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setDownloadListener(AppDownloadListener listener);

    void render();

    void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View nonInteractionView);

    void bindMediaView(Context context, ViewGroup mediaView);

    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void bindImageViews(Context context, List<ImageView> imageViews, int logoLayoutId);

    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void destroy();
}

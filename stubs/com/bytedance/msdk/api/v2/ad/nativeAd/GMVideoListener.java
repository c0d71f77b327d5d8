// Stand-in for the GroMore SDK's video listener of native and draw ads.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);

    void onProgressUpdate(long current, long duration);
}

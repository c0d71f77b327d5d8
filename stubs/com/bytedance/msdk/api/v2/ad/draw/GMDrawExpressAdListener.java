// Stand-in for the GroMore SDK's express draw ad listener: the express native listener's events.
package com.bytedance.msdk.api.v2.ad.draw;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

public interface GMDrawExpressAdListener extends GMNativeExpressAdListener {
}

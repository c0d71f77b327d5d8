// Stand-in for the host SDK's native ad render, used only by self-rendered ads.
package com.velrilio.sdk.natives;

public interface WMNativeAdRender {
}

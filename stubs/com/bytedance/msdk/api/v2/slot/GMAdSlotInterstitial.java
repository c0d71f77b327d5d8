// Stand-in for the GroMore SDK's interstitial slot (see GMAdSlotBase).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotInterstitial extends GMAdSlotBase {

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotInterstitial> {

        public Builder() {
            super(new GMAdSlotInterstitial());
        }
    }
}

// Stand-in for the GroMore SDK's full-screen video slot (see GMAdSlotBase).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotFullVideo extends GMAdSlotBase {

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotFullVideo> {

        public Builder() {
            super(new GMAdSlotFullVideo());
        }
    }
}

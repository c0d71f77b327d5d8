// Stand-in for the GroMore SDK's slot base: keeps what a request asks for (size in dp, ad count,
// muting, orientation, user id); the stand-in's ads are built from it.
package com.bytedance.msdk.api.v2.slot;

public abstract class GMAdSlotBase {

    boolean muted = true;
    String userId;
    int orientation = 1;
    int width;
    int height;
    int adCount = 1;

    public boolean isMuted() {
        return muted;
    }

    public String getUserID() {
        return userId;
    }

    /** 1: portrait, 2: landscape. */
    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAdCount() {
        return adCount;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, S>, S extends GMAdSlotBase> {

        private final S slot;

        protected Builder(S slot) {
            this.slot = slot;
        }

        public B setMuted(boolean muted) {
            slot.muted = muted;
            return (B) this;
        }

        public B setUserID(String userId) {
            slot.userId = userId;
            return (B) this;
        }

        public B setOrientation(int orientation) {
            slot.orientation = orientation;
            return (B) this;
        }

        public B setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return (B) this;
        }

        public B setAdCount(int adCount) {
            slot.adCount = adCount;
            return (B) this;
        }

        /** The stand-in downloads nothing. */
        public B setDownloadType(int downloadType) {
            return (B) this;
        }

        /** The stand-in sends no bid notices. */
        public B setBidNotify(boolean bidNotify) {
            return (B) this;
        }

        public S build() {
            return slot;
        }
    }
}

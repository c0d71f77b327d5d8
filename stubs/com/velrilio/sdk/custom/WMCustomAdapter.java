// Stand-in for the host SDK's adapter base: keeps what the host hands an adapter (user id, bidding
// type, ad count, channel id, ad info) and relays each report the adapter makes to the host.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;

public abstract class WMCustomAdapter {

    /** The host's side: each report by name, with what the adapter passed (or null). */
    public interface Host {
        void onReport(String report, Object value);
    }

    private final AdInfo adInfo = new AdInfo();
    private Host host;
    private String userId;
    private int biddingType;
    private int adCount;
    private int channelId;

    /** Bidding type 1: the host bids with the price the adapter reports. */
    public void setup(Host host, String userId, int biddingType, int adCount, int channelId) {
        this.host = host;
        this.userId = userId;
        this.biddingType = biddingType;
        this.adCount = adCount;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getChannelId() {
        return channelId;
    }

    public AdInfo getAdInFo() {
        return adInfo;
    }

    protected void report(String report, Object value) {
        if (host != null) {
            host.onReport(report, value);
        }
    }

    public void callLoadFail(WMAdapterError error) {
        report("loadFail", error);
    }

    public void callLoadBiddingSuccess(String price) {
        report("price", price);
    }
}

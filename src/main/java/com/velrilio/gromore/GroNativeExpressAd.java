/*
 * Requests native express ads from the mediation SDK and passes them to the adapter's AdListener.
 * The public loadAd builds a slot from a fixed 340 by 0 size, replaced by non-zero
 * ad_key_width/ad_key_height values from localExtra, then loads immediately or once the SDK config
 * arrives. The private loadAd replaces the unified ad and wraps each express result in
 * GroExpressAdData. Unlike the draw loader, it accepts any Context and does not measure the
 * screen. The collected list backs getNativeAdDataList and isReady until destroy clears it.
 */
package com.velrilio.gromore;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲原生模版广告加载
 *
 */
public class GroNativeExpressAd extends GroNativeAd {
    /**
     * The adapter supplies the bidding type and ad count; the express loader uses fixed default
     * sizes instead of screen metrics.
     */
    private WMCustomNativeAdapter adAdapter;
    /**
     * Filled by the load callback; cleared at the start of each public loadAd and by destroy when
     * a unified ad exists.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private AdListener adListener;
    /**
     * Latest request object, replaced on each load and also the source of the reported price.
     */
    private GMUnifiedNativeAd mGMUnifiedNativeAd;
    /**
     * Non-null only after a load had to wait for the SDK config.
     */
    private GMSettingConfigCallback mSettingConfigCallback;

    public GroNativeExpressAd(WMCustomNativeAdapter adAdapter, AdListener adListener){
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(final Context context, final String slotId, Map<String, Object> localExtra, Map<String, Object> serverExtra){
        try {
            nativeAdDataList.clear();
            // Width 340 and height 0 stay unless localExtra supplies non-zero Integer values, e.g.
            // ad_key_width=320 with no height gives 320x0.
            int expressViewWidth =340;
            int expressViewHeight =0;
            try {
                Object width = localExtra.get("ad_key_width");
                // The Integer cast throws for other value types; the catch logs it and keeps the
                // sizes set so far.
                if(width!=null&&(Integer)width!=0){
                    expressViewWidth = Integer.parseInt(String.valueOf(width));
                }
                Object height = localExtra.get("ad_key_height");
                if(height!=null&&(Integer)height!=0){
                    expressViewHeight = Integer.parseInt(String.valueOf(height));
                }
            }catch (Exception e){
                WMLogUtil.d(WMLogUtil.TAG,"expressViewWidth:"+e.getMessage());
            }

            WMLogUtil.d(WMLogUtil.TAG,expressViewWidth+"-----expressViewWidth--------expressViewHeight-------:"+expressViewHeight+":"+0);
            // Bidding type 1 forces a single ad, other types use the adapter's ad count, and bid
            // notification is on for every request.
            final GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                    .setImageAdSize(expressViewWidth, expressViewHeight) //根据广告平台规则，传入用于请求的view的布局尺寸，单位dp
                    .setAdCount(adAdapter.getBiddingType()==1?1:adAdapter.getAdCount())//竞价模式只请求1条
                    .setDownloadType(0)
                    .setBidNotify(true)
                    .build();
            // If the config is not ready, the prepared slot is issued from the config callback
            // rather than now.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd(context,slotId, adSlot);
            } else {
                mSettingConfigCallback = new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        loadAd(context,slotId, adSlot);
                    }
                };
                GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
            }
        }catch (Throwable e){
            // Any throwable from setup becomes a load failure on the listener.
            if(adListener!=null){
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage());
                adListener.onNativeAdFailToLoad(error);
            }
        }
    }

    private void loadAd(final Context context,final String slotId, GMAdSlotNative adSlot){
        // A new unified ad replaces any earlier one on every load, after destroying it.
        if(mGMUnifiedNativeAd!=null){
            mGMUnifiedNativeAd.destroy();
        }
        mGMUnifiedNativeAd = new GMUnifiedNativeAd(context, slotId);
        mGMUnifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> list) {
                // An empty or null result is reported as a failure, not as a success with no
                // items.
                if(list==null||list.isEmpty()){
                    if(adListener!=null){
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"list is null or size be 0");
                        adListener.onNativeAdFailToLoad(error);
                    }
                    return;
                }
                WMLogUtil.d(WMLogUtil.TAG,"-----------onAdLoaded---------"+list.size());
                for (int i=0;i<list.size();i++){
                    GMNativeAd ad = list.get(i);
                    // Non-express ads are dropped; when all of them are dropped, the failure
                    // branch below runs.
                    if(ad.isExpressAd()){
                        GroExpressAdData data = new GroExpressAdData(ad,adAdapter);
                        nativeAdDataList.add(data);
                    }
                }
                //物料加载成功回调
                if(nativeAdDataList!=null&&!nativeAdDataList.isEmpty()){
                    // A single price for the batch, read from the unified ad and sent as a string
                    // together with the whole list.
                    String eCpm =  String.valueOf(GroAdapterPrice.getGMNativeAndSplashAdPrice(mGMUnifiedNativeAd));
                    if(adListener!=null)
                        adListener.onNativeAdLoadSuccess(nativeAdDataList,eCpm);
                }else {
                    if(adListener!=null){
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"nativeAdDataList is null or size be 0");
                        adListener.onNativeAdFailToLoad(error);
                    }
                }

            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // The SDK error code and message are forwarded unchanged.
                WMLogUtil.d(WMLogUtil.TAG,"-----------onAdLoadedFail---------:"+adError.toString());
                //物料加载失败回调
                if(adListener!=null)
                    adListener.onNativeAdFailToLoad(new WMAdapterError(adError.code, adError.message));
            }

        });
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList(){
        return nativeAdDataList;
    }

    @Override
    public boolean isReady() {
        // Ready as soon as one express ad has been collected.
        return nativeAdDataList.size()>0;
    }

    @Override
    public void destroy() {
        // Unregisters the pending config callback first; the ad list is cleared only if a unified
        // ad was created.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if(mGMUnifiedNativeAd!=null){
            mGMUnifiedNativeAd.destroy();
            mGMUnifiedNativeAd = null;
            nativeAdDataList.clear();
        }
    }


}

/*
 * Requests draw-style express ads from the mediation SDK for an Activity and hands them to the
 * adapter's AdListener. The public loadAd sizes the request from the full display in dp, or from
 * non-zero ad_key_width/ad_key_height overrides in localExtra, and builds the slot. It then loads
 * at once or waits for the SDK config callback. The private loadAd replaces the unified ad object
 * and wraps each express result in GroExpressDrawAdData. The collected list backs
 * getNativeAdDataList and isReady, and destroy unregisters the config callback and releases the
 * unified ad.
 */
package com.velrilio.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMUnifiedDrawAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotDraw;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲原生模版广告加载
 *
 */
public class GroNativeDrawExpressAd extends GroNativeAd {
    /**
     * The adapter supplies the bidding type and ad count used when the request slot is built.
     */
    private WMCustomNativeAdapter adAdapter;
    /**
     * Results of the current load: cleared at the start of each public loadAd and appended to by
     * the load callback, so getNativeAdDataList and isReady read whatever the latest callback
     * collected.
     */
    private List<WMNativeAdData> nativeAdDataList = new ArrayList<>();
    private AdListener adListener;
    /**
     * Unified ad from the latest request; besides issuing the load, it is where the batch price is
     * read on success.
     */
    private GMUnifiedDrawAd mGMUnifiedDrawAd;
    /**
     * Assigned only when the SDK config was not loaded at request time; destroy passes it to
     * unregisterConfigCallback.
     */
    private GMSettingConfigCallback mSettingConfigCallback;

    public GroNativeDrawExpressAd(WMCustomNativeAdapter adAdapter, AdListener adListener){
        this.adAdapter = adAdapter;
        this.adListener = adListener;
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd(final Context context, final String slotId, Map<String, Object> localExtra, Map<String, Object> serverExtra){
        try {
            // Draw ads require an Activity; any other Context reports a failure through the
            // listener at once and no request is made.
            if(!(context instanceof Activity)){
                if(adListener!=null){
                    WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"draw context must be Activity");
                    adListener.onNativeAdFailToLoad(error);
                }
                return;
            }
            nativeAdDataList.clear();
            // The default request size is the full display converted to dp, e.g. a 1080x2340 px
            // screen at density 3.0 gives 360x780 dp.
            DisplayMetrics dm = getRealMetrics(context);
            int imageWidth = dm.widthPixels;
            int imageHeight = dm.heightPixels;
            imageWidth = px2dip(context,imageWidth);
            imageHeight = px2dip(context,imageHeight);
            try {
                // An override applies only when it is a non-zero Integer; any other type throws in
                // the cast, is logged below, and leaves whatever size was set so far, so a valid
                // width can survive a bad height.
                Object expressViewWidth = localExtra.get("ad_key_width");
                if(expressViewWidth!=null&&(Integer)expressViewWidth!=0){
                    imageWidth = Integer.parseInt(String.valueOf(expressViewWidth));
                }
                Object expressViewHeight = localExtra.get("ad_key_height");
                if(expressViewHeight!=null&&(Integer)expressViewHeight!=0){
                    imageHeight = Integer.parseInt(String.valueOf(expressViewHeight));
                }
            }catch (Exception e){
                WMLogUtil.d(WMLogUtil.TAG,"expressViewWidth:"+e.getMessage());
            }

            WMLogUtil.d(WMLogUtil.TAG,imageWidth+"-----expressViewWidth--------expressViewHeight-------:"+imageHeight);
            // Bidding type 1 requests exactly one ad; any other type requests the adapter's ad
            // count.
            final GMAdSlotDraw adSlot =new GMAdSlotDraw.Builder()
                    .setImageAdSize(imageWidth,imageHeight) //根据广告平台规则，传入用于请求的view的布局尺寸，单位dp
                    .setAdCount(adAdapter.getBiddingType()==1?1:adAdapter.getAdCount())//竞价模式只请求1条
                    .setBidNotify(true)
                    .build();
            // Requests need the SDK config; if it is not loaded yet, the same prepared slot is
            // issued later from the config callback instead of now.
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
            // Any throwable during setup is reported to the listener as a load failure instead of
            // propagating to the caller.
            if(adListener!=null){
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage());
                adListener.onNativeAdFailToLoad(error);
            }
        }
    }

    private void loadAd(final Context context,final String slotId, GMAdSlotDraw adSlot){
        // Each load destroys the previous unified ad object before replacing it.
        if(mGMUnifiedDrawAd!=null){
            mGMUnifiedDrawAd.destroy();
        }
        mGMUnifiedDrawAd = new GMUnifiedDrawAd(context, slotId);
        mGMUnifiedDrawAd.loadAd(adSlot, new GMDrawAdLoadCallback() {
            @Override
            public void onAdLoadSuccess(List<GMDrawAd> list) {
                // A successful callback with no ads is still reported as a failure.
                if(list==null||list.isEmpty()){
                    if(adListener!=null){
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"list is null or size be 0");
                        adListener.onNativeAdFailToLoad(error);
                    }
                    return;
                }
                WMLogUtil.d(WMLogUtil.TAG,"-----------onAdLoaded---------"+list.size());
                // Only express ads are kept; if none of the returned ads is express, the list
                // stays empty and the failure branch below runs.
                for (int i=0;i<list.size();i++){
                    GMDrawAd ad = list.get(i);
                    if(ad.isExpressAd()){
                        GroExpressDrawAdData data = new GroExpressDrawAdData(ad,adAdapter);
                        nativeAdDataList.add(data);
                    }
                }
                //物料加载成功回调
                if(nativeAdDataList!=null&&!nativeAdDataList.isEmpty()){
                    // One price for the whole batch, read from the unified ad rather than from
                    // each item and passed on as a string.
                    String eCpm =  String.valueOf(GroAdapterPrice.getGMNativeAndSplashAdPrice(mGMUnifiedDrawAd));
                    if(adListener!=null)
                        adListener.onNativeAdLoadSuccess(nativeAdDataList,eCpm);
                }else {
                    if(adListener!=null){
                        WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"nativeAdDataList is null or size be 0");
                        adListener.onNativeAdFailToLoad(error);
                    }
                }

            }

            // SDK errors are forwarded with their own code and message.
            @Override
            public void onAdLoadFail(AdError adError) {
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
        // True once the load callback has collected at least one express ad.
        return nativeAdDataList.size()>0;
    }

    @Override
    public void destroy() {
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        // The list is cleared only when a unified ad exists; a destroy before any request only
        // unregisters the callback.
        if(mGMUnifiedDrawAd!=null){
            mGMUnifiedDrawAd.destroy();
            mGMUnifiedDrawAd = null;
            nativeAdDataList.clear();
        }
    }

    public int px2dip(Context context, float pxValue) {
        // Rounds to the nearest dp: 1080 px at density 2.75 gives 392.7 + 0.5 = 393.2, truncated
        // to 393. A density of zero or less is treated as 1.
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获取设备的实际宽高
     * 此宽高是包含状态栏的
     */
    private DisplayMetrics getRealMetrics(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        Display display = windowManager.getDefaultDisplay();

        // From API 17 getRealMetrics is called directly. Older versions look it up by reflection;
        // if that throws, the error is logged and the metrics keep their default values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            display.getRealMetrics(displayMetrics);

        } else {
            try {
                Class c = Class.forName("android.view.Display");

                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);

                method.invoke(display, displayMetrics);

            } catch (Exception e) {
                SigmobLog.e(e.getMessage());
            }

        }

        return displayMetrics;

    }

}

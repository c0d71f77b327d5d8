/*
 * Adapts a mediation splash ad, its view and a container to the IWMSplashEyeAd interface. show
 * stores the listener and passes the splash view to its animation-start callback. getSuggestedSize
 * converts the ad's minimum window size from dp to px, and onFinished asks the ad to show its
 * click-eye view in the stored container. destroy detaches the view and drops the references,
 * after which onFinished does nothing and getSplashView returns null.
 */
package com.velrilio.gromore;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashEyeAdListener;

public class GroSplashEyeAd implements IWMSplashEyeAd {
    protected WMSplashEyeAdListener mSplashEyeAdListener;
    private View splashView;
    private GMSplashAd splashAD;
    private ViewGroup viewGroup;

    public GroSplashEyeAd(GMSplashAd splashAD, View splashView, ViewGroup viewGroup){
        this.splashAD = splashAD;
        this.splashView = splashView;
        this.viewGroup = viewGroup;
    }

    public WMSplashEyeAdListener getSplashEyeAdListener(){
        return mSplashEyeAdListener;
    }
    @Override
    public void show(Context context, Rect rect, WMSplashEyeAdListener listener) {
        try {
            // The listener is kept so getSplashEyeAdListener can return it later; destroy clears
            // it.
            mSplashEyeAdListener = listener;
            if(listener!=null){
                listener.onAnimationStart(splashView);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public int[] getSuggestedSize(Context context) {
        // Returns null when the ad or context is missing or the SDK gives fewer than two values;
        // otherwise both sizes go through dp2px, e.g. [100,160] dp at density 2.75 becomes 275x440
        // px.
        if(splashAD!=null&&context!=null){
            int[] splashWidthAndHeight = splashAD.getMinWindowSize();
            if(splashWidthAndHeight!=null&&splashWidthAndHeight.length>=2){
                int mWidth = dp2px(context,splashWidthAndHeight[0]);
                int mHeight = dp2px(context,splashWidthAndHeight[1]);
                return new int[]{mWidth,mHeight};
            }
        }

        return null;
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dp2px(Context context, float dpValue) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onFinished() {
        if(splashAD!=null){
            splashAD.showSplashClickEyeView(viewGroup);
        }
    }

    @Override
    public void destroy() {
        try {
            mSplashEyeAdListener = null;
            if (splashView != null){
                // The view is removed from its current parent before the reference is dropped, so
                // it leaves the layout even if the container is still in use.
                if(splashView.getParent()!=null){
                    ((ViewGroup)splashView.getParent()).removeView(splashView);
                }
                splashView = null;
            }
            splashAD = null;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}

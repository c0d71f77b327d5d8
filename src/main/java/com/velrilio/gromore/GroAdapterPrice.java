/*
 * Reads the highest network price behind a GroMore ad object by walking its private fields through
 * reflection. Each public method takes an ad object and reads its field b. The banner method also
 * reads field f of that result. The object reached this way goes to one of the two private
 * helpers, once for list field o and once for list field p; each helper returns the top-priced
 * entry of its list. The two prices are parsed as doubles and the larger one is returned. A null
 * ad, an empty result and every exception all end in 0, so 0 means either no price or a failed
 * lookup.
 */
package com.velrilio.gromore;

import android.util.Log;

import com.bytedance.msdk.base.TTBaseAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * @brief 通过反射读取 GroMore 内部广告列表中的最高 ADN 价格。
 */
public class GroAdapterPrice {

    /**
     * Tag for the debug lines the helpers write with each list's field name and size.
     */
    private static String TAG = GroAdapterPrice.class.getSimpleName();

    /**
     * 返回 Banner 广告的最高 ADN 价格    { 广告对象 }
     * @param gmBannerAd
     * @return 参数为空或读取失败时返回 0
     */
    public static double getGMBannerAdPrice(Object gmBannerAd) {
        // A null ad returns 0 before any reflection runs.
        if (gmBannerAd == null) {
            return 0;
        }

        try {
            // getDeclaredField only searches the runtime class itself, not its parents, so b must
            // be declared directly on the concrete class; otherwise NoSuchFieldException reaches
            // the catch and 0 is returned.
            Field bField = gmBannerAd.getClass().getDeclaredField("b");
            if (!bField.isAccessible()) {
                // Private fields must be opened first, or Field.get throws IllegalAccessException.
                bField.setAccessible(true);
            }

            Object gmBannerLoadManager = bField.get(gmBannerAd);

            // Only the banner path goes one level deeper: the object held in b is read again for
            // its own field f, and that second object is what the helper searches.
            Field fField = gmBannerLoadManager.getClass().getDeclaredField("f");
            if (!fField.isAccessible()) {
                fField.setAccessible(true);
            }

            Object expressAdManager = fField.get(gmBannerLoadManager);


            double onlineAdnCPM = 0;
            double backUpAdnCPM = 0;

            // Both lists are read from the same object; a helper returns null when its list is
            // null, empty or unreadable, and that price then stays 0.
            TTBaseAd cardOnlineTTBaseAd = getSBNTTBaseAd("o", expressAdManager);
            TTBaseAd cardBackupTTBaseAd = getSBNTTBaseAd("p", expressAdManager);

            if (cardOnlineTTBaseAd != null && cardOnlineTTBaseAd.getNetWorkPlatFormCpm() != null) {
                // parseDouble throws on a non-numeric string, which jumps to the catch and returns
                // 0 even if the other list had a usable price.
                onlineAdnCPM = Double.parseDouble(cardOnlineTTBaseAd.getNetWorkPlatFormCpm());
            }

            if (cardBackupTTBaseAd != null && cardBackupTTBaseAd.getNetWorkPlatFormCpm() != null) {
                backUpAdnCPM = Double.parseDouble(cardBackupTTBaseAd.getNetWorkPlatFormCpm());
            }
            // Example: o yields 12.5 and p yields 8.0, so 12.5 is returned; on a tie the p value
            // is returned, which is the same number.
            return backUpAdnCPM >= onlineAdnCPM ? backUpAdnCPM : onlineAdnCPM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回信息流/开屏广告的最高 ADN 价格    { 广告对象 }
     * @param gmNativeExpressAd
     * @return 参数为空或读取失败时返回 0
     */
    public static double getGMNativeAndSplashAdPrice(Object gmNativeExpressAd) {
        if (gmNativeExpressAd == null) {
            return 0;
        }

        try {
            // Unlike the banner path, the object held in b is searched directly, with no f step.
            Field bField = gmNativeExpressAd.getClass().getDeclaredField("b");
            if (!bField.isAccessible()) {
                bField.setAccessible(true);
            }

            Object gmNativeLoadManager = bField.get(gmNativeExpressAd);

            double onlineAdnCPM = 0;
            double backUpAdnCPM = 0;

            TTBaseAd cardOnlineTTBaseAd = getSBNTTBaseAd("o", gmNativeLoadManager);
            TTBaseAd cardBackupTTBaseAd = getSBNTTBaseAd("p", gmNativeLoadManager);

            if (cardOnlineTTBaseAd != null && cardOnlineTTBaseAd.getNetWorkPlatFormCpm() != null) {
                onlineAdnCPM = Double.parseDouble(cardOnlineTTBaseAd.getNetWorkPlatFormCpm());
            }

            if (cardBackupTTBaseAd != null && cardBackupTTBaseAd.getNetWorkPlatFormCpm() != null) {
                backUpAdnCPM = Double.parseDouble(cardBackupTTBaseAd.getNetWorkPlatFormCpm());
            }
            return backUpAdnCPM >= onlineAdnCPM ? backUpAdnCPM : onlineAdnCPM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回视频广告的最高 ADN 价格   { 广告对象 }
     * @param gmVideoAd
     * @return 参数为空或读取失败时返回 0
     */
    public static double getGMVideoPrice(Object gmVideoAd) {
        if (gmVideoAd == null) {
            return 0;
        }

        try {
            Field bField = gmVideoAd.getClass().getDeclaredField("b");
            if (!bField.isAccessible()) {
                bField.setAccessible(true);
            }

            Object gmVideoLoadManager = bField.get(gmVideoAd);


            double onlineAdnCPM = 0;
            double backUpAdnCPM = 0;

            // Video uses getTTBaseAd, which looks for o and p one superclass higher than
            // getSBNTTBaseAd does.
            TTBaseAd cardOnlineTTBaseAd = getTTBaseAd("o", gmVideoLoadManager);
            TTBaseAd cardBackupTTBaseAd = getTTBaseAd("p", gmVideoLoadManager);

            if (cardOnlineTTBaseAd != null && cardOnlineTTBaseAd.getNetWorkPlatFormCpm() != null) {
                onlineAdnCPM = Double.parseDouble(cardOnlineTTBaseAd.getNetWorkPlatFormCpm());
            }

            if (cardBackupTTBaseAd != null && cardBackupTTBaseAd.getNetWorkPlatFormCpm() != null) {
                backUpAdnCPM = Double.parseDouble(cardBackupTTBaseAd.getNetWorkPlatFormCpm());
            }
            return backUpAdnCPM >= onlineAdnCPM ? backUpAdnCPM : onlineAdnCPM;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param type 广告列表字段名（o 或 p）
     * @param sBNGMAdManager
     * @return cpm 最高的广告，没有时返回 null
     */
    private static TTBaseAd getSBNTTBaseAd(String type, Object sBNGMAdManager) {
        try {
            // Climbs exactly four superclass levels from the runtime class and looks up the field
            // only there. A shorter chain makes getSuperclass return null and throw on the next
            // call; a field declared elsewhere throws NoSuchFieldException. Both end in null.
            Field oField = sBNGMAdManager.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(type);


            if (!oField.isAccessible()) {
                oField.setAccessible(true);
            }

            // The cast is unchecked, so elements are only checked as TTBaseAd when the comparator
            // reads them.
            List<TTBaseAd> oList = (List<TTBaseAd>) oField.get(sBNGMAdManager);

            if (oList != null && !oList.isEmpty()) {
                Log.d(TAG, type + "-------------------" + oList.size());
                // Sorting a copy leaves the list held by the ad object in its order.
                List<TTBaseAd> list = new ArrayList<>(oList);
                Collections.sort(list, new Comparator<TTBaseAd>() {
                    @Override
                    public int compare(TTBaseAd o1, TTBaseAd o2) {
                        // o2 is compared before o1, which sorts in descending order. Example:
                        // prices "3.2", "7.5" and "1.0" sort to 7.5, 3.2, 1.0, and the 7.5 entry
                        // is returned. A null or non-numeric price in a list of two or more
                        // throws, and the whole lookup returns null.
                        return Double.compare(Double.parseDouble(o2.getNetWorkPlatFormCpm()), Double.parseDouble(o1.getNetWorkPlatFormCpm()));
                    }
                });
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param type 广告列表字段名（o 或 p）
     * @param tTBaseAdContainer
     * @return cpm 最高的广告，没有时返回 null
     */
    private static TTBaseAd getTTBaseAd(String type, Object tTBaseAdContainer) {
        try {
            // Same steps as getSBNTTBaseAd, but the field is looked up five superclass levels
            // above the runtime class.
            Field oField = tTBaseAdContainer.getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(type);

            if (!oField.isAccessible()) {
                oField.setAccessible(true);
            }

            List<TTBaseAd> oList = (List<TTBaseAd>) oField.get(tTBaseAdContainer);
            if (oList != null && !oList.isEmpty()) {
                Log.d(TAG, type + "-------------------" + oList.size());
                List<TTBaseAd> list = new ArrayList<>(oList);
                Collections.sort(list, new Comparator<TTBaseAd>() {
                    @Override
                    public int compare(TTBaseAd o1, TTBaseAd o2) {
                        return Double.compare(Double.parseDouble(o2.getNetWorkPlatFormCpm()), Double.parseDouble(o1.getNetWorkPlatFormCpm()));
                    }
                });
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Plain data holder filled by AdxAdNativeSDK; imageUrl keeps one path per image, in the ad's
 * order.
 */
package com.valretix.adutil.parser;

import java.util.List;

/**
 * 交易所的一条原生广告；图片为已缓存到本地的文件路径
 */
public class NativeAdBeanPro {
    public String adId;
    public String title;
    public String desc;
    public String iconUrl;
    public List<String> imageUrl;
    public int score;
    public String actionText;
}

/*
 * Registers the Toutiao adapter classes for seven ad types, Video, Banner, Splash, NativeV2,
 * Interstitial, Template and Feed, and copies one type's entries into a caller's map. The static
 * block fills sPlatform once when the class initializes; injectTo then reads the chosen list and
 * writes each key and class name pair. Keys all begin with "Toutiao", so entries from other
 * factories in a shared map stay untouched. getCheckerClassName returns a fixed class name.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoChannelFactory {

  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("Toutiao_V2","com.valretix.room.toutiao.platform.video.ToutiaoVideoV2"));
    VideoList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.video.ToutiaoVideo"));
    sPlatform.put("Video",VideoList);
    List BannerList = new ArrayList();
    BannerList.add(new ChannelInfo("Toutiao_V2","com.valretix.room.toutiao.platform.banner.Toutiao2Banner"));
    BannerList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.banner.ToutiaoBanner"));
    sPlatform.put("Banner",BannerList);
    List SplashList = new ArrayList();
    SplashList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.splash.ToutiaoSplash"));
    sPlatform.put("Splash",SplashList);
    List NativeV2List = new ArrayList();
    NativeV2List.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.nativead.FixedToutiaoNativeAd"));
    sPlatform.put("NativeV2",NativeV2List);
    List InterstitialList = new ArrayList();
    InterstitialList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.interstitial.ToutiaoInterstitial"));
    InterstitialList.add(new ChannelInfo("Toutiao_CY_V2","com.valretix.room.toutiao.platform.interstitial.Toutiao_CY_V2Interstitial"));
    // "Toutiao_CY" and "Toutiao-CY", and likewise "Toutiao_CY_V2" and "Toutiao-CY_V2", differ only
    // by separator and select different classes, so each spelling is its own key in toMap.
    InterstitialList.add(new ChannelInfo("Toutiao-CY","com.valretix.room.toutiao.platform.interstitial.ToutiaoVideoInterstitial"));
    InterstitialList.add(new ChannelInfo("Toutiao-CY_V2","com.valretix.room.toutiao.platform.interstitial.ToutiaoVideoV2Interstitial"));
    InterstitialList.add(new ChannelInfo("Toutiao_V2","com.valretix.room.toutiao.platform.interstitial.Toutiao2Interstitial"));
    InterstitialList.add(new ChannelInfo("Toutiao_CY","com.valretix.room.toutiao.platform.interstitial.Toutiao_CYInterstitial"));
    sPlatform.put("Interstitial",InterstitialList);
    List TemplateList = new ArrayList();
    TemplateList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.nativead.ExpressTTNativeAd"));
    // "Toutiao_V2" also appears under Feed with another class; which one lands in toMap depends
    // only on the channelType passed to injectTo.
    TemplateList.add(new ChannelInfo("Toutiao_V2","com.valretix.room.toutiao.platform.nativead.TTDrawExpress"));
    sPlatform.put("Template",TemplateList);
    List FeedList = new ArrayList();
    FeedList.add(new ChannelInfo("Toutiao_V2","com.valretix.room.toutiao.platform.feed.TTDrawFeed"));
    FeedList.add(new ChannelInfo("Toutiao_V3","com.valretix.room.toutiao.platform.feed.TTExpressDrawFeed"));
    FeedList.add(new ChannelInfo("Toutiao","com.valretix.room.toutiao.platform.feed.TTFeedAdAdapter"));
    sPlatform.put("Feed",FeedList);
  }

  /**
   * A null toMap or an unregistered type returns silently. Otherwise existing values under the
   * same keys in toMap are replaced.
   */
  public static void injectTo(String channelType, Map toMap){
    if(toMap == null){
      return;
    }
    // For "Feed" the loop writes three entries: Toutiao_V2 to TTDrawFeed, Toutiao_V3 to
    // TTExpressDrawFeed and Toutiao to TTFeedAdAdapter. Any list that is not an ArrayList would
    // make this cast throw.
    List channel = (ArrayList)(sPlatform.get(channelType));
    if(channel == null){
      return;
    }
    for(Object c : channel){
      ChannelInfo info = (ChannelInfo)c;
      toMap.put(info.getKey(),info.getQualifiedClassName());
    }
  }

  public static String getCheckerClassName(){
    return "com.valretix.room.toutiao.check.ToutiaoChecker";
  }
}

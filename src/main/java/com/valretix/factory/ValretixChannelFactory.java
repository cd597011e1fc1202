/*
 * Registers the Valretix adapter classes for each ad type and copies one type's entries into a
 * caller's map. The table is built once in the static block at class initialization and is only
 * read afterwards by injectTo. Video, Splash and Interstitial carry two keys, so injecting one of
 * them writes two entries, while Banner, NativeV2 and Template write one. Unlike the other
 * factories, getCheckerClassName supplies no class name here.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValretixChannelFactory {

  /**
   * Every type has an entry keyed "Valretix"; the template ("YS") adapters add one keyed
   * "Valretix_YS".
   */
  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.video.ValretixVideo"));
    VideoList.add(new ChannelInfo("Valretix_YS","com.valretix.room.valretix.platform.videonative.Valretix_YSVideo"));
    sPlatform.put("Video",VideoList);
    List BannerList = new ArrayList();
    BannerList.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.banner.AdxBannerAd"));
    sPlatform.put("Banner",BannerList);
    List SplashList = new ArrayList();
    SplashList.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.splash.ValretixSplash"));
    SplashList.add(new ChannelInfo("Valretix_YS","com.valretix.room.valretix.platform.splash.Valretix_YSSplash"));
    sPlatform.put("Splash",SplashList);
    List InterstitialList = new ArrayList();
    InterstitialList.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.interstitial.ValretixInterstitial"));
    InterstitialList.add(new ChannelInfo("Valretix_YS","com.valretix.room.valretix.platform.interstitial.Valretix_YSInterstitial"));
    sPlatform.put("Interstitial",InterstitialList);
    List NativeV2List = new ArrayList();
    NativeV2List.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.natived.MGFixedNativeAd"));
    sPlatform.put("NativeV2",NativeV2List);
    List TemplateList = new ArrayList();
    TemplateList.add(new ChannelInfo("Valretix","com.valretix.room.valretix.platform.express.MGExpressNativeAd"));
    sPlatform.put("Template",TemplateList);
  }

  /**
   * A null toMap or an unregistered type returns without change. Otherwise an existing "Valretix"
   * value in toMap is replaced.
   */
  public static void injectTo(String channelType, Map toMap){
    if(toMap == null){
      return;
    }
    // There is no "Feed" list, so injectTo("Feed", map) stops at the check below; for "Splash" the
    // loop writes Valretix to ValretixSplash and Valretix_YS to Valretix_YSSplash.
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
    return "";
  }
}

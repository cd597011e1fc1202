/*
 * Maps ad types to the GDT adapter classes that can serve them, each under a channel key such as
 * "GDT" or "GDT_V2". The static block fills the private sPlatform table once, when the class
 * initializes, and injectTo afterwards only reads it, copying one type's list into a map the
 * caller supplies. Every key here begins with "GDT", so callers can run this factory's injectTo
 * and its siblings' on the same map without one factory overwriting another's entries.
 * getCheckerClassName separately returns one fixed class name.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTChannelFactory {

  /**
   * Raw map from a type name such as "Video" or "Banner" to an ArrayList of ChannelInfo; injectTo
   * casts at both levels, so every value must be an ArrayList and every element a ChannelInfo, or
   * a ClassCastException follows.
   */
  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("GDT_V2","com.valretix.room.gdt.platform.video.GDTExpressVideo"));
    VideoList.add(new ChannelInfo("GDT","com.valretix.room.gdt.platform.video.GDTVideo"));
    sPlatform.put("Video",VideoList);
    List BannerList = new ArrayList();
    // "GDT_V2" and "GDT_New" resolve to the same banner class here, just as "GDT_V2" and "GDT" do
    // under Interstitial, so either key in the caller's map yields the same adapter.
    BannerList.add(new ChannelInfo("GDT_V2","com.valretix.room.gdt.platform.banner.GDT2Banner"));
    BannerList.add(new ChannelInfo("GDT_New","com.valretix.room.gdt.platform.banner.GDT2Banner"));
    sPlatform.put("Banner",BannerList);
    List SplashList = new ArrayList();
    SplashList.add(new ChannelInfo("GDT","com.valretix.room.gdt.platform.splash.GDTSplash"));
    sPlatform.put("Splash",SplashList);
    List NativeV2List = new ArrayList();
    NativeV2List.add(new ChannelInfo("GDT","com.valretix.room.gdt.platform.nativead.FixedGDTNativeAd"));
    NativeV2List.add(new ChannelInfo("GDT_V2","com.valretix.room.gdt.platform.nativead.FixedGDTNativeAdV2"));
    sPlatform.put("NativeV2",NativeV2List);
    List InterstitialList = new ArrayList();
    InterstitialList.add(new ChannelInfo("GDT_V2","com.valretix.room.gdt.platform.interstitial.GDT2Interstitial"));
    InterstitialList.add(new ChannelInfo("GDT","com.valretix.room.gdt.platform.interstitial.GDT2Interstitial"));
    InterstitialList.add(new ChannelInfo("GDT_CY","com.valretix.room.gdt.platform.interstitial.GDT_CYInterstitial"));
    sPlatform.put("Interstitial",InterstitialList);
    List TemplateList = new ArrayList();
    TemplateList.add(new ChannelInfo("GDT_V3","com.valretix.room.gdt.platform.nativead.ExpressGDTNativeAdV3"));
    TemplateList.add(new ChannelInfo("GDT_V2","com.valretix.room.gdt.platform.nativead.ExpressGDTNativeAdV2"));
    TemplateList.add(new ChannelInfo("GDT","com.valretix.room.gdt.platform.nativead.ExpressGDTNativeAd"));
    sPlatform.put("Template",TemplateList);
  }

  /**
   * Adds every entry for channelType to toMap, replacing any value already under the same key. A
   * null toMap, or a type with no list, leaves it untouched.
   */
  public static void injectTo(String channelType, Map toMap){
    if(toMap == null){
      return;
    }
    // The lookup is case-sensitive, so "video" finds nothing; HashMap.get with a null channelType
    // also returns null, and both cases end at the check below.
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
    return "com.valretix.room.gdt.check.GDTChecker";
  }
}

/*
 * Registers the Kuaishou adapter classes for each ad type and copies one type's entries into a
 * caller's map on request. The static block builds the table once at class initialization;
 * injectTo only reads it, so repeated calls for one type write the same pairs. No "Banner" list
 * exists, so injectTo("Banner", map) leaves the map unchanged. Every key starts with "Kuaishou",
 * keeping these entries apart from other factories' keys in a shared map.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaishouChannelFactory {

  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("Kuaishou_V2","com.valretix.room.kuaishou.platform.video.KuaiShouVideoV2"));
    VideoList.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.video.KuaiShouVideo"));
    sPlatform.put("Video",VideoList);
    List SplashList = new ArrayList();
    SplashList.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.splash.KuaiShouSplash"));
    sPlatform.put("Splash",SplashList);
    List InterstitialList = new ArrayList();
    InterstitialList.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.interstitial.KuaiShouIntestitial"));
    InterstitialList.add(new ChannelInfo("Kuaishou_CY_V2","com.valretix.room.kuaishou.platform.interstitial.KuaiShou_CYInterstitialV2"));
    InterstitialList.add(new ChannelInfo("Kuaishou_CY","com.valretix.room.kuaishou.platform.interstitial.KuaiShou_CYInterstitial"));
    sPlatform.put("Interstitial",InterstitialList);
    List TemplateList = new ArrayList();
    TemplateList.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.natived.KuaiShouTemplateAd"));
    sPlatform.put("Template",TemplateList);
    List NativeV2List = new ArrayList();
    NativeV2List.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.natived.KuaiShouNativeV2"));
    sPlatform.put("NativeV2",NativeV2List);
    List FeedList = new ArrayList();
    FeedList.add(new ChannelInfo("Kuaishou","com.valretix.room.kuaishou.platform.feed.KuaiShouFeed"));
    sPlatform.put("Feed",FeedList);
  }

  /**
   * Keys within any one list are distinct, so the loop order does not change the result; for
   * "Video", toMap gains Kuaishou_V2 mapped to KuaiShouVideoV2 and Kuaishou mapped to
   * KuaiShouVideo. A null toMap or an unregistered type returns before anything is written, and an
   * existing value under the same key is replaced.
   */
  public static void injectTo(String channelType, Map toMap){
    if(toMap == null){
      return;
    }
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
    return "com.valretix.room.kuaishou.check.KuaiShouCheck";
  }
}

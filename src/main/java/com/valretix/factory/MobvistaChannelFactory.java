/*
 * Registers the Mobvista adapter classes for each ad type and copies a chosen type's entries into
 * a caller's map. The static block fills sPlatform once at class initialization and injectTo only
 * reads it, casting each list and element back from the raw map. Most types carry the single key
 * "Mobvista"; only Interstitial adds more. No "NativeV2" list is registered, so asking for it
 * leaves the map as it was.
 */
package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaChannelFactory {

  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.video.MintegralVideo"));
    sPlatform.put("Video",VideoList);
    List BannerList = new ArrayList();
    BannerList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.banner.MintegralBannerAdapter"));
    sPlatform.put("Banner",BannerList);
    List SplashList = new ArrayList();
    SplashList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.splash.MTGSplash"));
    sPlatform.put("Splash",SplashList);
    List InterstitialList = new ArrayList();
    InterstitialList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.interstitial.MintegralInterstitial"));
    InterstitialList.add(new ChannelInfo("Mobvista_CY","com.valretix.room.mobvista.platform.interstitial.Mintegral_CYInterstitial"));
    // "Mobvista_CY" and "Mobvista-CY" differ only in the separator and select different classes,
    // so a caller must use the exact spelling to get the intended adapter.
    InterstitialList.add(new ChannelInfo("Mobvista-CY","com.valretix.room.mobvista.platform.interstitial.MintegralVideoInterstitial"));
    sPlatform.put("Interstitial",InterstitialList);
    List TemplateList = new ArrayList();
    TemplateList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.nativead.ExpressMintegralNativeAdAdapter"));
    sPlatform.put("Template",TemplateList);
    // Among these factories, only Mobvista, Toutiao and Kuaishou register a "Feed" type.
    List FeedList = new ArrayList();
    FeedList.add(new ChannelInfo("Mobvista","com.valretix.room.mobvista.platform.feed.MTGFeedAdAdapter"));
    sPlatform.put("Feed",FeedList);
  }

  /**
   * Writes key to qualified class name for each entry of channelType. A null toMap or an unknown
   * type is a no-op.
   */
  public static void injectTo(String channelType, Map toMap){
    if(toMap == null){
      return;
    }
    // The cast needs each stored value to be an ArrayList; for "Interstitial" the loop then writes
    // three entries, one for each key above.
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
    return "com.valretix.room.mobvista.check.MobvistaChecker";
  }
}

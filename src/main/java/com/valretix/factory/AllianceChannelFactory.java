package com.valretix.factory;

import com.valretix.plugins.bean.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllianceChannelFactory {

  private static final Map sPlatform = new HashMap<>();

  static {
    List VideoList = new ArrayList();
    VideoList.add(new ChannelInfo("Alliance","com.valretix.room.alliance.platform.video.AAV"));
    sPlatform.put("Video",VideoList);
  }

  /**
   * Copies the entries registered for channelType into toMap as key to class name. A null map or
   * an unknown type does nothing, and existing keys are overwritten.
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
    return "com.valretix.room.alliance.check.AllianceChecker";
  }
}

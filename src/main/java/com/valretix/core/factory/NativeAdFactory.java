/*
 * Factory for self-rendered native platforms, looked up in the base factory registry under
 * AD_TYPE_FIXED_NATIVE. It adds no extra platform mappings and reports the type "NativeV2".
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;

import java.util.HashMap;

/**
 * @Description:    自渲染类型的工厂类
 */
public class NativeAdFactory extends BasePlatformFactory<AbstractFixedNativePlatform> {
    
    public static NativeAdFactory getInstance() {
        // The cast throws ClassCastException unless the registry holds a NativeAdFactory under
        // that key.
        return (NativeAdFactory) getInstance(AdData.AD_TYPE_FIXED_NATIVE);
    }
    
    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {
        
    }

    @Override
    public String televisionType() {
        return "NativeV2";
    }

}

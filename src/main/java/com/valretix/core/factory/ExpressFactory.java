/*
 * Factory for template-rendered native platforms, looked up in the base factory registry under
 * AD_TYPE_EXPRESS_NATIVE. It adds no extra platform mappings and reports the type "Template".
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;

import java.util.HashMap;

/**
 * @Description:    模板渲染广告位的工厂类
 */
public class ExpressFactory extends BasePlatformFactory<AbstractExpressNativePlatform> {

    public static ExpressFactory getInstance() {
        // The cast throws ClassCastException unless the registry holds an ExpressFactory under
        // that key.
        return (ExpressFactory) getInstance(AdData.AD_TYPE_EXPRESS_NATIVE);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Template";
    }
}

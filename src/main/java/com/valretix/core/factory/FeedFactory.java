/*
 * Feed ad factory: getInstance casts the shared instance the base creates for AD_TYPE_FEED_AD,
 * "Feed" is the type name handed to each channel table, and no special platforms are added.
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.HashMap;

/**
 * @Description:    信息流广告的工厂类
 */
public class FeedFactory extends BasePlatformFactory<BaseFeedAdAdapter> {

    public static FeedFactory getInstance() {
        return (FeedFactory) getInstance(AdData.AD_TYPE_FEED_AD);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Feed";
    }
}

package com.valretix.room.valretix.platform.banner;

import static org.junit.Assert.assertEquals;

import com.valretix.platform.banner.BaseBannerPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exchange banner's refresh interval: the config's milliseconds in whole seconds, within 5..120.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxBannerAdTest {

    @Test
    public void intervalIsWholeSecondsWithinFiveToOneHundredTwenty() {
        assertEquals(5, interval(2500));
        assertEquals(5, interval(5000));
        assertEquals(30, interval(30999));
        assertEquals(120, interval(120000));
        assertEquals(120, interval(300000));
    }

    private static int interval(int ms) {
        AdxBannerAd ad = new AdxBannerAd();
        ad.setExtraParams(BaseBannerPlatform.ExtraParams.from("{\"interval\":" + ms + "}"));
        return ad.getRealInterval();
    }
}

/*
 * Express ad tests for the Mintegral adapter. One test loads express_mtg, puts the first ad on the
 * page, renders it, and taps a text view, the media view and the close button. Another checks
 * which template view class the factory returns for each type.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.Button;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.room.mobvista.platform.nativead.DefaultMintegralNativeView;
import com.valretix.room.mobvista.platform.nativead.ExpressNativeViewFactory;
import com.valretix.room.mobvista.platform.nativead.MintegralCoreImageNativeView;
import com.valretix.room.mobvista.platform.nativead.MintegralUTextBImageNativeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * Express (template) ads through the Mintegral adapter, from MGAds: the SDK's campaigns drawn into
 * the SDK's own template views.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the load first: a test that loads nothing leaves the config's answer unhandled
public class MintegralExpressTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("mintegral-express.json");
    }

    @Test
    public void campaignRendersIntoItsTemplateAndReportsClicksAndClose() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_mtg", recorder).load();
        // Waits until the loaded ads have arrived; three are expected.
        SdkRule.await(() -> recorder.ads.size() > 0);
        ExpressNativeAdData ad = recorder.ads.get(0);
        // The ad view is placed on the page before render.
        View view = GdtExpressTest.addToPage(ad);
        ad.render();
        SdkRule.await(() -> recorder.has("onShow"));
        ArrayList<View> titles = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        // Exactly one must match.
        view.findViewsWithText(titles, "Mintegral ad 1", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        View title = titles.get(0);

        // A tap on a text view goes through the SDK, one on the media view through the template.
        title.performClick();
        SdkRule.find(SdkRule.activity, MTGMediaView.class).performClick();
        // Four calls means onLoaded 3, onShow and both clicks.
        SdkRule.await(() -> recorder.calls.size() == 4);
        // The first Button in the activity's view tree is taken to be the close control.
        SdkRule.find(SdkRule.activity, Button.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 3", "onShow", "onClick", "onClick", "onClose"), recorder.calls);
        // Closing removes the ad view from its parent.
        assertNull(view.getParent());
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"adType\":11"));
    }

    @Test
    public void templateTypeChoosesTheView() {
        assertSame(DefaultMintegralNativeView.class,
                ExpressNativeViewFactory.createNativeView(SdkRule.activity, ExpressNativeViewFactory.TYPE_CORE_ICON_VIEW).getClass());
        assertSame(MintegralCoreImageNativeView.class,
                ExpressNativeViewFactory.createNativeView(SdkRule.activity, ExpressNativeViewFactory.TYPE_CORE_VIEW).getClass());
        assertSame(MintegralUTextBImageNativeView.class,
                ExpressNativeViewFactory.createNativeView(SdkRule.activity, ExpressNativeViewFactory.TYPE_UP_TEXT_BOTTOM_IMAGE).getClass());
        // Type 99 matches no named type and falls back to the default view.
        assertSame(DefaultMintegralNativeView.class,
                ExpressNativeViewFactory.createNativeView(SdkRule.activity, 99).getClass());
    }
}

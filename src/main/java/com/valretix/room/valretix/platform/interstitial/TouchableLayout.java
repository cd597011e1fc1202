/*
 * Records where the user lifts a finger inside an ad container. Every touch dispatched to the
 * layout is checked, and on a lift the raw screen coordinates are written to CacheManager under
 * the two public keys before normal dispatch continues.
 */
package com.valretix.room.valretix.platform.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valretix.core.cache.CacheManager;

/**
 * description ： 广告容器，手指抬起时把触摸坐标记录到缓存中
 */
public class TouchableLayout extends RelativeLayout {
    public static final String KEY_TOUCH_X = "Key_Touch_X";
    public static final String KEY_TOUCH_Y = "Key_Touch_Y";

    public TouchableLayout(Context context) {
        super(context);
    }

    public TouchableLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            Log.e("Touch", "Touch X : " + x + ", Y : " + y);
            CacheManager.get().put(KEY_TOUCH_X, x);
            CacheManager.get().put(KEY_TOUCH_Y, y);
        }
        // The event is always passed on, so recording never consumes touches or changes the
        // dispatch result.
        return super.dispatchTouchEvent(ev);
    }
}

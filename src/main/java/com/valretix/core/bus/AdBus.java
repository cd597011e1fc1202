/*
 * Fans each ad event out in a fixed order: every station sees it first, and then, if the event
 * carries a platform, an event with what 4 adds to that platform's impression count and the event
 * goes to the dispatcher registered under the platform's type. The post helpers reach the stations
 * and never a dispatcher. Until setUp runs, the station list is empty and events reach no station.
 */
package com.valretix.core.bus;

import com.valretix.core.bus.station.FloatWindowStation;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.platform.base.BasicPlatform;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告事件总线：每个事件先到各个站点，再按平台的广告类型交给对应的剧场
 */
public class AdBus {
    private static final AdBus sInstance = new AdBus();

    /**
     * Keyed by ad type in register but looked up with the platform's getPlatformType(); a second
     * register for the same type replaces the first.
     */
    private final Map<Integer, AdEventDispatcher> mDispatchers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so postToStations iterates a snapshot and a setUp running at the same time
     * cannot throw ConcurrentModificationException.
     */
    private final List<AdStation> mStations = new CopyOnWriteArrayList<>();

    public static AdBus getInstance() {
        return sInstance;
    }

    /**
     * The float window station looks up the checker module once, so the bus is set up after the
     * modules are registered.
     */
    public void setUp() {
        // Clearing first keeps a repeated setUp from adding the stations twice.
        mStations.clear();
        mStations.add(ReportStation.getInstance());
        mStations.add(new FloatWindowStation());
    }

    public void register(int adType, AdEventDispatcher dispatcher) {
        mDispatchers.put(adType, dispatcher);
    }

    public void onEvent(AdEvent event) {
        postToStations(event);
        BasicPlatform platform = event.getPlatform();
        // Events without a platform, like those from postFloatInfo, stop here after the stations
        // have seen them.
        if (platform == null) {
            return;
        }
        if (event.getWhat() == 4) {
            ShowLimitHelper.addImpression(platform);
        }
        AdEventDispatcher dispatcher = mDispatchers.get(platform.getPlatformType());
        if (dispatcher != null) {
            dispatcher.dispatchEvent(event);
        }
    }

    private void postToStations(AdEvent event) {
        for (AdStation station : mStations) {
            station.onArrival(event);
        }
    }

    public void postSimplyInfoToStation(BasicPlatform platform, int what, int code, String msg) {
        postToStations(AdEvent.obtain(platform, what).setCode(code).setMsg(msg));
    }

    public void postDebugInfo(BasicPlatform platform, String msg) {
        // The platform's type is carried in the code field.
        postSimplyInfoToStation(platform, 8196, platform.getPlatformType(), msg);
    }

    public void postFloatInfo(String ourBlockId, int adType, String msg) {
        postToStations(AdEvent.obtain(null, 8197).setCode(adType).setMsg(msg).setParams(ourBlockId));
    }
}

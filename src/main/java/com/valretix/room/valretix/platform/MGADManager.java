/*
 * Maps each delegate interface to the fully qualified name of its implementation class and builds
 * instances through reflection, so callers only ever hold the interface types. The static block
 * fills the map once when the class is initialised, and a holder class creates the single manager
 * lazily on the first getInstance call. Each factory method looks up the class name, finds the
 * public constructor whose parameter types match exactly, and invokes it. Any reflective failure
 * is printed and becomes a null return, which callers must check.
 */
package com.valretix.room.valretix.platform;

import android.app.Activity;

import com.valretix.adx.api.banner.BannerAdListener;
import com.valretix.adx.comm.pi.BVI;
import com.valretix.adx.comm.pi.NAI;
import com.valretix.room.valretix.platform.banner.BannerView;
import com.valretix.room.valretix.platform.natived.AdLoadListener;
import com.valretix.room.valretix.platform.natived.NativeAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the banner and native ad implementations by reflection.
 */

public class MGADManager {

    /**
     * Keyed by interface class; both factory methods depend on the two entries put by the static
     * block below.
     */
    private static Map<Class<?>, String> implClassNames = new HashMap<>();

    /**
     * The JVM initialises this holder only when getInstance first touches it, which gives lazy
     * creation that is thread-safe without locking.
     */
    private static final class MGADManagerInstance {
        private static final MGADManager INSTANCE = new MGADManager();
    }

    public static MGADManager getInstance() {
        return MGADManagerInstance.INSTANCE;
    }

    static {
        implClassNames.put(BVI.class, "com.valretix.room.valretix.platform.banner.BannerViewImpl");
        implClassNames.put(NAI.class, "com.valretix.room.valretix.platform.natived.data.NativeAdImpl");
    }

    public BVI getBannerViewDelegate(BannerView rootView, Activity activity, String appId, String posId,
                                     BannerAdListener listener) {
        try {
            Class<?> clazz = Class.forName(implClassNames.get(BVI.class));
            // getConstructor matches only a public constructor whose declared types equal these
            // classes exactly and in this order: BannerView, Activity, String, String,
            // BannerAdListener.
            Constructor<?> constructor = clazz
                    .getConstructor(BannerView.class, Activity.class, String.class, String.class, BannerAdListener.class);
            Object obj = constructor.newInstance(rootView, activity, appId, posId, listener);
            return (BVI) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // An exception thrown inside the implementation's own constructor arrives here
            // wrapped, so it also ends in a null result.
            e.printStackTrace();
        }
        return null;
    }

    public NAI getNativeAdDelegate(NativeAd nativeAd, Activity activity, Map params, AdLoadListener listener) {
        try {
            Class<?> clazz = Class.forName(implClassNames.get(NAI.class));
            // The same exact-match rule applies here, so the third parameter must be declared as a
            // raw Map.
            Constructor<?> constructor = clazz
                    .getConstructor(NativeAd.class, Activity.class, Map.class, AdLoadListener.class);
            Object obj = constructor.newInstance(nativeAd, activity, params, listener);
            return (NAI) obj;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

}

/*
 * Keeps one process-wide SharedPreferences store and routes every static read, write and delete
 * through it. The store is opened by the first getInstance call that has a non-null context. Until
 * then, writes are skipped and reads return null or 0. Each write uses commit, so it is saved
 * synchronously on the calling thread.
 */
package com.valretix.commom.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p/>
 * @brief SharedPreferences工具类
 */

public final class PrefUtil {
    private static final String TAG = "ValretixAds_PrefUtil";
    /**
     * Shared by every method and never reset once set, so the class stays bound to a single
     * preferences file for the life of the process.
     */
    private static SharedPreferences sInstance;

    /**
     * Only the first call with a non-null context opens a file. Later calls return that same store
     * whatever spName they pass. The second null check inside the lock stops two racing first
     * calls from both opening a file.
     */
    public static SharedPreferences getInstance(Context context, String spName) {
        if (sInstance == null && context != null) {
            synchronized (SharedPreferences.class) {
                if (sInstance == null) {
                    sInstance = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                }
            }
        }
        return sInstance;
    }

    public static void print() {
        if (sInstance != null) {
            LogUtil.d(TAG, sInstance.getAll().toString());
        }
    }

    public static void putString(String key, String value) {
        if (sInstance != null) {
            sInstance.edit().putString(key, value).commit();
        }
    }

    /**
     * Here, and in the getLong and getInt overloads that take a default, the default applies only
     * after a store exists; before that the result is null or 0.
     */
    public static String getString(String key, String pDefValue) {
        String result = null;
        if (sInstance != null) {
            result = sInstance.getString(key, pDefValue);
        }
        return result;
    }
    
    public static String getString(String key) {
        String result = null;
        if (sInstance != null) {
            result = sInstance.getString(key, null);
        }
        return result;
    }

    public static void putLong(String key, long value) {
        if (sInstance != null) {
            sInstance.edit().putLong(key, value).commit();
        }
    }

    public static long getLong(String key) {
        long result = 0;
        if (sInstance != null) {
            result = sInstance.getLong(key, 0);
        }
        return result;
    }

    public static long getLong(String key, long value) {
        long result = 0;
        if (sInstance != null) {
            result = sInstance.getLong(key, value);
        }
        return result;
    }

    public static int getInt(String key) {
        int result = 0;
        if (sInstance != null) {
            result = sInstance.getInt(key, 0);
        }
        return result;
    }

    public static int getInt(String key, int pDefValue) {
        int result = 0;
        if (sInstance != null) {
            result = sInstance.getInt(key, pDefValue);
        }
        return result;
    }

    public static void putInt(String key, int value) {
        if (sInstance != null) {
            sInstance.edit().putInt(key, value).commit();
        }
    }

    public static void delete(String key) {
        if (sInstance != null) {
            sInstance.edit().remove(key).commit();
        }
    }

}

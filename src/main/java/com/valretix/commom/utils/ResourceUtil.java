package com.valretix.commom.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * @Description assets图片资源工具类
 */
public class ResourceUtil {

    /**
     * Decodes an image from the host app's assets, e.g. "adx_close.png". Returns null when the
     * asset is missing or is not an image.
     */
    public static Drawable getDrawableResource(Context context, String assetFileName) {
        try (InputStream is = context.getAssets().open(assetFileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            LogUtil.w("ValretixAds_ResourceUtil", "can't open asset " + assetFileName);
            return null;
        }
    }

    /**
     * The bitmap of getDrawableResource, or null.
     */
    public static Bitmap getBitmapResource(Context context, String assetFileName) {
        Drawable drawable = getDrawableResource(context, assetFileName);
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }
}

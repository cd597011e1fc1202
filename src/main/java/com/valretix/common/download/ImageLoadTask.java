/*
 * Fetches one image with a GET built by the SDK's request builder and hands the decoded Bitmap, or
 * null on any failure, to the subclass's onReceived. Both the response and failure callbacks go
 * through deliver, which posts to one Handler on the main looper that every instance shares.
 */
package com.valretix.common.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;
import com.valretix.network.http.core.connection.Connection;

import java.io.InputStream;

/**
 * 下载一张网络图片，结果在主线程回调 onReceived（失败时为 null）
 */
public abstract class ImageLoadTask {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String mImageUrl;

    public ImageLoadTask(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void execute() {
        new Request.Builder().url(mImageUrl).method(Connection.Method.GET).build().send(new Callback() {
            @Override
            public void onResponse(Response response) {
                Bitmap bitmap = null;
                try (InputStream in = response.toStream()) {
                    // Only a 200 response is decoded; another code, an undecodable body or an
                    // exception while reading leaves bitmap null.
                    if (response.getCode() == 200) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception ignored) {
                    // No image: null is delivered.
                }
                deliver(bitmap);
            }

            @Override
            public void onFailure(Exception e) {
                deliver(null);
            }
        });
    }

    private void deliver(final Bitmap bitmap) {
        // Posting makes onReceived run on the main thread whatever thread the callback arrives on,
        // so subclasses may touch views.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceived(bitmap);
            }
        });
    }

    public abstract void onReceived(Bitmap bitmap);
}

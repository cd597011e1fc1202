package com.valretix.adutil.network;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.core.crew.ADAssistant;
import com.valretix.network.http.builder.Headers;
import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 广告服务的请求
 */
public class HttpHelper {
    private static final HttpHelper sInstance = new HttpHelper();

    private final ADAssistant mAssistant = new ADAssistant();

    public static HttpHelper getInstance() {
        return sInstance;
    }

    /**
     * The exchange's request for ads of one type and block (api 2 asks the config API instead),
     * built as the config request is.
     */
    public Request getDSPRequest(int api, int adType, String appKey, String blockId, String platformList) {
        return mAssistant.getConfigRequest(api, adType, appKey, blockId, platformList);
    }

    /**
     * Downloads url to localFilePath on a background thread. A partial "<path>.tmp" is resumed
     * with a Range request and renamed into place when complete; a file already at the path
     * counts as downloaded.
     */
    public void rangeDownload(final String url, String localFilePath, final DownloadListener listener) {
        final File target = new File(localFilePath);
        if (target.exists()) {
            listener.onDownloadCompleted();
            return;
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            listener.onDownloadFailed("can't make dir " + dir);
            return;
        }
        final File tmp = new File(localFilePath + ValretixAdsConfig.AD_TMP_FILE_EXTENSION);
        final long start = tmp.exists() ? tmp.length() : 0;
        listener.onDownloadStarted();
        new Request.Builder().url(url)
                .headers(new Headers.Builder().addHeader("Range", "bytes=" + start + "-"))
                .build().send(new Callback() {
            @Override
            public void onResponse(Response response) {
                // 206 carries the rest of the partial file; a 200 is the whole file again.
                long done = response.getCode() == 206 ? start : 0;
                long total = done + response.getContentLength();
                try (InputStream in = response.toStream();
                     OutputStream out = new FileOutputStream(tmp, done > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        listener.onDownloadProcess(total > 0 ? done * 100.0 / total : 0, done);
                    }
                } catch (IOException e) {
                    listener.onDownloadFailed(url + ": " + e);
                    return;
                }
                if (tmp.renameTo(target)) {
                    listener.onDownloadCompleted();
                } else {
                    listener.onDownloadFailed("can't move " + tmp + " into place");
                }
            }

            @Override
            public void onFailure(Exception e) {
                listener.onDownloadFailed(url + ": " + e);
            }
        });
    }
}

package com.valretix.ioc.module;

import com.valretix.ioc.module.base.IModule;

import java.util.List;

/**
 * 资源下载模块：把广告素材下载到 getDownloadRootPath() 下
 */
public interface IDownloader extends IModule {

    String getDownloadRootPath();

    void download(String downloadUrl, DownloadCallback callback);

    void downLoad(List<String> urls, DownloadCallback callback);

    void downLoad(List<String> urls, List<String> additionalTaskUrls, DownloadCallback callback);

    void downLoad(Params params);

    /**
     * Exactly one of the two is called per download.
     */
    interface DownloadCallback {
        void onDownloadSucceed();

        void onDownLoadFailed(String message);
    }

    /**
     * One download: the essential urls decide the result, the additional ones are fetched too.
     * Files are saved under the root path plus dirForSave. A negative timeOut (ms) means none.
     */
    class Params {
        public List<String> essentialTaskUrls;
        public List<String> additionalTaskUrls;
        public String dirForSave;
        public long timeOut = -1;
        public DownloadCallback callback;

        public Params setEssentialTaskUrls(List<String> essentialTaskUrls) {
            this.essentialTaskUrls = essentialTaskUrls;
            return this;
        }

        public Params setAdditionalTaskUrls(List<String> additionalTaskUrls) {
            this.additionalTaskUrls = additionalTaskUrls;
            return this;
        }

        public Params setDirForSave(String dirForSave) {
            this.dirForSave = dirForSave;
            return this;
        }

        public Params setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Params setCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}

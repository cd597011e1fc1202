/*
 * Base for banner channels: it fixes the ad type to banner and asks for no extra permissions. It
 * keeps two pieces of per-load state that are set from outside: the ExtraParams parsed from the
 * channel's config, and the host's AdSlot. Subclasses implement load and show, and read the
 * refresh interval and the close-button choice through ExtraParams.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

import org.json.JSONObject;

/**
 * Banner 渠道的基类
 */
public abstract class BaseBannerPlatform extends BasicPlatform<Activity> {

    /**
     * Starts from the defaults, so getRealInterval and isShowCloseButton work before
     * setExtraParams is ever called.
     */
    private ExtraParams mExtraParams = ExtraParams.from(null);

    private AdSlot mLoadParams;

    public abstract void load();

    /**
     * 把 Banner 放进媒体的容器
     */
    public abstract void show(ViewGroup container);

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_BANNER;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    /**
     * 刷新间隔，毫秒
     */
    protected int getRealInterval() {
        return getExtraParams().getInterval();
    }

    public ExtraParams getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(ExtraParams extraParams) {
        mExtraParams = extraParams;
    }

    /**
     * @return null when the host's container has no size yet
     */
    public AdSlot getLoadParams() {
        return mLoadParams;
    }

    public void setLoadParams(AdSlot loadParams) {
        mLoadParams = loadParams;
    }

    public boolean isShowCloseButton() {
        return getExtraParams().isShowCloseButton();
    }

    /**
     * 配置里渠道的 extraInfos：{"interval": 毫秒, "showCloseButton": true}，缺省 30000 毫秒、显示关闭按钮
     */
    public static class ExtraParams {
        private final int interval;
        private final boolean showCloseButton;

        private ExtraParams(int interval, boolean showCloseButton) {
            this.interval = interval;
            this.showCloseButton = showCloseButton;
        }

        /**
         * A null, empty or non-JSON string leaves json empty, and each missing key falls back on
         * its own default; for example {"interval": 15000} gives 15000 ms with the close button
         * shown.
         */
        public static ExtraParams from(String extraInfos) {
            JSONObject json = new JSONObject();
            try {
                if (!TextUtils.isEmpty(extraInfos)) {
                    json = new JSONObject(extraInfos);
                }
            } catch (Exception ignored) {
                // Not JSON: the defaults apply.
            }
            // optInt and optBoolean also return the default when a present value can't be read as
            // that type.
            return new ExtraParams(json.optInt("interval", 30000), json.optBoolean("showCloseButton", true));
        }

        public int getInterval() {
            return interval;
        }

        public boolean isShowCloseButton() {
            return showCloseButton;
        }
    }
}

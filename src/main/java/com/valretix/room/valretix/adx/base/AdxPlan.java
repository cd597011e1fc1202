/*
 * Holds one DSP ad plan built from an AdData.AdInfo: its identifiers, the basic ad details, and
 * the download settings that AdxMedia uses to fetch its resources. Subclasses supply the essential
 * and additional resource URLs, the save directory and the ad type. The constructor reads each
 * value out of the AdInfo once into fields, so later setter calls on that AdInfo do not reach the
 * plan. Because the class is Serializable, every non-transient field a subclass adds must be
 * serializable too.
 */
package com.valretix.room.valretix.adx.base;

import com.valretix.commom.parse.AdData;

import java.io.Serializable;
import java.util.List;

/**
 * The plan of dsp,abstract class with property/other common function or util
 */
public abstract class AdxPlan implements Serializable {

    /**
     * The "" default never survives construction, because the constructor always replaces it with
     * the basic info's target URL.
     */
    protected String targetUrl = "";
    /**
     * Has no initial value, so it is null until setLocalLandingFilePath is called.
     */
    protected String localLandingFilePath;
    /**
     * Overwritten in the constructor by the basic info's file sum.
     */
    protected String apkMd5 = "";
    /**
     * 1000 × 60 = 60 000 ms by default; AdxMedia passes it to the downloader as this plan's
     * download timeout.
     */
    protected long timeout = 1000/*ms*/ * 60;

    /**
     * the url list that has to be downloaded first
     */
    abstract public List<String> getEssentialResUrl();

    /**
     * the url list that is less important,downloaded next
     */
    abstract public List<String> getAdditionalResUrl();

    /**
     * AdxMedia passes this directory to the downloader as the save location for both URL lists.
     */
    abstract public String getSaveDirPath();

    /**
     * A fixed relative folder name ending in a slash, so a file name can be appended to it
     * directly.
     */
    public String zipRoot() {
        return "Zip/";
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * The bid and DSP ids come from the AdInfo and can be replaced through setters; AdxConfig logs
     * the same pair when it drops a plan.
     */
    protected String bidId;
    protected String dspId;
    protected String pOutBidId;

    // --------- basic information of advertisement --------- start -----
    protected String htmlUrl;
    protected int chargeType;
    protected int currency;
    protected float price;
    protected String adid;
    protected String adUnitId;
    protected String originalityId;
    protected String adName;
    protected String adDesc;
    protected int jumpType;
    protected String deepLink;
    protected String packageName;
    protected String iconUrl;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String html_url) {
        this.htmlUrl = html_url;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getOriginalityId() {
        return originalityId;
    }

    public void setOriginalityId(String originalityId) {
        this.originalityId = originalityId;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * adInfo, its extra info and its basic info must all be non-null, since each is dereferenced
     * here without a check.
     */
    public AdxPlan(AdData.AdInfo adInfo) {
        this.bidId = adInfo.getpBidId();
        this.dspId = adInfo.getpDspId();
        this.pOutBidId = adInfo.getpOutBidId();

        this.htmlUrl = adInfo.getExtraInfo().getHtmlUrl();
        this.chargeType = adInfo.getBasicInfo().getChargeType();
        this.currency = adInfo.getBasicInfo().getCurrency();
        this.price = adInfo.getBasicInfo().getPrice();
        this.adid = adInfo.getBasicInfo().getAdId();
        this.adUnitId = adInfo.getBasicInfo().getAdUnitId();
        this.originalityId = adInfo.getBasicInfo().getOriginalityId();
        this.adName = adInfo.getBasicInfo().getAdName();
        this.adDesc = adInfo.getBasicInfo().getAdDesc();
        this.targetUrl = adInfo.getBasicInfo().getTargetUrl();
        this.apkMd5 = adInfo.getBasicInfo().getFileSum();
        this.jumpType = adInfo.getBasicInfo().getJumpType();
        this.deepLink = adInfo.getBasicInfo().getDeepLink();
        this.packageName = adInfo.getBasicInfo().getPackageName();
        this.iconUrl = adInfo.getBasicInfo().getIconUrl();
        // adType() is a subclass method called before the subclass's field initializers have run,
        // so it must return a value that does not depend on them, such as a constant.
        this.adType = adType();
    }

    public String getLocalLandingFilePath() {
        return localLandingFilePath;
    }

    public void setLocalLandingFilePath(String localLandingFilePath) {
        this.localLandingFilePath = localLandingFilePath;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    protected abstract int adType();

    /**
     * Holds the result of adType() taken at construction; getAdType returns this field and does
     * not call adType() again.
     */
    protected int adType;

    public int getAdType() {
        return adType;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getDspId() {
        return dspId;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public String getpOutBidId() {
        return pOutBidId;
    }

    public void setpOutBidId(String pOutBidId) {
        this.pOutBidId = pOutBidId;
    }
}

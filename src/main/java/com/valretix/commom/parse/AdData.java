/*
 * Models an ad response as a tree of objects that can be filled from JSON, turned back into JSON
 * and passed through an Android Parcel. AdData holds the request-level ids and ad type plus a list
 * of AdInfo entries, and each AdInfo groups a BasicInfo, an EventTraking and an ExtraInfo that
 * read their own nested JSON objects. Decoding runs top-down: AdData.decode creates one AdInfo per
 * array element, hands it the parent ids and blockId through init, and the AdInfo then decodes its
 * three parts. blockId is not in the JSON, so setBlockId has to be called before decode for the
 * entries to carry it. In each class the writeToParcel order must match the Parcel constructor's
 * read order, field for field.
 */
package com.valretix.commom.parse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告信息
 */

public class AdData extends BaseModel implements Parcelable, Cloneable{
    /** 广告信息 */
    public static final String KEY_AD_DATA = "AdData";
    /** 渠道Id */
    public static final String KEY_DSP_ID = "dspId";
    /** 此次请求的标识Id */
    public static final String KEY_BID_ID = "bidId";
    /** 此次请求的第三方标识Id */
    public static final String KEY_OUT_BID_ID = "outBidId";
    /** 广告唯一标识 */
    private static final String KEY_FILE_SUM = "fileSum";
    /** 第三方传递过来的其它信息 */
    public static final String KEY_EXTRA_DATA = "extra_data";
    /**
     * adId, adUnitId and adName are read and written by BasicInfo, and adSubType by ExtraInfo. The
     * key constants are shared by all four nested classes rather than grouped by owner, so a key's
     * use has to be found in the decode and encode methods.
     */
    private static final String KEY_AD_ID = "adId";
    private static final String KEY_AD_UNIT_ID = "adUnitId";
    private static final String KEY_AD_NAME = "adName";
    private static final String KEY_AD_SUB_TYPE = "adSubType";
    /** 计费类型（0：无需收费， 1：按照CPC收费， 2：按CPM收费） */
    private static final String KEY_CHARGE_TYPE = "chargeType";
    /** 货币名称（1：人民币） */
    private static final String KEY_CURRENCY = "currency";
    /** 计费价格（单位：元）分别对应计费方式 */
    private static final String KEY_PRICE = "price";
    /**
     * jumpType, packageName, iconUrl, deepLink and originalityId are BasicInfo keys, while score
     * is read and written by ExtraInfo.
     */
    private static final String KEY_JUMP_TYPE = "jumpType";
    private static final String KEY_SCORE = "score";
    private static final String KEY_PACKAGE_NAME = "packageName";
    private static final String KEY_ICON_URL = "iconUrl";
    private static final String KEY_DEEP_LINK = "deepLink";
    private static final String KEY_ORIGINALITY_ID = "originalityId";
    /** 广告描述, 激励视频、模版中用于展示次标题 */
    private static final String KEY_AD_DESC = "adDesc";
    /**
     * imgUrls names a JSON array of strings that ExtraInfo copies into a list; appName and
     * actionText are plain ExtraInfo strings.
     */
    private static final String KEY_IMG_URLS = "imgUrls";
    private static final String KEY_APP_NAME = "appName";
    private static final String KEY_ACTION_TEXT = "actionText";
    /** 安装类型 */
    private static final String KEY_INSTALL_DIRECT_TYPE = "installDirectType";
    /** 超链接地址 */
    private static final String KEY_TARGET_URL = "targetUrl";
    /**
     * videoUrl is an ExtraInfo string. Like every string read with optString, a missing value
     * becomes the empty string, not null.
     */
    private static final String KEY_VIDEO_URL = "videoUrl";
    /** 模板广告html URL */
    private static final String KEY_HTML_URL = "htmlUrl";
    /**
     * The four reportData keys name JSON arrays of strings, one for each EventTraking list; an
     * absent or empty array leaves that list null.
     */
    private static final String KEY_SHOW_URL = "reportDataShowUrl";
    private static final String KEY_CLICK_URL = "reportDataClickUrl";
    /** html 广告 用于上报点击关闭广告事件 */
    private static final String KEY_HTML_CLOSE_URL = "reportDataHtmlCloseUrl";
    private static final String KEY_VIDEO_END_URL = "reportDataVideoEndUrl";
    /**
     * adType is read only at the top level of AdData and then copied into each AdInfo through
     * init; the nested objects have no ad type of their own.
     */
    private static final String KEY_AD_TYPE = "adType";
    /**
     * basicInfo and eventTraking name objects inside each adInfo element. The third part,
     * extraInfo, is looked up in AdInfo by a literal key, not by a constant.
     */
    private static final String KEY_BASIC_INFO = "basicInfo";
    private static final String KEY_EVENT_TRAKING = "eventTraking";
    /**
     * adInfo names the top-level array; each element, whether an object or not, becomes one AdInfo
     * entry in AdData.decode.
     */
    private static final String KEY_AD_INFO = "adInfo";
    /**精品标签*/
    private static final String KEY_LABEL_URL = "boutiqueLabelUrl";
    /** 是否显示静音按钮（只针对开屏 和 激励视频） */
    private static final String KEY_MUTE_BTN = "isShowMuteButton";
    /** 是否显示关闭按钮（默认不显示） */
    private static final String KEY_CLOSE_BTN = "isShowCloseButton";
    /** 是否显示下载进度条（默认不显示，只针对底部单个按钮样式） */
    private static final String KEY_DOWNLOAD_BTN = "isShowDownloadButton";
    /** 是否显示进度按钮 */
    private static final String KEY_PROGRESS_BTN = "isShowProgressButton";
    /** 草板广告标题 */
    private static final String KEY_ORIGINALITY_TITLE = "originalityTitle";
    /** 草板广告描述 */
    private static final String KEY_ORIGINALITY_DESC = "originalityDesc";
    /** 底部按钮边线圆角 */
    private static final String KEY_BORDER = "border";
    /** 关闭按钮是否延迟出现 */
    private static final String KEY_CLOSE_BTN_DELAYSHOW = "isCloseButtonDelayShow";
    /** 关闭按钮延迟出现时间 */
    private static final String KEY_CLOSE_BTN_DELAYSHOWTIMES = "closeButtonDelayShowTimes";
    /*** 替换关闭图标地址 */
    private static final String KEY_CLOSE_URL = "closeButtonUrl";
    /**
     * waitTime is stored by ExtraInfo as a long read with optLong, so a missing value is 0; this
     * class states no unit for it.
     */
    private static final String KEY_WAIT_TIME = "waitTime";
    /**
     ** 开屏加载结束后展示给用户的时间，单位毫秒 */
    private static final String KEY_SHOW_TIME = "showTime";
    /**
     *  启动开屏时强制显示的最小时间，如果广告加载时间小于此时间，则开屏需要等待，只针对开屏广告
     */
    private static final String KEY_PLAY_INTERVAL = "playInterval";
    /**
     * 开屏动画特效ID
     */
    private static final String KEY_ANIMATION_EFFECT = "animationEffect";
    /**
     * 是否显示跳过按钮
     */
    private static final String KEY_SKIP_BUTTON = "isShowSkipButton";
    /**
     * 是否显示倒计时
     */
    private static final String KEY_SHOW_COUNTDOWN = "iShowCountdown";
    /*跳转方式*/
    public static final int JUMP_TYPE_SILENT_DOWNLOAD = 0;//静默下载
    /**
     * Values meant for the jumpType that BasicInfo decodes. Nothing in this class compares
     * jumpType with them, so any integer, listed here or not, is stored as received.
     */
    public static final int JUMP_TYPE_APP_STORE = 1;//应用商店
    public static final int JUMP_TYPE_SYSTEM_BROWSER = 2;//系统浏览器
    public static final int JUMP_TYPE_DIY_BROWSER = 3;//自带浏览器
    public static final int JUMP_TYPE_NOTIFICATION = 7;//通知栏通报

    /** 安装类型请求渠道 */
    public static final int INSTALL_TYPE_FILTRATION = 1;
    /**
     * Values meant for installDirectType in BasicInfo; like jumpType, it is stored as the raw
     * integer from the JSON.
     */
    public static final int INSTALL_TYPE_UNLIMITED = 2;
    /** SDK内部广告类型定义 */
    public static final int AD_TYPE_SDK = 0;
    /**
     * Values of adType. getAdTypeName gives a label for seven of them, while AD_TYPE_SDK,
     * AD_TYPE_DIY, AD_TYPE_NATIVE and AD_TYPE_REWARD_INTERACTION_AD fall to its default label.
     */
    public static final int AD_TYPE_VIDEO = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_DIY = 3;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_NATIVE = 5;
    public static final int AD_TYPE_BANNER = 7;
    public static final int AD_TYPE_FEED_AD = 8;
    public static final int AD_TYPE_REWARD_INTERACTION_AD = 9;
    public static final int AD_TYPE_FIXED_NATIVE = 10;
    public static final int AD_TYPE_EXPRESS_NATIVE = 11; //原生模版



    /** 广告类型 */
    private int adType;
    /**
     * Not part of the JSON; it comes from setBlockId, the full constructor or a parcel. decode
     * passes its current value into each new AdInfo, so it has to be set before decode, and a
     * later setBlockId does not reach entries already created.
     */
    private String blockId;
    /**
     * Written and read only by the parcel code. Nothing else here assigns it, so it is 0 unless
     * the object came from a parcel that carried another value.
     */
    private int usedTime;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String pBlockId) {
        blockId = pBlockId;
    }

    /**
     * 0 tells the Parcel framework the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * decode fills these three ids with optString, so a missing key gives the empty string. They
     * are then copied into every AdInfo through init.
     */
    private String bidId;
    private String dspId;
    private String outBidId;
    /**
     * Null until decode finds a non-empty adInfo array or a constructor supplies a list.
     */
    private List<AdInfo> adInfos;

    /**
     * Returns the field itself, not a copy, so changes to the returned list change this object; it
     * can be null.
     */
    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    /**
     * Returns the first entry whose three parts are all present, or null. After decode, every
     * entry built from a JSON object has all three parts, so the check skips entries whose array
     * element was not an object. Example: an adInfo array of [5, {...}] gives two entries; the
     * first has null parts, so the second is returned.
     */
    public AdInfo findAdData() {
        // A null or empty list skips the loop, and null elements, possible in a caller-supplied
        // list, are passed over rather than dereferenced.
        if (adInfos != null && adInfos.size() > 0) {
            for(AdInfo adInfo : adInfos) {
                if (adInfo != null && adInfo.getBasicInfo() != null
                        && adInfo.getExtraInfo() != null && adInfo.getEventTraking() != null) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /**
     * Maps an ad type to a Chinese display label, starting from the unknown-type label and
     * replacing it only on a matching case. Example: AD_TYPE_SPLASH (4) gives the splash label,
     * while 0, 3, 5, 9 or any unlisted value keeps the unknown-type label.
     */
    public static String getAdTypeName(int adType) {
        String str = "未知广告类型";
        switch (adType) {
            case AD_TYPE_INTERSTITIAL:
                str = "插屏";
                break;
            case AD_TYPE_VIDEO:
                str = "激励视频";
                break;
            case AD_TYPE_SPLASH:
                str = "开屏";
                break;
            case AD_TYPE_BANNER:
                str = "横幅";
                break;
            case AD_TYPE_FEED_AD:
                str = "信息流";
                break;
            case AD_TYPE_FIXED_NATIVE:
                str = "自渲染";
                break;
            case AD_TYPE_EXPRESS_NATIVE:
                str = "模版";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Returns super.clone cast to AdData, with AdData as the declared return type so callers need
     * no cast. The checked exception is declared because Object.clone throws it for classes that
     * are not Cloneable.
     */
    @Override
    public AdData clone() throws CloneNotSupportedException {
        return (AdData) super.clone();
    }

    @Override
    public void decode(JSONObject jsonObject) {
        // A null object leaves every field as it was. When the object is present, strings missing
        // from the JSON become empty strings and a missing adType becomes 0.
        if (jsonObject != null) {
            adType = jsonObject.optInt(KEY_AD_TYPE);
            dspId = jsonObject.optString(KEY_DSP_ID);
            bidId = jsonObject.optString(KEY_BID_ID);
            outBidId = jsonObject.optString(KEY_OUT_BID_ID);
            adType = jsonObject.optInt(KEY_AD_TYPE);
            // A missing or empty array leaves adInfos unchanged: null on a new object, or the list
            // from an earlier decode if this instance is decoded again.
            JSONArray jsonArray = jsonObject.optJSONArray(KEY_AD_INFO);
            if (jsonArray != null && jsonArray.length() > 0) {
                adInfos = new ArrayList<AdInfo>();
                int size = jsonArray.length();
                // size is read once, and each index yields one new entry, so the list length
                // equals the array length.
                for (int index = 0; index < size; ++index) {
                    AdInfo adInfo = new AdInfo();
                    // init must run before decode so the entry carries the parent's dspId, bidId,
                    // outBidId, adType and blockId; AdInfo.decode does not touch those fields.
                    adInfo.init(dspId, bidId, outBidId, adType, blockId);
                    // optJSONObject returns null for an element that is not an object, and the
                    // entry is then added with only its init values and null parts.
                    adInfo.decode(jsonArray.optJSONObject(index));
                    adInfos.add(adInfo);
                }
            }
        }
    }

    @Override
    public JSONObject encode(Object object) {
        // Every encode in this file ignores its argument, and the calls here pass null. The object
        // is created before the try, so a put failure still returns it with the keys written so
        // far.
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a null id is absent from
            // the output, and decode then reads it back as the empty string.
            jsonObject.put(KEY_DSP_ID, dspId);
            jsonObject.put(KEY_BID_ID, bidId);
            jsonObject.put(KEY_OUT_BID_ID, outBidId);
            jsonObject.put(KEY_AD_TYPE, adType);
            // The adInfo key is written only for a non-empty list, which matches decode leaving
            // adInfos untouched for a missing or empty array. blockId and usedTime are not written
            // at all.
            if (adInfos != null && !adInfos.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (AdInfo adInfo : adInfos) {
                    // Each entry is encoded through AdInfo.encode, and its result is put as a
                    // nested object in list order.
                    jsonArray.put(adInfo.encode(null));
                }
                jsonObject.put(KEY_AD_INFO, jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Empty instance, to be filled by decode or through setters.
     */
    public AdData() {
    }

    /**
     * Stores the given list reference as is, so the caller and this object share it. No
     * AdInfo.init is run, so the entries keep whatever request values they already hold.
     */
    public AdData(int adType, String bidId, String dspId,
                  String outBidId,
                  String blockId, List<AdInfo> adInfos) {
        this.adType = adType;
        this.bidId = bidId;
        this.dspId = dspId;
        this.outBidId = outBidId;
        this.blockId = blockId;
        this.adInfos = adInfos;
    }

    /**
     * Pricing, identity and landing fields of one ad, read from the basicInfo object of an adInfo
     * element. When a key is missing, numbers default to 0 and strings to the empty string.
     */
    public static class BasicInfo extends BaseModel implements Parcelable {
        private int chargeType;
        private int currency;
        private float price;
        private String adId;
        private String adUnitId;
        private String originalityId;
        private String adName;
        private String adDesc;
        private String targetUrl;
        private int jumpType;
        private String deepLink;
        private String packageName;
        private String iconUrl;
        /**
         * Read from the fileSum key and settable through setFileSum. Neither encode nor
         * writeToParcel includes it, so a copy made through either path does not carry it.
         */
        private String fileSum;
        private int installDirectType;


        public int getChargeType() {
            return chargeType;
        }

        public int getCurrency() {
            return currency;
        }

        public float getPrice() {
            return price;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getOriginalityId() {
            return originalityId;
        }

        public String getAdName() {
            return adName;
        }

        public String getAdDesc() {
            return adDesc;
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

        public void setJumpType(int type) {
            jumpType = type;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getInstallDirectType() {
            return installDirectType;
        }

        public String getFileSum() {
            return fileSum;
        }

        public void setFileSum(String fileSum) {
            this.fileSum = fileSum;
        }


        @Override
        public void decode(JSONObject jsonObject) {
            // A null object, such as when the basicInfo key is missing, leaves every field at its
            // Java default of 0, 0.0 or null.
            if (jsonObject != null) {
                // optInt returns 0 for a missing or non-numeric value and truncates a fractional
                // number, so a chargeType of 2.9 is stored as 2.
                chargeType = jsonObject.optInt(KEY_CHARGE_TYPE);
                currency = jsonObject.optInt(KEY_CURRENCY);
                // A missing or non-numeric price is 0.
                price = (float) jsonObject.optDouble(KEY_PRICE, 0);
                // optString returns the empty string for a missing key, so a decoded object with a
                // present JSON source has no null strings among these fields.
                adId = jsonObject.optString(KEY_AD_ID);
                adUnitId = jsonObject.optString(KEY_AD_UNIT_ID);
                originalityId = jsonObject.optString(KEY_ORIGINALITY_ID);
                adName = jsonObject.optString(KEY_AD_NAME);
                adDesc = jsonObject.optString(KEY_AD_DESC);
                targetUrl = jsonObject.optString(KEY_TARGET_URL);
                jumpType = jsonObject.optInt(KEY_JUMP_TYPE);
                deepLink = jsonObject.optString(KEY_DEEP_LINK);
                packageName = jsonObject.optString(KEY_PACKAGE_NAME);
                iconUrl = jsonObject.optString(KEY_ICON_URL);
                installDirectType = jsonObject.optInt(KEY_INSTALL_DIRECT_TYPE);
                fileSum = jsonObject.optString(KEY_FILE_SUM);
            }
        }

        @Override
        public JSONObject encode(Object object) {
            // The object is created as the first statement in the try, so it is returned even when
            // a later put throws. The catch takes any Exception, not just JSONException.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_CHARGE_TYPE, chargeType);
                jsonObject.put(KEY_CURRENCY, currency);
                // price is widened to double. JSONObject.put rejects NaN and infinities with
                // JSONException; the catch then returns an object holding only chargeType and
                // currency.
                jsonObject.put(KEY_PRICE, price);
                // A null string field removes its key rather than writing JSON null, so decoding
                // this output turns that null into the empty string.
                jsonObject.put(KEY_AD_ID, adId);
                jsonObject.put(KEY_AD_UNIT_ID, adUnitId);
                jsonObject.put(KEY_ORIGINALITY_ID, originalityId);
                jsonObject.put(KEY_AD_NAME, adName);
                jsonObject.put(KEY_AD_DESC, adDesc);
                jsonObject.put(KEY_TARGET_URL, targetUrl);
                jsonObject.put(KEY_JUMP_TYPE, jumpType);
                jsonObject.put(KEY_DEEP_LINK, deepLink);
                jsonObject.put(KEY_PACKAGE_NAME, packageName);
                jsonObject.put(KEY_ICON_URL, iconUrl);
                // fileSum is not among the keys written here, although decode reads it.
                jsonObject.put(KEY_INSTALL_DIRECT_TYPE, installDirectType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the exact order the Parcel constructor reads them. Inserting,
         * removing or reordering a field on one side only would shift every later read. fileSum is
         * not part of the parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.chargeType);
            dest.writeInt(this.currency);
            dest.writeFloat(this.price);
            dest.writeString(this.adId);
            dest.writeString(this.adUnitId);
            dest.writeString(this.originalityId);
            dest.writeString(this.adName);
            dest.writeString(this.adDesc);
            dest.writeString(this.targetUrl);
            dest.writeInt(this.jumpType);
            dest.writeString(this.deepLink);
            dest.writeString(this.packageName);
            dest.writeString(this.iconUrl);
            dest.writeInt(this.installDirectType);

        }

        public BasicInfo() {
        }

        /**
         * Reads in the same order writeToParcel wrote, so a parcelled copy has a null fileSum.
         */
        protected BasicInfo(Parcel in) {
            this.chargeType = in.readInt();
            this.currency = in.readInt();
            this.price = in.readFloat();
            this.adId = in.readString();
            this.adUnitId = in.readString();
            this.originalityId = in.readString();
            this.adName = in.readString();
            this.adDesc = in.readString();
            this.targetUrl = in.readString();
            this.jumpType = in.readInt();
            this.deepLink = in.readString();
            this.packageName = in.readString();
            this.iconUrl = in.readString();
            this.installDirectType = in.readInt();
        }

        /**
         * Rebuilds a BasicInfo from a parcel; AdInfo reaches it through readParcelable.
         */
        public static final Creator<BasicInfo> CREATOR = new Creator<BasicInfo>() {
            @Override
            public BasicInfo createFromParcel(Parcel source) {
                return new BasicInfo(source);
            }

            @Override
            public BasicInfo[] newArray(int size) {
                return new BasicInfo[size];
            }
        };
    }

    /**
     * Display and timing options of one ad, read from the extraInfo object of an adInfo element.
     * When a key is missing, booleans default to false, longs and ints to 0, strings to the empty
     * string, and imgUrls to null.
     */
    public static class ExtraInfo extends BaseModel implements Parcelable {
        private String videoUrl;
        private String htmlUrl;
        private boolean isShowMuteButton;
        private boolean isShowCloseButton;
        private boolean isShowDownloadButton;
        private boolean isShowProgressButton;
        /**
         * Null unless the imgUrls array was present and non-empty, or a list was set or read from
         * a parcel.
         */
        private List<String> imgUrls;
        private String originalityTitle;
        private String originalityDesc;
        private String border;
        private boolean isCloseButtonDelayShow;
        /**
         * Read with optLong; this class gives no unit for it.
         */
        private long closeButtonDelayShowTimes;
        private String adSubType;
        private String appName;
        private String boutiqueLabelUrl;
        private String closeButtonUrl;
        private long waitTime;
        /*** 开屏加载结束后展示给用户的时间，单位毫秒 */
        private long showTime;

        /*** 启动开屏时强制显示的最小时间，如果广告加载时间小于此时间，则开屏需要等待，只针对开屏广告*/
        private long playInterval;

        /**
         * 开屏动画特效ID
         */
        private  int animationEffect;
        /**
         * 是否显示跳过按钮
         */
        private  boolean isShowSkipButton;
        /**
         * 是否显示倒计时
         */
        private boolean iShowCountdown;
        private String actionText;
        private int score;


        @Override
        public void decode(JSONObject jsonObject) {
            // A null object leaves every field at its Java default and leaves imgUrls unchanged.
            if (jsonObject != null) {
                videoUrl = jsonObject.optString(KEY_VIDEO_URL);
                htmlUrl = jsonObject.optString(KEY_HTML_URL);
                // optBoolean gives false for a missing key or for any value other than a boolean
                // or the string "true" in any letter case.
                isShowMuteButton = jsonObject.optBoolean(KEY_MUTE_BTN);
                isShowCloseButton = jsonObject.optBoolean(KEY_CLOSE_BTN);
                isShowDownloadButton = jsonObject.optBoolean(KEY_DOWNLOAD_BTN);
                isShowProgressButton = jsonObject.optBoolean(KEY_PROGRESS_BTN);
                // The list is replaced only for a non-empty array, so a second decode with no
                // array keeps the previous list. Each element is taken with optString, so
                // non-string elements are stored in their string form.
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_IMG_URLS);
                if (jsonArray != null && jsonArray.length() > 0) {
                    imgUrls = new ArrayList<String>();
                    for (int index = 0; index < jsonArray.length(); ++index) {
                        imgUrls.add(jsonArray.optString(index));
                    }
                }
                originalityTitle = jsonObject.optString(KEY_ORIGINALITY_TITLE);
                originalityDesc = jsonObject.optString(KEY_ORIGINALITY_DESC);
                border = jsonObject.optString(KEY_BORDER);
                isCloseButtonDelayShow = jsonObject.optBoolean(KEY_CLOSE_BTN_DELAYSHOW);
                // optLong gives 0 for a missing or non-numeric value, as it does for the other
                // long fields below.
                closeButtonDelayShowTimes = jsonObject.optLong(KEY_CLOSE_BTN_DELAYSHOWTIMES);
                adSubType = jsonObject.optString(KEY_AD_SUB_TYPE);
                appName = jsonObject.optString(KEY_APP_NAME);
                boutiqueLabelUrl=jsonObject.optString(KEY_LABEL_URL);
                closeButtonUrl = jsonObject.optString(KEY_CLOSE_URL);
                playInterval = jsonObject.optLong(KEY_PLAY_INTERVAL);
                animationEffect = jsonObject.optInt(KEY_ANIMATION_EFFECT);
                isShowSkipButton = jsonObject.optBoolean(KEY_SKIP_BUTTON);
                iShowCountdown = jsonObject.optBoolean(KEY_SHOW_COUNTDOWN);
                waitTime = jsonObject.optLong(KEY_WAIT_TIME);
                showTime = jsonObject.optLong(KEY_SHOW_TIME);
                actionText = jsonObject.optString(KEY_ACTION_TEXT);
                score = jsonObject.optInt(KEY_SCORE);

            }
        }

        @Override
        public JSONObject encode(Object object) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_VIDEO_URL, videoUrl);
                jsonObject.put(KEY_HTML_URL, htmlUrl);
                // Boolean, long and int fields are always written, even when false or 0, while
                // null strings are dropped by put and come back from decode as empty strings.
                jsonObject.put(KEY_MUTE_BTN, isShowMuteButton);
                jsonObject.put(KEY_CLOSE_BTN, isShowCloseButton);
                jsonObject.put(KEY_DOWNLOAD_BTN, isShowDownloadButton);
                jsonObject.put(KEY_PROGRESS_BTN, isShowProgressButton);
                // imgUrls is written only when non-empty, so an empty list set through setImgUrls
                // comes back as null when the output is decoded into a new object.
                if (imgUrls != null && !imgUrls.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : imgUrls) {
                        jsonArray.put(url);
                    }
                    jsonObject.put(KEY_IMG_URLS, jsonArray);
                }
                jsonObject.put(KEY_ORIGINALITY_TITLE, originalityTitle);
                jsonObject.put(KEY_ORIGINALITY_DESC, originalityDesc);
                jsonObject.put(KEY_BORDER, border);
                jsonObject.put(KEY_CLOSE_BTN_DELAYSHOW, isCloseButtonDelayShow);
                jsonObject.put(KEY_CLOSE_BTN_DELAYSHOWTIMES, closeButtonDelayShowTimes);
                jsonObject.put(KEY_AD_SUB_TYPE, adSubType);
                jsonObject.put(KEY_APP_NAME, appName);
                jsonObject.put(KEY_LABEL_URL, boutiqueLabelUrl);
                jsonObject.put(KEY_CLOSE_URL, closeButtonUrl);
                jsonObject.put(KEY_PLAY_INTERVAL, playInterval);
                jsonObject.put(KEY_ANIMATION_EFFECT, animationEffect);
                jsonObject.put(KEY_SKIP_BUTTON, isShowSkipButton);
                jsonObject.put(KEY_SHOW_COUNTDOWN, iShowCountdown);
                jsonObject.put(KEY_WAIT_TIME, waitTime);
                jsonObject.put(KEY_SHOW_TIME,showTime);
                jsonObject.put(KEY_ACTION_TEXT, actionText);
                jsonObject.put(KEY_SCORE, score);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public boolean isShowMuteButton() {
            return isShowMuteButton;
        }

        public void setShowMuteButton(boolean showMuteButton) {
            isShowMuteButton = showMuteButton;
        }

        public boolean isShowCloseButton() {
            return isShowCloseButton;
        }

        public void setShowCloseButton(boolean showCloseButton) {
            isShowCloseButton = showCloseButton;
        }

        public boolean isShowDownloadButton() {
            return isShowDownloadButton;
        }

        public void setShowDownloadButton(boolean showDownloadButton) {
            isShowDownloadButton = showDownloadButton;
        }

        public boolean isShowProgressButton() {
            return isShowProgressButton;
        }

        public void setShowProgressButton(boolean showProgressButton) {
            isShowProgressButton = showProgressButton;
        }

        /**
         * Returns the stored list itself, so edits through it change this object.
         */
        public List<String> getImgUrls() {
            return imgUrls;
        }

        /**
         * Stores the reference as given; the list is not copied.
         */
        public void setImgUrls(List<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        public String getOriginalityTitle() {
            return originalityTitle;
        }

        public void setOriginalityTitle(String originalityTitle) {
            this.originalityTitle = originalityTitle;
        }

        public String getOriginalityDesc() {
            return originalityDesc;
        }

        public void setOriginalityDesc(String originalityDesc) {
            this.originalityDesc = originalityDesc;
        }

        public String getBorder() {
            return border;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public boolean isCloseButtonDelayShow() {
            return isCloseButtonDelayShow;
        }

        public void setCloseButtonDelayShow(boolean closeButtonDelayShow) {
            isCloseButtonDelayShow = closeButtonDelayShow;
        }

        public long getCloseButtonDelayShowTimes() {
            return closeButtonDelayShowTimes;
        }

        public void setCloseButtonDelayShowTimes(long closeButtonDelayShowTimes) {
            this.closeButtonDelayShowTimes = closeButtonDelayShowTimes;
        }

        public String getAdSubType() {
            return adSubType;
        }

        public void setAdSubType(String adSubType) {
            this.adSubType = adSubType;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getBoutiqueLabelUrl() {
            return boutiqueLabelUrl;
        }

        public void setBoutiqueLabelUrl(String boutiqueLabelUrl) {
            this.boutiqueLabelUrl = boutiqueLabelUrl;
        }

        public String getCloseButtonUrl() {
            return closeButtonUrl;
        }

        public void setCloseButtonUrl(String closeButtonUrl) {
            this.closeButtonUrl = closeButtonUrl;
        }

        public long getPlayInterval() {
            return playInterval;
        }

        public void setPlayInterval(long playInterval) {
            this.playInterval = playInterval;
        }

        public int getAnimationEffect() {
            return animationEffect;
        }

        public void setAnimationEffect(int animationEffect) {
            this.animationEffect = animationEffect;
        }

        public boolean isShowSkipButton() {
            return isShowSkipButton;
        }

        public void setShowSkipButton(boolean showSkipButton) {
            isShowSkipButton = showSkipButton;
        }

        public boolean iShowCountdown() {
            return iShowCountdown;
        }

        public void setiShowCountdown(boolean iShowCountdown) {
            this.iShowCountdown = iShowCountdown;
        }

        public long getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(long waitTime) {
            this.waitTime = waitTime;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public String getActionText() {
            return actionText;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the order the Parcel constructor reads. Each boolean takes one byte, 1 for
         * true and 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.videoUrl);
            dest.writeString(this.htmlUrl);
            dest.writeByte(this.isShowMuteButton ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowCloseButton ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowDownloadButton ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isShowProgressButton ? (byte) 1 : (byte) 0);
            // writeStringList accepts null, and createStringArrayList on the reading side then
            // returns null, so a missing image list stays null across the parcel.
            dest.writeStringList(this.imgUrls);
            dest.writeString(this.originalityTitle);
            dest.writeString(this.originalityDesc);
            dest.writeString(this.border);
            dest.writeByte(this.isCloseButtonDelayShow ? (byte) 1 : (byte) 0);
            dest.writeLong(this.closeButtonDelayShowTimes);
            dest.writeString(this.adSubType);
            dest.writeString(this.appName);
            dest.writeString(this.boutiqueLabelUrl);
            dest.writeString(this.closeButtonUrl);
            dest.writeLong(this.playInterval);
            dest.writeInt(this.animationEffect);
            dest.writeByte(this.isShowSkipButton ? (byte) 1 : (byte) 0);
            dest.writeByte(this.iShowCountdown ? (byte) 1 : (byte) 0);
            dest.writeLong(this.waitTime);
            dest.writeLong(this.showTime);
            dest.writeString(this.actionText);
            dest.writeInt(this.score);
        }

        public ExtraInfo() {
        }

        /**
         * Mirror of writeToParcel, in the same field order; any byte other than 0 reads as true.
         */
        protected ExtraInfo(Parcel in) {
            this.videoUrl = in.readString();
            this.htmlUrl = in.readString();
            this.isShowMuteButton = in.readByte() != 0;
            this.isShowCloseButton = in.readByte() != 0;
            this.isShowDownloadButton = in.readByte() != 0;
            this.isShowProgressButton = in.readByte() != 0;
            this.imgUrls = in.createStringArrayList();
            this.originalityTitle = in.readString();
            this.originalityDesc = in.readString();
            this.border = in.readString();
            this.isCloseButtonDelayShow = in.readByte() != 0;
            this.closeButtonDelayShowTimes = in.readLong();
            this.adSubType = in.readString();
            this.appName = in.readString();
            this.boutiqueLabelUrl = in.readString();
            this.closeButtonUrl=in.readString();
            this.playInterval = in.readLong();
            this.animationEffect = in.readInt();
            this.isShowSkipButton = in.readByte() != 0;
            this.iShowCountdown = in.readByte() != 0;
            this.waitTime = in.readLong();
            this.showTime = in.readLong();
            this.actionText = in.readString();
            this.score = in.readInt();
        }

        /**
         * Rebuilds an ExtraInfo from a parcel; AdInfo reaches it through readParcelable.
         */
        public static final Creator<ExtraInfo> CREATOR = new Creator<ExtraInfo>() {
            @Override
            public ExtraInfo createFromParcel(Parcel source) {
                return new ExtraInfo(source);
            }

            @Override
            public ExtraInfo[] newArray(int size) {
                return new ExtraInfo[size];
            }
        };
    }

    /**
     * The four lists of reporting URLs for one ad, read from the eventTraking object of an adInfo
     * element. Each list is null until its JSON array is present and non-empty.
     */
    public static class EventTraking extends BaseModel implements Parcelable {
        private List<String> reportDataShowUrls;
        private List<String> reportDataClickUrls;
        private List<String> reportHtmlCloseUrls;
        private List<String> reportDataVideoEndUrls;

        @Override
        public void decode(JSONObject jsonObject) {
            // Arrays are read in the order click, show, html close, video end. Each one replaces
            // its list only when non-empty, so a missing array keeps an earlier list if the object
            // is decoded again.
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_CLICK_URL);
                if (jsonArray != null && jsonArray.length() > 0) {
                    reportDataClickUrls = new ArrayList<String>();
                    int length = jsonArray.length();
                    for (int index = 0; index < length; ++index) {
                        reportDataClickUrls.add(jsonArray.optString(index));
                    }
                }

                jsonArray = jsonObject.optJSONArray(KEY_SHOW_URL);
                if (jsonArray != null && jsonArray.length() > 0) {
                    reportDataShowUrls = new ArrayList<String>();
                    int length = jsonArray.length();
                    for (int index = 0; index < length; ++index) {
                        reportDataShowUrls.add(jsonArray.optString(index));
                    }
                }

                jsonArray = jsonObject.optJSONArray(KEY_HTML_CLOSE_URL);
                if (jsonArray != null && jsonArray.length() > 0) {
                    reportHtmlCloseUrls = new ArrayList<String>();
                    int length = jsonArray.length();
                    for (int index = 0; index < length; ++index) {
                        reportHtmlCloseUrls.add(jsonArray.optString(index));
                    }
                }

                jsonArray = jsonObject.optJSONArray(KEY_VIDEO_END_URL);
                if (jsonArray != null && jsonArray.length() > 0) {
                    reportDataVideoEndUrls = new ArrayList<String>();
                    int length = jsonArray.length();
                    for (int index = 0; index < length; ++index) {
                        reportDataVideoEndUrls.add(jsonArray.optString(index));
                    }
                }
            }
        }

        @Override
        public JSONObject encode(Object object) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // Only non-empty lists are written, so an encoded object holds between zero and
                // four keys, and a list set to empty comes back as null when the output is decoded
                // into a new object.
                if (reportDataClickUrls != null && !reportDataClickUrls.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : reportDataClickUrls) {
                        jsonArray.put(url);
                    }
                    jsonObject.put(KEY_CLICK_URL, jsonArray);
                }

                if (reportDataShowUrls != null && !reportDataShowUrls.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : reportDataShowUrls) {
                        jsonArray.put(url);
                    }
                    jsonObject.put(KEY_SHOW_URL, jsonArray);
                }

                if (reportHtmlCloseUrls != null && !reportHtmlCloseUrls.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : reportHtmlCloseUrls) {
                        jsonArray.put(url);
                    }
                    jsonObject.put(KEY_HTML_CLOSE_URL, jsonArray);
                }

                if (reportDataVideoEndUrls != null && !reportDataVideoEndUrls.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : reportDataVideoEndUrls) {
                        jsonArray.put(url);
                    }
                    jsonObject.put(KEY_VIDEO_END_URL, jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        /**
         * Like the other list getters here, returns the stored list itself or null.
         */
        public List<String> getReportDataClickUrls() {
            return reportDataClickUrls;
        }

        public void setReportDataClickUrls(List<String> reportDataClickUrls) {
            this.reportDataClickUrls = reportDataClickUrls;
        }

        public List<String> getReportDataShowUrls() {
            return reportDataShowUrls;
        }

        public void setReportDataShowUrls(List<String> reportDataShowUrls) {
            this.reportDataShowUrls = reportDataShowUrls;
        }

        public List<String> getReportHtmlCloseUrls() {
            return reportHtmlCloseUrls;
        }

        public void setReportHtmlCloseUrls(List<String> reportHtmlCloseUrls) {
            this.reportHtmlCloseUrls = reportHtmlCloseUrls;
        }

        public List<String> getReportDataVideoEndUrls() {
            return reportDataVideoEndUrls;
        }

        public void setReportDataVideoEndUrls(List<String> reportDataVideoEndUrls) {
            this.reportDataVideoEndUrls = reportDataVideoEndUrls;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the click, show, html close and video end lists in that order, matching the
         * Parcel constructor; a null list is written as a length of -1 and reads back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(this.reportDataClickUrls);
            dest.writeStringList(this.reportDataShowUrls);
            dest.writeStringList(this.reportHtmlCloseUrls);
            dest.writeStringList(this.reportDataVideoEndUrls);
        }

        public EventTraking() {
        }

        /**
         * Reads the lists back in the order they were written.
         */
        protected EventTraking(Parcel in) {
            this.reportDataClickUrls = in.createStringArrayList();
            this.reportDataShowUrls = in.createStringArrayList();
            this.reportHtmlCloseUrls = in.createStringArrayList();
            this.reportDataVideoEndUrls = in.createStringArrayList();
        }

        /**
         * Rebuilds an EventTraking from a parcel; AdInfo reaches it through readParcelable.
         */
        public static final Creator<EventTraking> CREATOR = new Creator<EventTraking>() {
            @Override
            public EventTraking createFromParcel(Parcel source) {
                return new EventTraking(source);
            }

            @Override
            public EventTraking[] newArray(int size) {
                return new EventTraking[size];
            }
        };
    }

    /**
     * One ad: its three decoded parts, plus the request values copied from the owning AdData,
     * which the JSON form of an entry does not carry.
     */
    public static class AdInfo extends BaseModel implements Parcelable {
        private BasicInfo basicInfo;
        private EventTraking eventTraking;
        private ExtraInfo extraInfo;

        /**
         * The p-prefixed fields are set by init and by the parcel constructor, with setters for
         * pBlockId and pUsedTime. encode does not write them, so after a JSON round trip they come
         * from the next init call.
         */
        private String pDspId;
        private String pBidId;
        private String pOutBidId;
        private int pAdType;
        private String pBlockId;
        /**
         * Not set by init; it changes only through setpUsedTime or a parcel.
         */
        private int pUsedTime;

        /**
         * Copies the parent request values; AdData.decode calls it on each new entry before
         * decode. pUsedTime is left as it was.
         */
        public void init(String dspId, String bidId, String outBidId, int adType,
                         String blockId) {
            pDspId = dspId;
            pBidId = bidId;
            pOutBidId = outBidId;
            pAdType = adType;
            pBlockId = blockId;
        }

        @Override
        public void decode(JSONObject jsonObject) {
            // A null object, as for an array element that is not an object, leaves all three parts
            // null, which findAdData treats as incomplete.
            if (jsonObject != null) {
                // Each part is created even when its own key is missing; its decode then receives
                // null and keeps its defaults. So any object element gives an entry with three
                // non-null parts.
                basicInfo = new BasicInfo();
                basicInfo.decode(jsonObject.optJSONObject(KEY_BASIC_INFO));
                eventTraking = new EventTraking();
                eventTraking.decode(jsonObject.optJSONObject(KEY_EVENT_TRAKING));
                extraInfo = new ExtraInfo();
                // The extraInfo key is a literal, and encode uses the same literal, so the two
                // must change together.
                extraInfo.decode(jsonObject.optJSONObject("extraInfo"));
            }
        }

        /**
         * Each part is put as the output of its own encode method, under the key decode reads.
         */
        @Override
        public JSONObject encode(Object object) {
            // The parts are expected to be set by decode or by the parcel constructor. If a part
            // is null, the call on it throws NullPointerException. The catch absorbs it, and the
            // returned object holds only the parts put before that call.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_BASIC_INFO, basicInfo.encode(null));
                jsonObject.put(KEY_EVENT_TRAKING, eventTraking.encode(null));
                jsonObject.put("extraInfo", extraInfo.encode(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public BasicInfo getBasicInfo() {
            return basicInfo;
        }

        public EventTraking getEventTraking() {
            return eventTraking;
        }

        public ExtraInfo getExtraInfo() {
            return extraInfo;
        }

        public String getpDspId() {
            return pDspId;
        }

        public String getpBidId() {
            return pBidId;
        }

        public String getpOutBidId() {
            return pOutBidId;
        }

        public int getpAdType() {
            return pAdType;
        }

        public String getpBlockId() {
            return pBlockId;
        }

        public void setpBlockId(String pBlockId) {
            this.pBlockId = pBlockId;
        }

        public int getpUsedTime() {
            return pUsedTime;
        }

        public void setpUsedTime(int pUsedTime) {
            this.pUsedTime = pUsedTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each part is written with writeParcelable, which records the class name before the
         * fields, or a null marker for a null part. The flag value 1 is passed on to the part's
         * writeToParcel, which does not use it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.basicInfo, 1);
            dest.writeParcelable(this.eventTraking, 1);
            dest.writeParcelable(this.extraInfo, 1);
            dest.writeString(this.pDspId);
            dest.writeString(this.pBidId);
            dest.writeString(this.pOutBidId);
            dest.writeInt(this.pAdType);
            dest.writeString(this.pBlockId);
            dest.writeInt(this.pUsedTime);
        }

        public AdInfo() {
        }

        /**
         * readParcelable uses each part's class loader to find its CREATOR and returns null where
         * a null marker was written. The reads follow the write order exactly.
         */
        protected AdInfo(Parcel in) {
            this.basicInfo = in.readParcelable(BasicInfo.class.getClassLoader());
            this.eventTraking = in.readParcelable(EventTraking.class.getClassLoader());
            this.extraInfo = in.readParcelable(ExtraInfo.class.getClassLoader());
            this.pDspId = in.readString();
            this.pBidId = in.readString();
            this.pOutBidId = in.readString();
            this.pAdType = in.readInt();
            this.pBlockId = in.readString();
            this.pUsedTime = in.readInt();
        }

        public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
            @Override
            public AdInfo createFromParcel(Parcel source) {
                return new AdInfo(source);
            }

            @Override
            public AdInfo[] newArray(int size) {
                return new AdInfo[size];
            }
        };
    }

    //---------------------Parcelable implement--------------
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // AdData's own parcel order is adType, bidId, dspId, outBidId, blockId, usedTime, then the
        // entry list. The Parcel constructor must read the same sequence.
        dest.writeInt(this.adType);
        dest.writeString(this.bidId);
        dest.writeString(this.dspId);
        dest.writeString(this.outBidId);
        dest.writeString(this.blockId);
        dest.writeInt(this.usedTime);
        // writeList writes each entry as a tagged value, here a Parcelable preceded by its class
        // name; a null list is written as a length of -1.
        dest.writeList(this.adInfos);
    }

    /**
     * Reads the fields in writeToParcel's order. Unlike decode, it does not call init, because
     * each AdInfo carries its own request values in the parcel.
     */
    protected AdData(Parcel in) {
        this.adType = in.readInt();
        this.bidId = in.readString();
        this.dspId = in.readString();
        this.outBidId = in.readString();
        this.blockId = in.readString();
        this.usedTime = in.readInt();
        // readArrayList needs AdInfo's class loader to resolve the entries' CREATOR, and it
        // returns null when a null list was written.
        this.adInfos = in.readArrayList(AdInfo.class.getClassLoader());
    }

    /**
     * Lets Parcel readers rebuild an AdData, including its nested entries and their parts.
     */
    public static final Parcelable.Creator<AdData> CREATOR = new Parcelable.Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel source) {
            return new AdData(source);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}

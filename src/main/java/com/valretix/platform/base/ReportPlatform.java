/*
 * Shared reporting half of every channel. getReportEvent maps six bus event codes to fixed
 * report-type strings and returns "" for every other code. Auto-reporting is on for each code
 * until the channel calls cancelAutoReport for it. The abstract methods are the rest of the
 * contract a channel adapter must fill in.
 */
package com.valretix.platform.base;

import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 平台的上报部分，以及每个渠道都要实现的约定
 */
public abstract class ReportPlatform implements IReportPlatform {

    /**
     * Codes whose automatic report is turned off. The set only grows, so once a code is canceled
     * it stays canceled for this instance, and adding a code twice changes nothing.
     */
    private final Set<Integer> mCanceledAutoReports = new HashSet<>();

    @Override
    public String getReportEvent(int what) {
        switch (what) {
            case 128:
                return "03";
            case 2:
                return "04";
            case 4:
                return "05";
            case 8:
                return "06";
            case 16:
                return "07";
            case 32:
                return "08";
            default:
                return "";
        }
    }

    @Override
    public boolean supportAutoReport(int what) {
        // True for any code never passed to cancelAutoReport.
        return !mCanceledAutoReports.contains(what);
    }

    /**
     * The channel reports this event itself with report(int).
     */
    protected void cancelAutoReport(int what) {
        mCanceledAutoReports.add(what);
    }

    public abstract boolean checkBeforePreload();

    public abstract boolean isSupported();

    public abstract boolean isSDKInclude();

    public abstract boolean checkBeforeInit();

    public abstract String getMediaBlockId();

    public abstract String getThirdPartyBlockId();

    public abstract String getUniqueId();

    public abstract int getThirdPartyLevel();

    public abstract void initThirdPartySDK(InitCallback initCallback);

    public abstract void destroy();

    public abstract String getPlatformTypeName();

    public abstract int getPlatformType();

    public abstract String getThirdPartyName();

    public abstract String getPlatformVersion();

    public abstract IPlatformSDKManager getPlatformSDKManager();

    public abstract int getStatusCode();

    public abstract String[] requiredPermission();
}

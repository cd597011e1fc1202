/*
 * Splits a configured name at its trailing digits. "ABC12" gives name "ABC" and level 12. A name
 * with no trailing digits gives level 0, and an all-digit name gives an empty name.
 */
package com.valretix.platform.core;

/**
 * 配置下发的平台名：名字加可选的分层级别数字，例如 "GDT2" 是 GDT 的第 2 层
 */
public class PlatformGroupName {
    private final String mPlatformName;
    private final int mLevel;

    public PlatformGroupName(String rawName) {
        int end = rawName.length();
        while (end > 0 && Character.isDigit(rawName.charAt(end - 1))) {
            end--;
        }
        mPlatformName = rawName.substring(0, end);
        mLevel = end < rawName.length() ? Integer.parseInt(rawName.substring(end)) : 0;
    }

    public String getPlatformName() {
        return mPlatformName;
    }

    public int getLevel() {
        return mLevel;
    }
}

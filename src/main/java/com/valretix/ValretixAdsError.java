/*
 * Names the kinds of failure for exchange ads, from an activity error to a show error.
 */
package com.valretix;

/**
 * 交易所广告的错误类型
 */
public enum ValretixAdsError {
    ACTIVITY_ERROR,
    ADINFO_ERROR,
    AD_INSTALLED,
    BLOCKID_ERROR,
    CONFIG_DATA_ERROR,
    IMAGE_DOWNLOAD_FAILED,
    IMAGE_NAME_ERROR,
    INTERNAL_ERROR,
    INVALID_ARGUMENT,
    SHOW_ERROR
}

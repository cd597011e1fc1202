package com.games.gp.sdks.ad.models;

/**
 * 广告类型：AD 插屏，Video 激励视频，Banner 横幅，NativeSelfRender 原生
 */
public enum PushType {
    AD,
    Video,
    Banner,
    NativeSelfRender
}

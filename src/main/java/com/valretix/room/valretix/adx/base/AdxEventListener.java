package com.valretix.room.valretix.adx.base;

/**
 * ADX 广告事件：1 加载成功，2 加载失败（"code msg"），3 点击，4 展示，5 展示失败（msg），
 * 6 奖励结果（Boolean），7 关闭
 */
public interface AdxEventListener {

    void onEvent(int eventType, Object eventValue);
}

package com.valretix.adx.comm.pi;

/**
 * 交易所原生广告的实现（由 MGADManager 按类名创建）
 */
public interface NAI {

    void loadAd();
}

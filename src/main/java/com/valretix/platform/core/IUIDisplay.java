/*
 * Paired callbacks a channel implements to follow the host screen becoming visible and hidden.
 */
package com.valretix.platform.core;

/**
 * 跟随界面显示状态的渠道
 */
public interface IUIDisplay {

    void onResume();

    void onPause();
}

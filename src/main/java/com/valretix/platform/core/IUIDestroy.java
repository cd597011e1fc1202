/*
 * Callback for releasing a channel's resources when the host screen goes away.
 */
package com.valretix.platform.core;

/**
 * 界面销毁时需要释放的渠道
 */
public interface IUIDestroy {

    void onDestroy();
}

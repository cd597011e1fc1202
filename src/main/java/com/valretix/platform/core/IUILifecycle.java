package com.valretix.platform.core;

/**
 * 跟随界面生命周期的渠道
 */
public interface IUILifecycle extends IUIDisplay, IUIDestroy {
}

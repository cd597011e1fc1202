/*
 * Receives checker reports: cache states, the config id, config errors, free log lines, and
 * per-ad-type configs and call logs. FloatValretixInfoView implements it by moving each update
 * onto the main thread.
 */
package com.valretix.checker.view;

import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.ConfigErrorBean;
import com.valretix.checker.bean.LogBean;

/**
 * 检查窗的信息界面：接收 CheckerWindow 上报的信息，可在任意线程调用
 */
public interface IValretixInfoView {

    void receiveCacheStatus(CacheBean cacheBean);

    void receiveConfigId(String configId);

    void receiveLog(LogBean logBean);

    void receiveConfigError(ConfigErrorBean configErrorBean);

    /**
     * adType selects the per-type block; mediaBlockId labels the entry within it.
     */
    void receiveCallLog(int adType, String mediaBlockId, String log);

    void receiveConfig(int adType, String configInfo);
}

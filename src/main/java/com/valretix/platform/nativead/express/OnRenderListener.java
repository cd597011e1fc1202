/*
 * Reports a template view's render outcome: success, or failure with a code and a message.
 */
package com.valretix.platform.nativead.express;

/**
 * 模板视图的渲染结果
 */
public interface OnRenderListener {

    void onRenderSuccess();

    void onRenderFail(int code, String msg);
}

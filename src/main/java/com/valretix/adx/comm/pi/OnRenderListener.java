/*
 * Tells whether an ad view finished rendering or failed to.
 */
package com.valretix.adx.comm.pi;

/**
 * 广告视图渲染结果
 */
public interface OnRenderListener {

    void onRenderSuccess();

    void onRenderFailed();
}

// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.cfg;

/** Whether an app-download ad asks the user before downloading. */
public enum DownAPPConfirmPolicy {
    Default,
    NOConfirm
}

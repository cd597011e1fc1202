// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.comm.util;

/** Answer of a reward video's validity check. */
public enum VideoAdValidity {
    /** Loaded, not shown yet, not expired: can be shown. */
    VALID,
    /** Already shown once. */
    SHOWED,
    /** Loaded but past its expiry time. */
    OVERDUE,
    /** No ad loaded (never loaded, load pending or load failed). */
    NOT_READY
}

/*
 * Plain stand-in for the Sophix hot-patch SDK (com.taobao.sophix), which is not on any registry:
 * the codes a patch query reports.
 */
package com.taobao.sophix;

public final class PatchStatus {
    public static final int CODE_LOAD_SUCCESS = 1;
    public static final int CODE_LOAD_RELAUNCH = 12;
    public static final int CODE_LOAD_NO_NEW_PATCH = 6;
    public static final int CODE_REQ_NOT_INITIALIZED = 71;

    private PatchStatus() {
    }
}

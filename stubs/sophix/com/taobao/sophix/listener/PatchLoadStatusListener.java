/*
 * Plain stand-in for the Sophix hot-patch SDK (com.taobao.sophix), which is not on any registry:
 * told how a patch query or load ended.
 */
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

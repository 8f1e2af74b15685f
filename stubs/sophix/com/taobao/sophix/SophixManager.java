/*
 * Plain stand-in for the Sophix hot-patch SDK (com.taobao.sophix), which is not on any registry.
 * The patch server is a remote service that is not rebuilt here: the manager keeps its settings,
 * and a query reports to the listener that no patch is loaded (no new patch once initialized,
 * not initialized before).
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private PatchLoadStatusListener listener;
    private boolean initialized;

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * All three are ignored here, unlike the SDK, which needs them to reach its patch server.
     */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        initialized = context != null;
    }

    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, initialized ? PatchStatus.CODE_LOAD_NO_NEW_PATCH : PatchStatus.CODE_REQ_NOT_INITIALIZED,
                    initialized ? "no new patch for " + appVersion : "not initialized", 0);
        }
    }
}

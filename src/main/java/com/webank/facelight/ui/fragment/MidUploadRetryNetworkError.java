/*
 * Writes a failed retry-path upload into its fragment once the wave component runs it, using the
 * same fields and values as MidUploadNetworkError.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class MidUploadRetryNetworkError implements DynamicWave.OnAnimationEnd {
    public final MidUploadRetryCallback callback;
    public final int code;
    public final String msg;

    public MidUploadRetryNetworkError(MidUploadRetryCallback callback, String str,int i) {
        this.callback = callback;
        this.msg = str;
        this.code = i;
    }

    @Override
    public void onAnimationEnd() {
        WLogger.w("FaceRecordFragment", "upload failed！" + msg);
        MidModeFragment.setFaceCode(callback.fragment, "51100");
        // For code 404 and message "timeout" this gives "code=404,msg=timeout".
        MidModeFragment.setFaceMsg(callback.fragment, "code=" + code + ",msg=" + msg);
        // The editor receives "51100" and the message built just above, because the setters run
        // first.
        MidModeFragment.getPrefsEditor(callback.fragment).putString("faceCode", MidModeFragment.getFaceCode(callback.fragment));
        MidModeFragment.getPrefsEditor(callback.fragment).putString("faceMsg", MidModeFragment.getFaceMsg(callback.fragment));
        MidModeFragment.getPrefsEditor(callback.fragment).putString("isRetry", MidModeFragment.getIsRetry(callback.fragment));
        MidModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

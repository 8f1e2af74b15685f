/*
 * Records a failed mid-mode upload in its fragment once the wave component runs it. The face code
 * becomes "51100", the message combines the transport code and text, and the error domain marks a
 * network failure.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class MidUploadNetworkError implements DynamicWave.OnAnimationEnd {
    public final MidUploadCallback callback;
    public final int code;
    public final String msg;

    public MidUploadNetworkError(MidUploadCallback callback, String str, int i) {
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
        // The values are staged in the preferences editor only after the setters run, so the
        // getters return the code and message written just above.
        MidModeFragment.getPrefsEditor(callback.fragment).putString("faceCode", MidModeFragment.getFaceCode(callback.fragment));
        MidModeFragment.getPrefsEditor(callback.fragment).putString("faceMsg", MidModeFragment.getFaceMsg(callback.fragment));
        MidModeFragment.getPrefsEditor(callback.fragment).putString("isRetry", MidModeFragment.getIsRetry(callback.fragment));
        MidModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

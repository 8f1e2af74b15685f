/*
 * Records a failed reflect-mode upload from the sign callback in its fragment once the wave
 * component runs it: face code "51100", a message from the transport code and text, and the
 * network error domain.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;

public class ReflectUploadSignNetworkError implements DynamicWave.OnAnimationEnd {
    public final ReflectUploadSignCallback callback;
    public final int code;
    public final String msg;

    public ReflectUploadSignNetworkError(ReflectUploadSignCallback callback, int i, String str) {
        this.callback = callback;
        this.code = i;
        this.msg = str;
    }

    @Override
    public void onAnimationEnd() {
        ReflectModeFragment.setFaceCode(callback.fragment, "51100");
        // There is no separator between the parts, so code 0 and "timeout" give
        // "code=0msg=timeout".
        ReflectModeFragment.setFaceMsg(callback.fragment, "code=" + code + "msg=" + msg);
        ReflectModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

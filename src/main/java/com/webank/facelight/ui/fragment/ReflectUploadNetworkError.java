/*
 * Records a failed reflect-mode upload in its fragment when the wave component runs it: face code
 * "51100", a message built from the transport code and text, and the network error domain.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.ui.component.DynamicWave;

public class ReflectUploadNetworkError implements DynamicWave.OnAnimationEnd {
    public final ReflectUploadCallback callback;
    public final int code;
    public final String msg;

    public ReflectUploadNetworkError(ReflectUploadCallback callback, int i, String str) {
        this.callback = callback;
        this.code = i;
        this.msg = str;
    }

    @Override
    public void onAnimationEnd() {
        ReflectModeFragment.setFaceCode(callback.fragment, "51100");
        // Code and text are joined with no separator, so code 500 and "timeout" give
        // "code=500msg=timeout".
        ReflectModeFragment.setFaceMsg(callback.fragment, "code=" + code + "msg=" + msg);
        ReflectModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareNetwork");
    }
}

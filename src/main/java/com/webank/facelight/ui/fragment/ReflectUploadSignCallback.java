/*
 * Receives the outcome of a reflect-mode comparison request for a ReflectModeFragment and forwards
 * it through the wave component, like ReflectUploadCallback but to the sign task pair. Each
 * outcome is logged, and the loading dialog is dismissed and cleared if present. A
 * ReflectUploadSignNetworkError or ReflectUploadSignResultTask is then posted with a delay
 * argument of 50, and those tasks write the outcome into the fragment.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

public class ReflectUploadSignCallback implements WeReq.Callback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse> {
    public final ReflectModeFragment fragment;
    /**
     * Passed on through the result task to handleVerifySuccess when the comparison passes.
     */
    public final String verifyToken;

    public ReflectUploadSignCallback(ReflectModeFragment reflectModeFragment, String str) {
        this.fragment = reflectModeFragment;
        this.verifyToken = str;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String str, IOException iOException) {
        WLogger.e(ReflectModeFragment.getTag(), "upload onFailed！" + str);
        if (ReflectModeFragment.getLoadingDialog(fragment) != null) {
            ReflectModeFragment.getLoadingDialog(fragment).dismiss();
            ReflectModeFragment.setLoadingDialog(fragment, null);
        }
        ReflectModeFragment.getController(fragment).getWave().postDelayed(50, new ReflectUploadSignNetworkError(this, i, str));
    }

    @Override
    public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        WLogger.d(ReflectModeFragment.getTag(), "upload onSuccess");
        // The dialog is dismissed before the result task is posted, so it closes at once, while
        // the fragment state is written only when the task runs.
        if (ReflectModeFragment.getLoadingDialog(fragment) != null) {
            ReflectModeFragment.getLoadingDialog(fragment).dismiss();
            ReflectModeFragment.setLoadingDialog(fragment, null);
        }
        ReflectModeFragment.getController(fragment).getWave().postDelayed(50, new ReflectUploadSignResultTask(this, getResultReflectModeResponse));
    }
}

/*
 * Receives the outcome of a reflect-mode comparison request for a ReflectModeFragment and forwards
 * it to the fragment's wave component. Each outcome is logged under the fragment's tag, and the
 * loading dialog is dismissed and cleared if present. A ReflectUploadNetworkError or
 * ReflectUploadResultTask is then posted with a delay argument of 50 to write the outcome into the
 * fragment.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;

public class ReflectUploadCallback implements WeReq.Callback<GetFaceCompareResultReflectMode.GetResultReflectModeResponse> {
    public final ReflectModeFragment fragment;
    /**
     * Kept for the result task, which passes it to handleVerifySuccess when the face code is "0".
     */
    public final String verifyToken;

    public ReflectUploadCallback(ReflectModeFragment reflectModeFragment, String str) {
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
        WLogger.e(ReflectModeFragment.getTag(), "upload onfailed！" + str);
        // The null check covers a dialog that is already closed, and setting the field to null
        // afterwards keeps it from being dismissed twice.
        if (ReflectModeFragment.getLoadingDialog(fragment) != null) {
            ReflectModeFragment.getLoadingDialog(fragment).dismiss();
            ReflectModeFragment.setLoadingDialog(fragment, null);
        }
        ReflectModeFragment.getController(fragment).getWave().postDelayed(50, new ReflectUploadNetworkError(this, i, str));
    }

    @Override
    public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        WLogger.d(ReflectModeFragment.getTag(), "upload onSuccess！");
        if (ReflectModeFragment.getLoadingDialog(fragment) != null) {
            ReflectModeFragment.getLoadingDialog(fragment).dismiss();
            ReflectModeFragment.setLoadingDialog(fragment, null);
        }
        ReflectModeFragment.getController(fragment).getWave().postDelayed(50, new ReflectUploadResultTask(this, getResultReflectModeResponse));
    }
}

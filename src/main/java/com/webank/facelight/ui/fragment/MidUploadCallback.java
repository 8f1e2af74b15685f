/*
 * Receives the outcome of a mid-mode face comparison request for a MidModeFragment and passes it
 * on to the fragment's wave component. Each outcome first closes and clears the fragment's loading
 * dialog. It then posts a MidUploadNetworkError or a MidUploadResultTask with a delay argument of
 * 50, and that task records the outcome in the fragment when it runs.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

public class MidUploadCallback implements WeReq.Callback<GetFaceCompareResultMidMode.GetResultMidModeResponse> {
    public final MidModeFragment fragment;
    /**
     * Handed on to the result task, which passes it to handleVerifySuccess when the comparison
     * passes.
     */
    public final String verifyToken;

    public MidUploadCallback(MidModeFragment midModeFragment, String str) {
        this.fragment = midModeFragment;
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
        // Setting the field to null after dismissing keeps a later callback from dismissing the
        // same dialog again.
        if (MidModeFragment.getLoadingDialog(fragment) != null) {
            MidModeFragment.getLoadingDialog(fragment).dismiss();
            MidModeFragment.setLoadingDialog(fragment, null);
        }
        MidModeFragment.getController(fragment).getWave().postDelayed(50, new MidUploadNetworkError(this, str, i));
    }

    @Override
    public void onSuccess(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse getResultMidModeResponse) {
        if (MidModeFragment.getLoadingDialog(fragment) != null) {
            MidModeFragment.getLoadingDialog(fragment).dismiss();
            MidModeFragment.setLoadingDialog(fragment, null);
        }
        MidModeFragment.getController(fragment).getWave().postDelayed(50, new MidUploadResultTask(this, getResultMidModeResponse));
    }
}

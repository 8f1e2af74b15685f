/*
 * Receives the outcome of a mid-mode comparison request for a MidModeFragment, in the same way as
 * MidUploadCallback but handing off to the retry task pair. Each outcome closes and clears the
 * fragment's loading dialog. It then posts a MidUploadRetryNetworkError or a
 * MidUploadRetryResultTask to the wave component with a delay argument of 50, and those tasks
 * write the outcome into the fragment.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;

import java.io.IOException;

public class MidUploadRetryCallback implements WeReq.Callback<GetFaceCompareResultMidMode.GetResultMidModeResponse> {
    public final MidModeFragment fragment;
    /**
     * Read by the result task and passed to handleVerifySuccess when the face code is "0".
     */
    public final String verifyToken;

    public MidUploadRetryCallback(MidModeFragment midModeFragment, String str) {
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
        if (MidModeFragment.getLoadingDialog(fragment) != null) {
            MidModeFragment.getLoadingDialog(fragment).dismiss();
            MidModeFragment.setLoadingDialog(fragment, null);
        }
        MidModeFragment.getController(fragment).getWave().postDelayed(50, new MidUploadRetryNetworkError(this, str, i));
    }

    @Override
    public void onSuccess(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse getResultMidModeResponse) {
        if (MidModeFragment.getLoadingDialog(fragment) != null) {
            MidModeFragment.getLoadingDialog(fragment).dismiss();
            MidModeFragment.setLoadingDialog(fragment, null);
        }
        MidModeFragment.getController(fragment).getWave().postDelayed(50, new MidUploadRetryResultTask(this, getResultMidModeResponse));
    }
}

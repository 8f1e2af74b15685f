/*
 * Turns a mid-mode comparison response from the retry callback into fragment state once the wave
 * component runs it, following the same branches as MidUploadResultTask. Code and message are
 * taken from the response first, then sign, scores and retry from its result. A face code of "0"
 * calls handleVerifySuccess with the stored verify token and returns early; all other outcomes
 * finish by setting the server error domain.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class MidUploadRetryResultTask implements DynamicWave.OnAnimationEnd {
    public final MidUploadRetryCallback callback;
    public final GetFaceCompareResultMidMode.GetResultMidModeResponse modeResponse;

    public MidUploadRetryResultTask(MidUploadRetryCallback midUploadRetryCallback, GetFaceCompareResultMidMode.GetResultMidModeResponse getResultMidModeResponse) {
        this.callback = midUploadRetryCallback;
        this.modeResponse = getResultMidModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        if (modeResponse != null) {
            GetFaceCompareResultMidMode.Result result = modeResponse.result;
            // These are set before the result check, so even a response with no result leaves its
            // own code and message in the fragment.
            MidModeFragment.setFaceCode(callback.fragment, modeResponse.code);
            MidModeFragment.setFaceMsg(callback.fragment, modeResponse.msg);
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + MidModeFragment.getFaceCode(callback.fragment) + "; faceMsg=" + MidModeFragment.getFaceMsg(callback.fragment) + "; sign=" + result.sign + "; retry=" + result.retry);
                MidModeFragment.setSign(callback.fragment, result.sign);
                MidModeFragment.setLiveRate(callback.fragment, result.liveRate);
                MidModeFragment.setSimilarity(callback.fragment, result.similarity);
                // Null scores become a fixed placeholder text rather than staying null.
                if (MidModeFragment.getLiveRate(callback.fragment) == null) {
                    MidModeFragment.setLiveRate(callback.fragment, "分数为空");
                }
                if (MidModeFragment.getSimilarity(callback.fragment) == null) {
                    MidModeFragment.setSimilarity(callback.fragment, "分数为空");
                }
                // Only a non-null retry overwrites the fragment's value.
                if (result.retry != null) {
                    MidModeFragment.setRetry(callback.fragment, result.retry);
                }
                // A null face code is replaced with "51200" and treated as a failure, not a pass.
                if (MidModeFragment.getFaceCode(callback.fragment) != null) {
                    // faceCode "0" means the comparison passed
                    if (MidModeFragment.getFaceCode(callback.fragment).equals("0")) {
                        WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                        MidModeFragment.handleVerifySuccess(callback.fragment, callback.verifyToken);
                        return;
                    } else {
                        WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                    }
                } else {
                    WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                    MidModeFragment.setFaceCode(callback.fragment, "51200");
                }
            } else {
                WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null! baseResponse.code:" + modeResponse.code + "; baseResponse.msg:" + modeResponse.msg);
                // No result means no sign, so the sign is cleared while code and message keep the
                // response's values.
                MidModeFragment.setSign(callback.fragment, null);
            }
        } else {
            // A null response gets code "51200", a fixed message and a cleared sign.
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            MidModeFragment.setFaceCode(callback.fragment, "51200");
            MidModeFragment.setFaceMsg(callback.fragment, "返回baseResponse为空");
            MidModeFragment.setSign(callback.fragment, null);
        }
        // Skipped only on the passing branch, which returns before reaching it.
        MidModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

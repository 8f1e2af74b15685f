/*
 * Applies a mid-mode comparison response to its fragment once the wave component runs it. The
 * response's code and message become the fragment's face code and message, and the result's sign,
 * scores and retry flag are copied over. A face code of "0" hands the verify token to
 * handleVerifySuccess and stops there; every other path ends by setting the server error domain.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class MidUploadResultTask implements DynamicWave.OnAnimationEnd {
    public final MidUploadCallback callback;
    public final GetFaceCompareResultMidMode.GetResultMidModeResponse modeResponse;

    public MidUploadResultTask(MidUploadCallback midUploadCallback, GetFaceCompareResultMidMode.GetResultMidModeResponse getResultMidModeResponse) {
        this.callback = midUploadCallback;
        this.modeResponse = getResultMidModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        // A null response is treated as a server error with code "51200" and no sign.
        if (modeResponse != null) {
            GetFaceCompareResultMidMode.Result result = modeResponse.result;
            MidModeFragment.setFaceCode(callback.fragment, modeResponse.code);
            MidModeFragment.setFaceMsg(callback.fragment, modeResponse.msg);
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload  faceCode=" + MidModeFragment.getFaceCode(callback.fragment) + "; faceMsg=" + MidModeFragment.getFaceMsg(callback.fragment) + "; sign=" + result.sign + "; retry=" + result.retry);
                MidModeFragment.setSign(callback.fragment, result.sign);
                MidModeFragment.setLiveRate(callback.fragment, result.liveRate);
                MidModeFragment.setSimilarity(callback.fragment, result.similarity);
                // Missing scores are replaced by a fixed placeholder text, so later readers of
                // liveRate and similarity get a non-null string.
                if (MidModeFragment.getLiveRate(callback.fragment) == null) {
                    MidModeFragment.setLiveRate(callback.fragment, "分数为空");
                }
                if (MidModeFragment.getSimilarity(callback.fragment) == null) {
                    MidModeFragment.setSimilarity(callback.fragment, "分数为空");
                }
                // A null retry leaves the fragment's earlier retry value in place.
                if (result.retry != null) {
                    MidModeFragment.setRetry(callback.fragment, result.retry);
                }
                // The null check comes before equals so that a response without a code does not
                // throw; such a response is rewritten to "51200".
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
                // Without a result, the face code and message stay as the response gave them, and
                // the sign is cleared.
                MidModeFragment.setSign(callback.fragment, null);
            }
        } else {
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            MidModeFragment.setFaceCode(callback.fragment, "51200");
            MidModeFragment.setFaceMsg(callback.fragment, "返回baseResponse为空");
            MidModeFragment.setSign(callback.fragment, null);
        }
        // Reached by every path except a face code of "0". For example, a response with code "1"
        // and a result keeps code "1" and gets this domain.
        MidModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

/*
 * Applies a reflect-mode comparison response from the sign callback to its fragment once the wave
 * component runs it. Code and message come from the response. With a result, retry, sign and
 * scores are copied in, and a face code of "0" calls handleVerifySuccess with the verify token and
 * returns. Every other path ends by setting the server error domain.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class ReflectUploadSignResultTask implements DynamicWave.OnAnimationEnd {
    public final ReflectUploadSignCallback callback;
    public final GetFaceCompareResultReflectMode.GetResultReflectModeResponse modeResponse;

    public ReflectUploadSignResultTask(ReflectUploadSignCallback callback, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        this.callback = callback;
        this.modeResponse = getResultReflectModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        if (modeResponse != null) {
            GetFaceCompareResultReflectMode.Result result = modeResponse.result;
            // Written first, so the error branches below keep the response's own code and message
            // unless they overwrite them.
            ReflectModeFragment.setFaceCode(callback.fragment, modeResponse.code);
            ReflectModeFragment.setFaceMsg(callback.fragment, modeResponse.msg);
            if (result != null) {
                WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload success! faceCode:" + ReflectModeFragment.getFaceCode(callback.fragment) + "; faceMsg:" + ReflectModeFragment.getFaceMsg(callback.fragment) + "; retry=" + result.retry);
                // A null retry leaves the previous value in place.
                if (result.retry != null) {
                    ReflectModeFragment.setRetry(callback.fragment, result.retry);
                }
                // The sign is stored before the code is checked, so a non-passing response with a
                // result still leaves its sign in the fragment.
                ReflectModeFragment.setSign(callback.fragment, result.sign);
                ReflectModeFragment.setLiveRate(callback.fragment, result.liveRate);
                ReflectModeFragment.setSimilarity(callback.fragment, result.similarity);
                // Missing scores become a fixed placeholder text, so they are never null after
                // this point.
                if (ReflectModeFragment.getLiveRate(callback.fragment) == null) {
                    ReflectModeFragment.setLiveRate(callback.fragment, "分数为空");
                }
                if (ReflectModeFragment.getSimilarity(callback.fragment) == null) {
                    ReflectModeFragment.setSimilarity(callback.fragment, "分数为空");
                }
                // A null code would throw on equals, so it is caught here and rewritten to "51200"
                // with a message naming the cause.
                if (ReflectModeFragment.getFaceCode(callback.fragment) != null) {
                    // faceCode "0" means the comparison passed
                    if (ReflectModeFragment.getFaceCode(callback.fragment).equals("0")) {
                        WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode verify success! sign=" + result.sign);
                        ReflectModeFragment.handleVerifySuccess(callback.fragment, callback.verifyToken);
                        return;
                    }
                    // Any other non-null code is kept as given and ends with the server error
                    // domain.
                    WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode verify failed!");
                } else {
                    WLogger.e(ReflectModeFragment.getTag(), "Reflect Mode upload failed! faceCode is null!");
                    ReflectModeFragment.setFaceCode(callback.fragment, "51200");
                    ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed! faceCode is null!");
                }
            } else {
                // Without a result, the face code keeps the response's value, which may be null;
                // only the message is rebuilt, and the sign is cleared.
                WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload failed,result is null！ baseResponse.code:" + modeResponse.code + "; baseResponse.msg:" + modeResponse.msg);
                ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed，result is null! baseResponse.code=" + modeResponse.code + "; baseResponse.msg=" + modeResponse.msg);
                ReflectModeFragment.setSign(callback.fragment, null);
            }
        } else {
            // A null response is recorded as code "51200" with a fixed message and no sign.
            WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload failed! baseResponse is null！");
            ReflectModeFragment.setFaceCode(callback.fragment, "51200");
            ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed! baseResponse is null！");
            ReflectModeFragment.setSign(callback.fragment, null);
        }
        ReflectModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

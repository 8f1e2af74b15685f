/*
 * Applies a reflect-mode comparison response to its fragment when the wave component runs it. The
 * response's code and message are stored first. With a result, retry and scores are copied, and a
 * face code of "0" stores the sign and calls handleVerifySuccess with the verify token, then
 * returns. All other paths set the server error domain at the end.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

public class ReflectUploadResultTask implements DynamicWave.OnAnimationEnd {
    public final ReflectUploadCallback callback;
    public final GetFaceCompareResultReflectMode.GetResultReflectModeResponse modeResponse;

    public ReflectUploadResultTask(ReflectUploadCallback callback, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        this.callback = callback;
        this.modeResponse = getResultReflectModeResponse;
    }

    @Override
    public void onAnimationEnd() {
        if (modeResponse != null) {
            GetFaceCompareResultReflectMode.Result result = modeResponse.result;
            // Stored before any null checks on the result, so these values carry into the error
            // paths below.
            ReflectModeFragment.setFaceCode(callback.fragment, modeResponse.code);
            ReflectModeFragment.setFaceMsg(callback.fragment, modeResponse.msg);
            WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload success! faceCode:" + ReflectModeFragment.getFaceCode(callback.fragment) + "; faceMsg:" + ReflectModeFragment.getFaceMsg(callback.fragment));
            if (result != null) {
                WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload success! retry=" + result.retry);
                // A null retry keeps the fragment's previous retry value.
                if (result.retry != null) {
                    ReflectModeFragment.setRetry(callback.fragment, result.retry);
                }
                ReflectModeFragment.setLiveRate(callback.fragment, result.liveRate);
                ReflectModeFragment.setSimilarity(callback.fragment, result.similarity);
                // Null scores are replaced by a fixed placeholder text.
                if (ReflectModeFragment.getLiveRate(callback.fragment) == null) {
                    ReflectModeFragment.setLiveRate(callback.fragment, "分数为空");
                }
                if (ReflectModeFragment.getSimilarity(callback.fragment) == null) {
                    ReflectModeFragment.setSimilarity(callback.fragment, "分数为空");
                }
                // Checked before equals so that a missing code does not throw; a missing code is
                // then replaced with "51200" and a message naming the cause.
                if (ReflectModeFragment.getFaceCode(callback.fragment) != null) {
                    // faceCode "0" means the comparison passed
                    if (ReflectModeFragment.getFaceCode(callback.fragment).equals("0")) {
                        WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode verify success! sign=" + result.sign);
                        // Unlike the other result tasks, this one writes the sign only on the
                        // passing branch, so a non-"0" code leaves the fragment's earlier sign
                        // untouched.
                        ReflectModeFragment.setSign(callback.fragment, result.sign);
                        ReflectModeFragment.handleVerifySuccess(callback.fragment, callback.verifyToken);
                        return;
                    }
                    // A non-null code other than "0" keeps that code and falls through to the
                    // server error domain.
                    WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode verify failed!");

                } else {
                    WLogger.e(ReflectModeFragment.getTag(), "Reflect Mode upload failed! faceCode is null!");
                    ReflectModeFragment.setFaceCode(callback.fragment, "51200");
                    ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed! faceCode is null!");
                }
            } else {
                // Without a result, the face code stays as the response gave it, possibly null.
                // The message is rebuilt to include the response's code and message, and the sign
                // is cleared.
                WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload failed,result is null！");
                ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed，result is null! baseResponse.code=" + modeResponse.code + "; baseResponse.msg=" + modeResponse.msg);
                ReflectModeFragment.setSign(callback.fragment, null);
            }
        } else {
            // A null response gets code "51200", a fixed message and a cleared sign.
            WLogger.i(ReflectModeFragment.getTag(), "Reflect Mode upload failed! baseResponse is null！");
            ReflectModeFragment.setFaceCode(callback.fragment, "51200");
            ReflectModeFragment.setFaceMsg(callback.fragment, "Reflect Mode upload failed! baseResponse is null！");
            ReflectModeFragment.setSign(callback.fragment, null);
        }
        ReflectModeFragment.setErrorDomain(callback.fragment, "WBFaceErrorDomainCompareServer");
    }
}

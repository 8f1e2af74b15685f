/*
 * Runs a face-verification step in a task chain without any user input. start() posts a fixed
 * faceType to the common face endpoint, stores the returned agreement number and passes the reply
 * to the cloud face SDK through the bundle from buildSdkBundle. After the SDK login, the
 * verification runs. A result whose error code is "41000" calls notifyCancel, any other non-null
 * result calls requestFinalResult, and a null result only shows a toast. requestFinalResult sends
 * the stored agreement number as orderNo and calls notifySuccess on payload code 0, or
 * notifyFailure when the response is not a success.
 */
package com.galbevo.face.task;

import android.os.Bundle;

import com.galbevo.commonbase.base.chain.BaseTaskChain;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.entity.FaceInfoResult;
import com.galbevo.face.entity.FinalFaceResult;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import app.base.BaseActivity;
import app.base.task.TaskListener;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;

import h.m.d.api.FaceServiceHolder;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class UnfreezeFaceTask extends BaseTaskChain {

    // 确保弱引用
    public WeakReference<BaseActivity> activityRef;
    /**
     * Set from the requestFaceInfo reply and sent as orderNo by requestFinalResult; null until
     * that reply arrives.
     */
    public String agreementNo;

    public UnfreezeFaceTask(BaseActivity activity, TaskListener callBack) {
        this.activityRef = new WeakReference(activity);
        this.setListener(callBack);
    }

    public final void startFaceVerify(FaceInfoResult result) {
        // A login failure only shows a toast; the chain listener receives no callback in that
        // case.
        WbCloudFaceVerifySdk.getInstance().initSdk(this.activityRef.get(),
                buildSdkBundle(result), new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        BaseActivity activity = activityRef.get();
                        if (activity != null) {
                            String desc = error == null ? null : error.getDesc();
                            activity.showToast(desc == null ? "" : desc);
                        }

                    }

                    @Override
                    public void onLoginSuccess() {
                        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activityRef.get(), new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public final void onFinish(WbFaceVerifyResult result) {
                                if (result != null) {
                                    WbFaceError error = result.getError();
                                    // The constant is the receiver of equals, so a missing error
                                    // or code compares as false and goes on to requestFinalResult.
                                    if ("41000".equals(error != null ? error.getCode() : null)) {
                                        notifyCancel();
                                    } else {
                                        requestFinalResult();
                                    }
                                } else {
                                    BaseActivity activity = activityRef.get();
                                    if (activity != null) {
                                        activity.showToast("刷脸失败");
                                    }
                                }

                            }
                        });
                    }
                });
    }

    @Override
    public void start() {
        this.requestFaceInfo();
    }

    public final void requestFaceInfo() {
        // Unlike OpenFaceTask, no identity fields are checked or sent; the request carries only
        // faceType.
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showLoading();
        }

        HashMap params = new HashMap();
        params.put("faceType", 200);
        Observable source = FaceServiceHolder.getInstance().submitCommonFace(RequestBodyFactory.createRequestBody(params));
        RequestUtilsKt.request(source, this.activityRef.get(), new BaseObserver<ResponseInfo<FaceInfoResult>>(this.activityRef.get()) {
            @Override
            public void onNext(ResponseInfo<FaceInfoResult> t) {
                if (t.isSuccessResult()) {
                    // Stored before startFaceVerify so that requestFinalResult can read it after
                    // the SDK finishes.
                    agreementNo = t.getData().getAgreementNo();
                    startFaceVerify(t.getData());
                }

            }
        });
    }

    public final void requestFinalResult() {
        BaseActivity activity = activityRef.get();
        if (activity != null) {
            activity.showLoading();
        }

        HashMap params = new HashMap();
        String stored = this.agreementNo;
        String orderNo = stored;
        // A null agreementNo becomes an empty orderNo; the request is still sent.
        if (stored == null) {
            orderNo = "";
        }

        params.put("orderNo", orderNo);
        // Same faceType as requestFaceInfo.
        params.put("faceType", 200);
        Observable source = FaceServiceHolder.getInstance().submitFaceResult(RequestBodyFactory.createRequestBody(params));
        RequestUtilsKt.request(source, this.activityRef.get(), new BaseObserver<ResponseInfo<FinalFaceResult>>(this.activityRef.get()) {
            @Override
            public void onNext(ResponseInfo<FinalFaceResult> t) {
                if (t.isSuccessResult()) {
                    // Success needs both a success response and a payload code of 0.
                    if (t.getData().getCode() == 0) {
                        notifySuccess();
                    }
                } else {
                    // The failure reaches the chain with the response's top-level message wrapped
                    // in an Exception.
                    notifyFailure(false, new Exception(t.getMsg()));
                }

            }
        });
    }

    public final Bundle buildSdkBundle(FaceInfoResult result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(result.getFaceId(),
                result.getAgreementNo(), result.getOpenApiAppId(), result.getOpenApiAppVersion(),
                result.getOpenApiNonce(), result.getOpenApiUserId(), result.getOpenApiSign(),
                FaceVerifyStatus.Mode.ACT, result.getLicense()));
        // With the result pages disabled, onFinish is the only place the outcome is handled.
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "white");
        bundle.putString("customerTipsInUpload", "已提交审核,请等待结果");
        bundle.putInt("uiType", 1);
        bundle.putString("compareType", "idCard");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("videoCheck", false);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putBoolean("playVoice", false);
        return bundle;
    }
}

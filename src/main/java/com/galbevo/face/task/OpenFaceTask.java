/*
 * Runs a face-verification step inside a task chain. start() checks that name and idNo were set
 * (through setUserInfo, which must be called first) and posts them to the face service. On a
 * successful reply it keeps the agreement number and hands the returned data to the cloud face
 * SDK. The SDK is initialised with the bundle from buildSdkBundle and runs the verification once
 * its login succeeds. Any non-null result then triggers requestFinalResult, which posts the stored
 * agreement number as orderNo and calls notifySuccess only when the server reports code 0. The
 * activity is held through a weak reference, so each UI call first checks that it still exists.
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

public final class OpenFaceTask extends BaseTaskChain {

    /**
     * Weak so the task does not keep the activity alive; each callback re-reads it and skips UI
     * work once it has been collected.
     */
    public WeakReference<BaseActivity> activityRef;
    public String name;
    public String idNo;
    /**
     * Filled from the first server reply in requestFaceInfo and read back by requestFinalResult as
     * the orderNo, so it is null until that reply arrives.
     */
    public String agreementNo;

    public OpenFaceTask(BaseActivity activity, TaskListener callBack) {
        this.activityRef = new WeakReference(activity);
        this.setListener(callBack);
    }

    public final void startFaceVerify(FaceInfoResult result) {
        // activityRef.get() is passed to the SDK without a check, while the listener callbacks
        // below each check for null before touching the activity.
        WbCloudFaceVerifySdk.getInstance().initSdk(this.activityRef.get(), this.buildSdkBundle(result), new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginFailed(WbFaceError error) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    // A null error and a null description both fall back to an empty toast.
                    String desc = error == null ? null : error.getDesc();
                    activity.showToast(desc == null ? "" : desc);
                }
            }

            @Override
            public void onLoginSuccess() {
                // Verification starts only after the SDK login succeeds; a failed login ends with
                // a toast and no chain notification.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activityRef.get(), new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public final void onFinish(WbFaceVerifyResult result) {
                        // Any non-null result, whatever its outcome, goes on to the server-side
                        // result query; only a null result is reported locally with a toast.
                        if (result != null) {
                            requestFinalResult();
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

    /**
     * Both identity fields are checked before any network call; a null or empty name or idNo falls
     * through to the toast at the end, and no request is sent.
     */
    public final void requestFaceInfo() {
        CharSequence value = this.name;
        boolean empty;
        if (value != null && value.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }

        if (!empty) {
            value = this.idNo;
            if (value != null && value.length() != 0) {
                empty = false;
            } else {
                empty = true;
            }

            if (!empty) {
                HashMap params = new HashMap();
                String stored = this.name;
                String param = stored;
                if (stored == null) {
                    param = "";
                }

                params.put("name", param);
                stored = this.idNo;
                param = stored;
                if (stored == null) {
                    param = "";
                }

                params.put("idNo", param);
                // The same faceType value is sent again in requestFinalResult.
                params.put("faceType", 100);
                BaseActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.showLoading();
                }

                Observable source = FaceServiceHolder.getInstance().submitFace(RequestBodyFactory.createRequestBody(params));
                RequestUtilsKt.request(source, this.activityRef.get(), new BaseObserver<ResponseInfo<FaceInfoResult>>(this.activityRef.get()) {
                    @Override
                    public void onNext(ResponseInfo<FaceInfoResult> t) {
                        // A non-success response does nothing here; agreementNo is stored before
                        // startFaceVerify so the later result request can send it.
                        if (t.isSuccessResult()) {
                            agreementNo = t.getData().getAgreementNo();
                            startFaceVerify(t.getData());
                        }

                    }
                });
                // Returning here means the toast below is shown only when a field was empty.
                return;
            }
        }

        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.showToast("名字和身份证不能为空");
        }
    }

    public final void requestFinalResult() {
        BaseActivity activity = this.activityRef.get();
        if (activity != null) {
            activity.showLoading();
        }

        HashMap params = new HashMap();
        // A missing agreementNo is sent as an empty orderNo; the request is still made.
        String stored = this.agreementNo;
        String orderNo = stored;
        if (stored == null) {
            orderNo = "";
        }

        params.put("orderNo", orderNo);
        params.put("faceType", 100);
        Observable source = FaceServiceHolder.getInstance().submitFaceResult(RequestBodyFactory.createRequestBody(params));
        RequestUtilsKt.request(source, this.activityRef.get(), new BaseObserver<ResponseInfo<FinalFaceResult>>(this.activityRef.get()) {
            @Override
            public void onNext(ResponseInfo<FinalFaceResult> t) {
                if (t.isSuccessResult()) {
                    // Payload code 0 is the only path to notifySuccess; any other code shows the
                    // server message (or an empty string if it is null) and leaves the chain
                    // unnotified.
                    if (t.getData().getCode() == 0) {
                        BaseActivity current = activityRef.get();
                        if (current != null) {
                            current.showToast("刷脸成功");
                        }
                        notifySuccess();
                    } else {
                        BaseActivity current = activityRef.get();
                        if (current != null) {
                            String msg = t.getData().getMsg();
                            String text = msg;
                            if (msg == null) {
                                text = "";
                            }

                            current.showToast(text);
                        }
                    }
                }

            }
        });
    }

    /**
     * Must be called before start(), since requestFaceInfo reads both fields.
     */
    public final void setUserInfo(String name, String idNo) {
        this.name = name;
        this.idNo = idNo;
    }

    public final Bundle buildSdkBundle(FaceInfoResult result) {
        Bundle bundle = new Bundle();
        // Every InputData value except the mode comes from the server reply, so the SDK session
        // uses the faceId and agreement number issued by requestFaceInfo.
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData(result.getFaceId(), result.getAgreementNo(), result.getOpenApiAppId(), result.getOpenApiAppVersion(), result.getOpenApiNonce(), result.getOpenApiUserId(), result.getOpenApiSign(), FaceVerifyStatus.Mode.ACT, result.getLicense()));
        // With both SDK result pages off, the outcome reaches this class only through the onFinish
        // callback.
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

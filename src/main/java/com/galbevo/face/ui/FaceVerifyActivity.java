/*
 * Runs a face-verification flow as soon as the screen opens. onCreate calls loadFaceInfo, which
 * posts an empty request to the face API and passes a successful response's data to
 * startFaceVerify. That method turns the data into the SDK's input bundle and initialises
 * WbCloudFaceVerifySdk. Only after the SDK reports a successful login does it start the face
 * check. Each stage reports through BaseActivity's loading indicator and toasts, and the order
 * load, init, start must stay as it is because starting relies on the login that initSdk performs.
 */
package com.galbevo.face.ui;

import android.os.Bundle;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.R;
import com.galbevo.face.entity.FaceInfoResult;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import app.base.BaseActivity;
import app.network.BaseObserver;
import app.network.RequestBodyFactory;
import app.resource.RequestUtilsKt;
import h.m.d.api.FaceServiceHolder;

import io.reactivex.Observable;

import java.util.HashMap;

public final class FaceVerifyActivity extends BaseActivity {
    public final void loadFaceInfo() {
        // The map stays empty, so mapToRawBody sends a body with no parameters and the server must
        // work out the face session on its own.
        HashMap<String, Object> params = new HashMap();
        showLoading();
        Observable faceInfo = FaceServiceHolder.getFaceApi().submitCommonFace(RequestBodyFactory.mapToRawBody(params));
        RequestUtilsKt.request(faceInfo, this, new BaseObserver<ResponseInfo<FaceInfoResult>>(this) {
            @Override
            public void onNext(ResponseInfo<FaceInfoResult> t) {
                // A response that is not a success result ends the flow here: startFaceVerify is
                // not called and no toast is shown.
                if (t.isSuccessResult()) {
                    FaceVerifyActivity activity = FaceVerifyActivity.this;
                    activity.startFaceVerify(t.getData());
                }
            }
        });
    }

    /**
     * Maps the server's FaceInfoResult onto the bundle keys the SDK reads during initSdk. The
     * InputData arguments are positional Strings (face id, agreement number, app id, version,
     * nonce, user id, sign, mode, licence), so swapping two of them still compiles and only fails
     * at verification time.
     */
    public final Bundle buildInputBundle(FaceInfoResult result) {
        Bundle bundle = new Bundle();
        WbCloudFaceVerifySdk.InputData wbFaceVerifyResult = new WbCloudFaceVerifySdk.InputData(result.getFaceId(), result.getAgreementNo(), "YOUR_WB_APP_ID", result.getOpenApiAppVersion(), result.getOpenApiNonce(), result.getOpenApiUserId(), result.getOpenApiSign(), FaceVerifyStatus.Mode.REFLECTION, "YOUR_WB_LICENCE");
        // InputData goes in as a Serializable under "inputData", which is the key the SDK reads
        // back.
        bundle.putSerializable("inputData", wbFaceVerifyResult);
        // Both built-in result pages are turned off, so the user sees the outcome only through the
        // toasts in onFinish.
        bundle.putBoolean("showSuccessPage", false);
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "white");
        // Tip text the SDK shows during the upload stage.
        bundle.putString("customerTipsInUpload", "已提交审核,请等待结果");
        bundle.putInt("uiType", 1);
        // The face is compared against the ID card source; video is uploaded but not checked.
        bundle.putString("compareType", "idCard");
        bundle.putBoolean("videoUpload", true);
        bundle.putBoolean("videoCheck", false);
        bundle.putBoolean("enableCloseEyes", true);
        bundle.putBoolean("playVoice", false);
        return bundle;
    }

    public final void startFaceVerify(FaceInfoResult result) {
        // The loading indicator is shown again here; both login callbacks hide it before doing
        // anything else.
        showLoading();
        WbCloudFaceVerifySdk.getInstance().initSdk(this, buildInputBundle(result), new WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginFailed(WbFaceError error) {
                hideLoading();
                BaseActivity activity = FaceVerifyActivity.this;
                String desc;
                // A null error or a null description falls back to an empty string, so showToast
                // is never passed null.
                if (error == null || (desc = error.getDesc()) == null) {
                    desc = "";
                }
                activity.showToast(desc);
            }

            @Override
            public void onLoginSuccess() {
                hideLoading();
                // The face check can only start inside onLoginSuccess, because it needs the
                // session that initSdk has just set up.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(FaceVerifyActivity.this, new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public final void onFinish(WbFaceVerifyResult result) {
                        // There are three outcomes: a null result gives the plain failure toast,
                        // success gives the success toast, and any other result gives a failure
                        // toast with the SDK error's description appended.
                        if (result != null) {
                            if (result.isSuccess()) {
                                showToast("刷脸成功");
                                return;
                            }
                            BaseActivity activity = FaceVerifyActivity.this;
                            WbFaceError error = result.getError();
                            activity.showToast("刷脸失败：+" + error.getDesc());
                            return;
                        }
                        showToast("刷脸失败");
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.face_activity_face_verify);
        // This runs on every onCreate, so when the activity is recreated a new face-info request
        // and verification start.
        loadFaceInfo();
    }
}

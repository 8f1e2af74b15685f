/*
 * Plain stand-in for the WeBank cloud face SDK (com.webank.facelight), which is not on any
 * registry: the answer to initSdk.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}

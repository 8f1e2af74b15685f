/*
 * Plain stand-in for the WeBank cloud face SDK (com.webank.facelight), which is not on any
 * registry: told when a check ends.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}

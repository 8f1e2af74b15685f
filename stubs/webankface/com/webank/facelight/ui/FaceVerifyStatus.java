/*
 * Plain stand-in for the WeBank cloud face SDK (com.webank.facelight), which is not on any
 * registry: the liveness modes a check can ask for.
 */
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Mode {
        NUM, ACT, REFLECTION
    }
}

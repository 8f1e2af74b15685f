package h.m.d.api.service;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.entity.FaceInfoResult;
import com.galbevo.face.entity.FinalFaceResult;

import j.a.l_2;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceApi {

    /**
     * Every endpoint takes a prebuilt request body and wraps the ResponseInfo envelope in l_2.
     * Callers must subscribe for the POST to be sent.
     */
    @POST("merchant/face")
    l_2<ResponseInfo<FaceInfoResult>> submitFace(@Body c0 body);

    @POST("merchant/faceResult")
    l_2<ResponseInfo<FinalFaceResult>> submitFaceResult(@Body c0 body);

    /**
     * Returns the same FaceInfoResult type as submitFace, so callers of either endpoint can share
     * their handling.
     */
    @POST("freeze/commonFace")
    l_2<ResponseInfo<FaceInfoResult>> submitCommonFace(@Body c0 body);
}

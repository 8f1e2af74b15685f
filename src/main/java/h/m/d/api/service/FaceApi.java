package h.m.d.api.service;

import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.face.entity.FaceInfoResult;
import com.galbevo.face.entity.FinalFaceResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FaceApi {

    /**
     * Every endpoint takes a prebuilt request body and wraps the ResponseInfo envelope in Observable.
     * Callers must subscribe for the POST to be sent.
     */
    @POST("merchant/face")
    Observable<ResponseInfo<FaceInfoResult>> submitFace(@Body RequestBody body);

    @POST("merchant/faceResult")
    Observable<ResponseInfo<FinalFaceResult>> submitFaceResult(@Body RequestBody body);

    /**
     * Returns the same FaceInfoResult type as submitFace, so callers of either endpoint can share
     * their handling.
     */
    @POST("freeze/commonFace")
    Observable<ResponseInfo<FaceInfoResult>> submitCommonFace(@Body RequestBody body);
}

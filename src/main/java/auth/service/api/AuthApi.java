/*
 * Retrofit service for merchant authentication calls. Every method POSTs a caller-built
 * RequestBody to a relative path and returns an RxJava Observable of a ResponseInfo envelope,
 * typed where the response carries data. The paths resolve against the base URL of the Retrofit
 * instance that ApiProvider creates it from.
 */
package auth.service.api;

import com.galbevo.auth.entity.BankCardResult;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.auth.entity.IdCardResult;
import com.galbevo.auth.entity.QuestionInfoBean;
import com.galbevo.auth.entity.StepResult;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {

    /**
     * These two card lookups return a PagingBean of BankInfo rather than a plain list.
     */
    @POST("merchant/cert/find_credit_card")
    Observable<ResponseInfo<PagingBean<BankInfo>>> findCreditCard(@Body RequestBody body);

    @POST("merchant/cert/find_trans_card")
    Observable<ResponseInfo<PagingBean<BankInfo>>> findTransCard(@Body RequestBody body);

    /**
     * Submit, commit and step endpoints use the raw ResponseInfo type, so they declare no typed
     * data.
     */
    @POST("merchant/cert/credit_card")
    Observable<ResponseInfo> submitCreditCard(@Body RequestBody body);

    @POST("merchant/cert/trans_card")
    Observable<ResponseInfo> submitTransCard(@Body RequestBody body);

    //上传信息商户资料提交
    @POST("merchant/up/commit")
    Observable<ResponseInfo> commitUpload(@Body RequestBody body);

    //第一步提交
    @POST("merchant/up/step1")
    Observable<ResponseInfo> submitStep1(@Body RequestBody body);

    //第三步提交
    @POST("merchant/up/step3")
    Observable<ResponseInfo> submitStep3(@Body RequestBody body);

    //第四步提交
    @POST("merchant/up/step4")
    Observable<ResponseInfo> submitStep4(@Body RequestBody body);


    //商户已提交的资料
    @POST("merchant/upInfo")
    Observable<ResponseInfo<StepResult>> fetchUpInfo(@Body RequestBody body);

    //上传识别身份信息
    @POST("merchant/ocr/idCard")
    Observable<ResponseInfo<IdCardResult>> recognizeIdCard(@Body RequestBody body);

    //上传识别银行卡信息
    @POST("merchant/ocr/bankCard")
    Observable<ResponseInfo<BankCardResult>> recognizeBankCard(@Body RequestBody body);

    @POST("merchant/settle_card/modify")
    Observable<ResponseInfo> modifySettleCard(@Body RequestBody body);

    /**
     * This is the only path outside the merchant/ prefix, and it returns QuestionInfoBean data.
     */
    @POST("freeze/qoFreezeQuestion")
    Observable<ResponseInfo<QuestionInfoBean>> getFreezeQuestion(@Body RequestBody body);

}

/*
 * Retrofit endpoint definitions, each a POST to a path relative to the client's base URL and each
 * returning an RxJava Observable of the ResponseInfo wrapper. Most calls take a single
 * RequestBody; the two upload calls are multipart and take a list of parts instead.
 */
package app.net.api;

import com.galbevo.commonbusiness.entity.BranchBankInfo;
import com.galbevo.commonbusiness.entity.ConfigVersionBean;
import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.PlaceInfoBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;
import com.galbevo.commonbusiness.entity.ZoneInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The type argument of ResponseInfo names the payload each call yields. reportLocation and
 * sendSmsCode use the raw ResponseInfo, so callers get no typed data from them. MerchantManager
 * calls getMerchantDetail with an empty request body.
 */
public interface ApiService {
  /**
   * 获取静态资源信息
   */
  @POST("appConfig/resource")
  Observable<ResponseInfo<StaticResources>> getStaticResources(@Body RequestBody body);

  /**
   * 上传图片
   */
  @Multipart
  @POST("upload")
  Observable<ResponseInfo<UploadImgBackBean>> uploadImage(@Part List<MultipartBody.Part> parts);

  /**
   * 上传头像
   */
  @Multipart
  @POST("appConfig/upload/avatar")
  Observable<ResponseInfo<UploadImgBackBean>> uploadAvatar(@Part List<MultipartBody.Part> parts);

  /**
   * 获取商户信息
   */
  @POST("merchant/merchantDetail")
  Observable<ResponseInfo<MerchantInfo>> getMerchantDetail(@Body RequestBody body);

  /**
   * 上报商户地理位置
   */
  @POST("merchant/location")
  Observable<ResponseInfo> reportLocation(@Body RequestBody body);

  /**
   * 获取配置信息版本
   */
  @POST("appConfig/resource/version")
  Observable<ResponseInfo<List<ConfigVersionBean>>> getConfigVersions(@Body RequestBody body);

  /**
   * 查询区域
   */
  @POST("kq_zone")
  Observable<ResponseInfo<List<ZoneInfo>>> queryZones(@Body RequestBody body);

  /**
   * 查询商户场所信息
   */
  @POST("merchant/place")
  Observable<ResponseInfo<PlaceInfoBean>> queryPlaces(@Body RequestBody body);

  /**
   * 发送短信验证码
   */
  @POST("send_sms_code")
  Observable<ResponseInfo> sendSmsCode(@Body RequestBody body);

  /**
   * 查询支行
   */
  @POST("zbank")
  Observable<ResponseInfo<ArrayList<BranchBankInfo>>> queryBranchBanks(@Body RequestBody body);
}

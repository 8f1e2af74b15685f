package app.net.kss;

import com.galbevo.commonbusiness.entity.LoginResult;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.peltedor.entity.BizLicenseOcrBean;
import com.galbevo.peltedor.entity.MerchantMccBean;
import com.galbevo.peltedor.entity.MerthantEdtBean;
import com.galbevo.peltedor.entity.MsgPageBean;
import com.galbevo.peltedor.entity.RenewProductBean;
import com.galbevo.peltedor.entity.SvipListBean;
import com.galbevo.peltedor.entity.SvipRateBean;
import com.galbevo.peltedor.entity.SysMsgBean;
import com.galbevo.peltedor.entity.UpdateInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints of the account, message, SVIP and store-upgrade services, all POST.
 */
public interface KssApi {
  /**
   * Paths have no leading slash, so Retrofit resolves each one against the base URL's path rather
   * than the host root.
   */
  @POST("login")
  Observable<ResponseInfo<LoginResult>> login(@Body RequestBody body);

  @POST("register")
  Observable<ResponseInfo<LoginResult>> register(@Body RequestBody body);

  @POST("reset_password")
  Observable<ResponseInfo<Integer>> resetPassword(@Body RequestBody body);

  /**
   * These declare a raw ResponseInfo. The observer handed to request names the data type the
   * caller reads.
   */
  @POST("merchant/change_login_pwd")
  Observable<ResponseInfo> changeLoginPwd(@Body RequestBody body);

  @POST("merchant/change_phone")
  Observable<ResponseInfo> changePhone(@Body RequestBody body);

  @POST("logout")
  Observable<ResponseInfo> logout(@Body RequestBody body);

  @POST("appConfig/version")
  Observable<ResponseInfo<UpdateInfo>> getUpdateInfo(@Body RequestBody body);

  /**
   * 消息分页（showType 100 通知，200 系统消息）
   */
  @POST("message/page")
  Observable<ResponseInfo<MsgPageBean<SysMsgBean>>> getMessageList(@Body RequestBody body);

  /**
   * Same endpoint as getMessageList under a second name. Both answer one page of messages.
   */
  @POST("message/page")
  Observable<ResponseInfo<MsgPageBean<SysMsgBean>>> getMsgPage(@Body RequestBody body);

  /**
   * 消息详情，同时标记已读
   */
  @POST("message/read")
  Observable<ResponseInfo> getMessageDetail(@Body RequestBody body);

  /**
   * Same endpoint as getMessageDetail, so calling this also marks the message read.
   */
  @POST("message/read")
  Observable<ResponseInfo> readMsg(@Body RequestBody body);

  /**
   * 首页弹出的公告
   */
  @POST("message/notice")
  Observable<ResponseInfo<List<SysMsgBean>>> getHotEvents(@Body RequestBody body);

  /**
   * SVIP套餐列表
   */
  @POST("vip/list")
  Observable<ResponseInfo<List<SvipListBean>>> getSvipList(@Body RequestBody body);

  @POST("vip/rate")
  Observable<ResponseInfo<SvipRateBean>> getSvipRate(@Body RequestBody body);

  /**
   * Declares a raw ResponseInfo, like the account changes above.
   */
  @POST("vip/open")
  Observable<ResponseInfo> openSvip(@Body RequestBody body);

  /**
   * Same endpoint as openSvip under a second name.
   */
  @POST("vip/open")
  Observable<ResponseInfo> openVip(@Body RequestBody body);

  @POST("vip/autoRenew/cancel")
  Observable<ResponseInfo<Objects>> cancelAutoRenew(@Body RequestBody body);

  @POST("vip/autoRenew/open")
  Observable<ResponseInfo<Objects>> openAutoRenew(@Body RequestBody body);

  @POST("vip/order/cancel")
  Observable<ResponseInfo<Objects>> cancelOrder(@Body RequestBody body);

  @POST("vip/renew/product")
  Observable<ResponseInfo<RenewProductBean>> getRenewProduct(@Body RequestBody body);

  @POST("kq_mcc")
  Observable<ResponseInfo<List<MerchantMccBean>>> getMccList(@Body RequestBody body);

  @POST("ocr/biz_license")
  Observable<ResponseInfo<BizLicenseOcrBean>> bizLicenseOcr(@Body RequestBody body);

  @POST("merchant/edit_info")
  Observable<ResponseInfo<MerthantEdtBean>> getMerchantEditInfo(@Body RequestBody body);

  @POST("merchant/upgrade")
  Observable<ResponseInfo<Object>> submitUpgradeInfo(@Body RequestBody body);
}

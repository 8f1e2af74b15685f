/*
 * Declares the trade module's HTTP endpoints as a Retrofit interface whose implementation
 * TradeApiProvider builds. Each method POSTs a caller-built RequestBody to a path relative to the
 * Retrofit base URL. It returns an RxJava Observable that emits the parsed ResponseInfo wrapper.
 * The endpoints cover account and quota info, withdrawal rules, records and application, balance
 * details, trade lists, details and tickets, placing orders in both directions, order query and
 * payment limits.
 */
package app.trade.api.service;

import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.entity.AccountInfo;
import com.galbevo.trade.entity.BalanceDetailBean;
import com.galbevo.trade.entity.BtoCOrderDetail;
import com.galbevo.trade.entity.CtoBOrderDetail;
import com.galbevo.trade.entity.OrderQueryResult;
import com.galbevo.trade.entity.PageDataBean;
import com.galbevo.trade.entity.QuotaAmountInfo;
import com.galbevo.trade.entity.QuotaRateInfo;
import com.galbevo.trade.entity.TradeDetail;
import com.galbevo.trade.entity.TradeTickerInfo;
import com.galbevo.trade.entity.TransLimitResult;
import com.galbevo.trade.entity.WithdrawDetail;
import com.galbevo.trade.entity.WithdrawRecordBean;
import com.galbevo.trade.entity.WithdrawRule;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The request is sent only when the returned Observable is subscribed. Retrofit passes a
 * RequestBody through as given, so the caller sets its content type and fields. The record and
 * balance lists come wrapped in PagingBean while getTrades uses PageDataBean, and applyCash
 * returns a ResponseInfo with no typed payload.
 */
public interface TradeService {
    /**
     * 获取用户账户信息
     */
    @POST("account/info")
    Observable<ResponseInfo<AccountInfo>> getAccountInfo(@Body RequestBody body);

    /**
     * 商户额度
     */
    @POST("merchant/quota")
    Observable<ResponseInfo<QuotaRateInfo>> getQuota(@Body RequestBody body);

    /**
     * 交易统计信息
     */
    @POST("amount/transCount")
    Observable<ResponseInfo<QuotaAmountInfo>> getTransCount(@Body RequestBody body);

    /**
     * 余额提现信息
     */
    @POST("account/merCashConfig")
    Observable<ResponseInfo<WithdrawRule>> getMerCashConfig(@Body RequestBody body);

    /**
     * 提现记录
     */
    @POST("account/cashRecord")
    Observable<ResponseInfo<PagingBean<WithdrawRecordBean>>> getCashRecords(@Body RequestBody body);

    /**
     * 提现信息
     */
    @POST("account/cashDetail")
    Observable<ResponseInfo<WithdrawDetail>> getWithdrawDetail(@Body RequestBody body);

    /**
     * 余额明细
     */
    @POST("account/balanceDetails")
    Observable<ResponseInfo<PagingBean<BalanceDetailBean>>> getBalanceDetails(@Body RequestBody body);

    /**
     * 查询交易
     */
    @POST("amount/trans")
    Observable<ResponseInfo<PageDataBean>> getTrades(@Body RequestBody body);

    /**
     * 交易详情
     */
    @POST("amount/trans_detail")
    Observable<ResponseInfo<TradeDetail>> getTransDetail(@Body RequestBody body);

    /**
     * 交易小票
     */
    @POST("amount/mer_trade_ticket_url")
    Observable<ResponseInfo<TradeTickerInfo>> getMerTradeTicketUrl(@Body RequestBody body);

    /**
     * 申请提现
     */
    @POST("account/applyCash")
    Observable<ResponseInfo> applyCash(@Body RequestBody body);

    /**
     * CToB 下单
     */
    @POST("pay/placeCToBOrder")
    Observable<ResponseInfo<CtoBOrderDetail>> placeCToBOrder(@Body RequestBody body);

    /**
     * BToC 下单
     */
    @POST("pay/placeBToCOrder")
    Observable<ResponseInfo<BtoCOrderDetail>> placeBToCOrder(@Body RequestBody body);

    /**
     * 订单查询
     */
    @POST("pay/orderQuery")
    Observable<ResponseInfo<OrderQueryResult>> queryOrder(@Body RequestBody body);

    /**
     * 交易限额查询
     */
    @POST("merchant/paymentLimit")
    Observable<ResponseInfo<TransLimitResult>> getTransLimit(@Body RequestBody body);

}

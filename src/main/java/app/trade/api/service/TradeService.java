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

import j.a.l_2;

import n.c0;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the trade module; each is a POST whose request body is passed in
 * ready-built by the caller.
 */
public interface TradeService {
    /**
     * 获取用户账户信息
     */
    @POST("account/info")
    l_2<ResponseInfo<AccountInfo>> getAccountInfo(@Body c0 body);

    /**
     * 商户额度
     */
    @POST("merchant/quota")
    l_2<ResponseInfo<QuotaRateInfo>> getQuota(@Body c0 body);

    /**
     * 交易统计信息
     */
    @POST("amount/transCount")
    l_2<ResponseInfo<QuotaAmountInfo>> getTransCount(@Body c0 body);

    /**
     * 余额提现信息
     */
    @POST("account/merCashConfig")
    l_2<ResponseInfo<WithdrawRule>> getMerCashConfig(@Body c0 body);

    /**
     * 提现记录
     */
    @POST("account/cashRecord")
    l_2<ResponseInfo<PagingBean<WithdrawRecordBean>>> getCashRecords(@Body c0 body);

    /**
     * 提现信息
     */
    @POST("account/cashDetail")
    l_2<ResponseInfo<WithdrawDetail>> getWithdrawDetail(@Body c0 body);

    /**
     * 余额明细
     */
    @POST("account/balanceDetails")
    l_2<ResponseInfo<PagingBean<BalanceDetailBean>>> getBalanceDetails(@Body c0 body);

    /**
     * 查询交易
     */
    @POST("amount/trans")
    l_2<ResponseInfo<PageDataBean>> getTrades(@Body c0 body);

    /**
     * 交易详情
     */
    @POST("amount/trans_detail")
    l_2<ResponseInfo<TradeDetail>> getTransDetail(@Body c0 body);

    /**
     * 交易小票
     */
    @POST("amount/mer_trade_ticket_url")
    l_2<ResponseInfo<TradeTickerInfo>> getMerTradeTicketUrl(@Body c0 body);

    /**
     * 申请提现
     */
    @POST("account/applyCash")
    l_2<ResponseInfo> applyCash(@Body c0 body);

    /**
     * CToB 下单
     */
    @POST("pay/placeCToBOrder")
    l_2<ResponseInfo<CtoBOrderDetail>> placeCToBOrder(@Body c0 body);

    /**
     * BToC 下单
     */
    @POST("pay/placeBToCOrder")
    l_2<ResponseInfo<BtoCOrderDetail>> placeBToCOrder(@Body c0 body);

    /**
     * 订单查询
     */
    @POST("pay/orderQuery")
    l_2<ResponseInfo<OrderQueryResult>> queryOrder(@Body c0 body);

    /**
     * 交易限额查询
     */
    @POST("merchant/paymentLimit")
    l_2<ResponseInfo<TransLimitResult>> getTransLimit(@Body c0 body);

}

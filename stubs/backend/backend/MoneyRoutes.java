/*
 * Working stand-in of the app's backend (see Backend): POS binding and activation rewards, trades
 * and collection orders, quota and rates, the reward balance and withdrawal, and SVIP plans and
 * orders. The payer's wallet is a plain stand-in: it accepts a B2C order whose payment code is a
 * WeChat or Alipay code and pays a QR order when a test calls Backend.payerPays. An SVIP order stays
 * unpaid until a test calls Backend.markSvipPaid. Amounts are in fen; rates in ten-thousandths.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class MoneyRoutes {
    /** POS not bound: the app sends the merchant to bind one. */
    static final int BIND_SN_FIRST = 7032;
    static final int CHANNEL_CARD = 100;
    static final int CHANNEL_WECHAT = 300;
    static final int CHANNEL_ALIPAY = 400;
    static final int TRADE_SUCCESS = 300;
    static final int TRADE_FAIL = 400;
    static final int SETTLED = 600;
    static final int UNSETTLED = 100;
    static final int ORDER_PAID = 200;
    static final int ORDER_PENDING = 300;
    /** The account-book filter codes: trade succeeded or failed, settled or not. */
    static final int FILTER_SUCCESS = 200;
    static final int FILTER_FAIL = 100;
    static final int FILTER_SETTLED = 400;
    static final int FILTER_UNSETTLED = 300;

    private MoneyRoutes() {
    }

    static void register(Backend b) {
        // POS: activity plans, bind, list, rebind, activation rewards
        Routes.merchantRoute(b, "merchant/queryFreeMarket", (call, account) -> {
            Object stock = freeSn(b, call.string("sn"));
            if (stock instanceof Backend.Failure) {
                return stock;
            }
            JsonObject pos = (JsonObject) stock;
            Map<String, Object> plans = new LinkedHashMap<>();
            plans.put("configFreeMarket", pos.getAsJsonArray("depositMarketList").size() + pos.getAsJsonArray("firstDealMarketList").size() > 0);
            plans.put("depositMarketList", pos.get("depositMarketList"));
            plans.put("firstDealMarketList", pos.get("firstDealMarketList"));
            return plans;
        });
        Routes.merchantRoute(b, "merchant/bind", (call, account) -> {
            if (account.status != Account.APPROVED) {
                return new Backend.Failure(Backend.FAIL, "请先完成商户认证");
            }
            Object stock = freeSn(b, call.string("sn"));
            if (stock instanceof Backend.Failure) {
                return stock;
            }
            JsonObject pos = (JsonObject) stock;
            if (pos.getAsJsonArray("depositMarketList").size() + pos.getAsJsonArray("firstDealMarketList").size() > 0
                    && !(pos.get("depositMarketList").toString() + pos.get("firstDealMarketList")).contains("\"planId\":\"" + call.string("planId") + "\"")) {
                return new Backend.Failure(Backend.FAIL, "请选择机具活动");
            }
            bindPos(b, account, pos);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("tips", "机具绑定成功，交易满" + pos.get("activeAmount").getAsLong() / 100 + "元即可激活并获得奖励");
            return result;
        });
        Routes.merchantRoute(b, "merchant/pos/list", (call, account) -> account.pos);
        Routes.merchantRoute(b, "merchant/rebind", (call, account) -> {
            Map<String, Object> old = pos(account, call.string("oldSn"));
            if (old == null) {
                return new Backend.Failure(Backend.FAIL, "原机具不属于该商户");
            }
            Object stock = freeSn(b, call.string("sn"));
            if (stock instanceof Backend.Failure) {
                return stock;
            }
            account.pos.remove(old);
            b.boundSns.remove(call.string("oldSn"));
            bindPos(b, account, (JsonObject) stock);
            if (account.sn.equals(call.string("oldSn"))) {
                account.sn = call.string("sn");
            }
            return null;
        });
        Routes.merchantRoute(b, "reward/info", (call, account) -> {
            Map<String, Object> pos = pos(account, call.string("sn").isEmpty() ? account.sn : call.string("sn"));
            if (pos == null) {
                return new Backend.Failure(Backend.FAIL, "未绑定该机具");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("activeTime", pos.get("activeTime"));
            info.put("dealAmount", pos.get("dealAmount"));
            info.put("deviceType", pos.get("deviceType"));
            info.put("merchantNo", account.code);
            info.put("rewardRemark", "交易满" + (long) pos.get("activeAmount") / 100 + "元激活，奖励" + (long) pos.get("reward") / 100 + "元");
            info.put("service", 0);
            info.put("sn", pos.get("sn"));
            info.put("firstActiveTime", String.valueOf(pos.get("activeTime")));
            info.put("totalReward", (long) pos.get("activeTime") > 0 ? pos.get("reward") : 0L);
            info.put("isActive", (long) pos.get("activeTime") > 0);
            return info;
        });
        Routes.merchantRoute(b, "reward/posList", (call, account) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> pos : account.pos) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("deviceType", pos.get("deviceType"));
                item.put("isAchieve", (long) pos.get("activeTime") > 0);
                item.put("posId", pos.get("id"));
                item.put("sn", pos.get("sn"));
                list.add(item);
            }
            return list;
        });
        // trades: the account book, detail and slip
        Routes.merchantRoute(b, "amount/trans", (call, account) -> {
            int filter = call.integer("status", 0);
            List<Map<String, Object>> month = new ArrayList<>();
            long successAmount = 0;
            for (Map<String, Object> t : account.trades) {
                boolean success = ((Map<?, ?>) t.get("transStatus")).get("id").equals(TRADE_SUCCESS);
                boolean settled = ((Map<?, ?>) t.get("settleStatus")).get("id").equals(SETTLED);
                if (!t.get("createTime").toString().startsWith(call.string("month"))
                        || filter == FILTER_SUCCESS && !success || filter == FILTER_FAIL && success
                        || filter == FILTER_SETTLED && !settled || filter == FILTER_UNSETTLED && (!success || settled)) {
                    continue;
                }
                month.add(t);
                successAmount += success ? (long) t.get("amount") : 0;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("pageData", Routes.page(month, call));
            result.put("successAmount", successAmount);
            result.put("successNo", month.stream().filter(t -> ((Map<?, ?>) t.get("transStatus")).get("id").equals(TRADE_SUCCESS)).count());
            return result;
        });
        Routes.merchantRoute(b, "amount/trans_detail", (call, account) -> {
            Map<String, Object> trade = trade(account, "id", call.string("id"));
            return trade == null ? new Backend.Failure(Backend.FAIL, "交易不存在") : trade;
        });
        Routes.merchantRoute(b, "amount/mer_trade_ticket_url", (call, account) -> {
            Map<String, Object> trade = trade(account, "orderNo", call.string("orderNo"));
            if (trade == null || !((Map<?, ?>) trade.get("transStatus")).get("id").equals(TRADE_SUCCESS)) {
                return new Backend.Failure(Backend.FAIL, "该交易没有签购单");
            }
            String path = "tickets/" + trade.get("orderNo") + ".png";
            b.uploads.put(path, slip(account, trade));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("merTradeTicketUrl", b.baseUrl() + path);
            return result;
        });
        // quota and rates, payment limits
        Routes.merchantRoute(b, "merchant/quota", (call, account) -> {
            JsonObject rates = b.json("rates.json").getAsJsonObject();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rateConfig", rateConfig(b, account.vipPlan));
            result.put("scanCollect", rates.get("scanCollect"));
            result.put("transCollect", rates.get("transCollect"));
            return result;
        });
        Routes.merchantRoute(b, "amount/transCount", (call, account) -> {
            JsonObject quota = b.json("rates.json").getAsJsonObject().getAsJsonObject("rateConfig");
            Map<String, Object> count = new LinkedHashMap<>();
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            for (String scope : new String[]{"today", "month"}) {
                for (boolean scan : new boolean[]{false, true}) {
                    long sum = 0;
                    for (Map<String, Object> t : account.trades) {
                        boolean isScan = !((Map<?, ?>) t.get("channel")).get("id").equals(CHANNEL_CARD);
                        if (isScan == scan && ((Map<?, ?>) t.get("transStatus")).get("id").equals(TRADE_SUCCESS)
                                && t.get("createTime").toString().startsWith(scope.equals("today") ? today : today.substring(0, 6))) {
                            sum += (long) t.get("amount");
                        }
                    }
                    String key = (scan ? "scan" + Character.toUpperCase(scope.charAt(0)) + scope.substring(1) : scope);
                    long limit = quota.get((scan ? "scan" : "trans") + (scope.equals("today") ? "Day" : "Month") + "Quota").getAsLong();
                    // as the quota popup reads them: the amount used, the quota, and the part used (0 to 1)
                    count.put(key + "Trans", sum);
                    count.put(key + "TradeSum", limit);
                    count.put(key + "TradePer", limit == 0 ? 0.0 : (double) sum / limit);
                }
            }
            return count;
        });
        Routes.merchantRoute(b, "merchant/paymentLimit", (call, account) -> {
            JsonObject rates = b.json("rates.json").getAsJsonObject();
            JsonObject limit = rates.getAsJsonArray(call.integer("payChannel", CHANNEL_CARD) == CHANNEL_CARD ? "transCollect" : "scanCollect").get(0).getAsJsonObject();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("singlePayTransLimitAmount", limit.get("singlePayTransLimitAmount").getAsLong());
            result.put("singlePayTransLimitMinAmount", rates.get("scanMinAmount").getAsLong());
            result.put("payChannel", call.integer("payChannel", CHANNEL_CARD));
            return result;
        });
        // collection orders: the payer's code scanned (B2C), the merchant's QR code (C2B)
        Routes.merchantRoute(b, "pay/placeBToCOrder", (call, account) -> {
            String code = call.string("authCode");
            int channel = code.matches("1[0-5]\\d{16}") ? CHANNEL_WECHAT : code.matches("(2[5-9]|30)\\d{14,22}") ? CHANNEL_ALIPAY : 0;
            Object refused = refuseOrder(b, account, call.integer("amount", 0));
            if (refused != null) {
                return refused;
            }
            if (channel == 0) {
                return new Backend.Failure(Backend.FAIL, "付款码无效，请重新扫码");
            }
            Map<String, Object> order = order(b, account, call.integer("amount", 0), channel, true);
            order.put("orderMsg", "等待用户付款");
            return order;
        });
        Routes.merchantRoute(b, "pay/placeCToBOrder", (call, account) -> {
            Object refused = refuseOrder(b, account, call.integer("amount", 0));
            if (refused != null) {
                return refused;
            }
            Map<String, Object> order = order(b, account, call.integer("amount", 0), call.integer("payType", 0) == 0 ? CHANNEL_WECHAT : CHANNEL_ALIPAY, false);
            order.put("payQrCodeUrl", b.baseUrl() + "qr/" + order.get("outTradeNo"));
            return order;
        });
        Routes.merchantRoute(b, "pay/orderQuery", (call, account) -> {
            Map<String, Object> order = b.orders.get(call.string("outTradeNo"));
            if (order == null || order.get("account") != account) {
                return new Backend.Failure(Backend.FAIL, "订单不存在");
            }
            if (Boolean.TRUE.equals(order.get("walletAccepts")) && order.get("orderStatus").equals(ORDER_PENDING)) {
                payOrder(b, (String) order.get("outTradeNo"));
            }
            Map<String, Object> result = new LinkedHashMap<>(order);
            result.remove("account");
            result.remove("walletAccepts");
            result.remove("channel");
            return result;
        });
        // the reward balance and withdrawal
        Routes.merchantRoute(b, "account/info", (call, account) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("settleBankCardNo", account.settleCardNo);
            info.put("settleBankName", account.settleBankName);
            info.put("balanceAmount", account.balance);
            return info;
        });
        Routes.merchantRoute(b, "account/merCashConfig", (call, account) -> b.json("rates.json").getAsJsonObject().get("withdrawRule"));
        Routes.merchantRoute(b, "account/applyCash", (call, account) -> {
            JsonObject rule = b.json("rates.json").getAsJsonObject().getAsJsonObject("withdrawRule");
            long amount = call.integer("tradeAmount", 0);
            if (account.settleCardNo.isEmpty()) {
                return new Backend.Failure(Backend.FAIL, "请先绑定结算卡");
            }
            if (amount < rule.get("lowAmount").getAsLong()) {
                return new Backend.Failure(Backend.FAIL, "提现金额不能低于" + rule.get("lowAmount").getAsLong() / 100.0 + "元");
            }
            if (amount > rule.get("maxAmount").getAsLong() || amount > Math.round(account.balance * rule.get("isCashAmount").getAsDouble())) {
                return new Backend.Failure(Backend.FAIL, "提现金额超过可提现金额");
            }
            long manageFee = Math.round(amount * rule.get("manageRate").getAsDouble());
            long tradeFee = rule.get("tradeFee").getAsLong();
            account.balance -= amount;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("cashOrderNo", "C" + System.currentTimeMillis() + b.newSmsCode());
            record.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
            record.put("settleBankCardNo", account.settleCardNo);
            record.put("settleBankName", account.settleBankName);
            record.put("tradeAmount", amount);
            record.put("tradeStatus", Account.named("处理中", 0));
            record.put("actualTradeAmount", amount - manageFee - tradeFee);
            record.put("manageFee", manageFee);
            record.put("tradeFee", tradeFee);
            record.put("remark", "");
            record.put("paymentDate", "");
            account.cashRecords.add(0, record);
            balanceDetail(account, "提现", 300, amount, 100, null);
            return null;
        });
        Routes.merchantRoute(b, "account/cashRecord", (call, account) -> Routes.page(account.cashRecords, call));
        Routes.merchantRoute(b, "account/cashDetail", (call, account) -> {
            for (Map<String, Object> record : account.cashRecords) {
                if (record.get("cashOrderNo").equals(call.string("cashOrderNo"))) {
                    return record;
                }
            }
            return new Backend.Failure(Backend.FAIL, "提现记录不存在");
        });
        Routes.merchantRoute(b, "account/balanceDetails", (call, account) -> Routes.page(account.balanceDetails, call));
        // SVIP: plans, rates per plan, open (an unpaid order), cancel, renewal product
        b.route("vip/list", call -> {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (JsonElement e : b.json("svip_plans.json").getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> plan = new LinkedHashMap<>();
                plan.put("id", p.get("id").getAsString());
                plan.put("vipName", p.get("vipName").getAsString());
                plan.put("vipPrice", p.get("vipPrice").getAsLong());
                plan.put("vipPeriod", p.get("vipPeriod").getAsInt());
                plans.add(plan);
            }
            return plans;
        });
        Routes.merchantRoute(b, "vip/rate", (call, account) -> {
            JsonObject plan = plan(b, call.string("vipId"));
            if (plan == null) {
                return new Backend.Failure(Backend.FAIL, "SVIP套餐不存在");
            }
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("vipConfigId", plan.get("id").getAsString());
            rate.put("rateConfig", rateConfig(b, plan));
            return rate;
        });
        Routes.merchantRoute(b, "vip/open", (call, account) -> {
            JsonObject plan = plan(b, call.string("vipConfigId"));
            if (plan == null) {
                return new Backend.Failure(Backend.FAIL, "请选择SVIP套餐");
            }
            if (plan.get("vipPrice").getAsLong() != call.integer("amount", -1)) {
                return new Backend.Failure(Backend.FAIL, "套餐价格已变更，请刷新后重试");
            }
            if (account.vipOrder != null) {
                return new Backend.Failure(Backend.FAIL, "您有一笔待支付的SVIP订单");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("vipConfigId", plan.get("id").getAsString());
            order.put("vipName", plan.get("vipName").getAsString());
            order.put("amount", plan.get("vipPrice").getAsLong());
            order.put("isAutoRenew", call.integer("isAutoRenew", 0) == 1);
            account.vipOrder = order;
            return null;
        });
        Routes.merchantRoute(b, "vip/order/cancel", (call, account) -> {
            if (account.vipOrder == null) {
                return new Backend.Failure(Backend.FAIL, "没有待支付的SVIP订单");
            }
            account.vipOrder = null;
            return null;
        });
        Routes.merchantRoute(b, "vip/renew/product", (call, account) -> {
            if (account.vipPlan == null) {
                return new Backend.Failure(Backend.FAIL, "您尚未开通SVIP");
            }
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("vipPeriod", account.vipPlan.get("vipPeriod").getAsInt());
            product.put("nextPrice", account.vipPlan.get("vipPrice").getAsLong());
            product.put("nextDate", account.vipValidityPeriod.substring(0, 8));
            return product;
        });
    }

    /** Pays the merchant's SVIP order: SVIP in force for the plan's days from today or the end of the current term. */
    static void paySvip(Backend b, Account account) {
        if (account.vipOrder == null) {
            throw new IllegalStateException("no SVIP order to pay");
        }
        JsonObject plan = plan(b, (String) account.vipOrder.get("vipConfigId"));
        Calendar until = Calendar.getInstance();
        try {
            if (account.superVip && !account.vipValidityPeriod.isEmpty()) {
                until.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(account.vipValidityPeriod));
            }
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        until.add(Calendar.DAY_OF_MONTH, plan.get("vipPeriod").getAsInt());
        account.vipValidityPeriod = new SimpleDateFormat("yyyyMMdd235959").format(until.getTime());
        account.superVip = true;
        account.vipPlan = plan;
        account.autoRenewal = (boolean) account.vipOrder.get("isAutoRenew");
        account.vipOrder = null;
    }

    /** The payer's wallet pays a pending order: the trade is recorded for the merchant. */
    static void payOrder(Backend b, String outTradeNo) {
        Map<String, Object> order = b.orders.get(outTradeNo);
        if (order == null || !order.get("orderStatus").equals(ORDER_PENDING)) {
            throw new IllegalStateException("no pending order " + outTradeNo);
        }
        Account account = (Account) order.get("account");
        order.put("orderStatus", ORDER_PAID);
        order.put("payMsg", "支付成功");
        order.put("paySuccessTime", now("yyyyMMddHHmmss"));
        Map<String, Object> trade = addTrade(b, account, (long) order.get("amount"), (int) order.get("channel"), false, true, "");
        order.put("id", Long.parseLong(trade.get("id").toString()));
    }

    /**
     * Records a trade with its fee and settlement; a card trade counts towards its POS's activation.
     * Rates are in ten-thousandths of a percent (6000 is 0.6%); the fee is rounded to the fen, and a
     * debit card's is capped at normalTop.
     */
    static Map<String, Object> addTrade(Backend b, Account account, long amount, int channel, boolean debit, boolean success, String sn) {
        JsonObject rate = b.json("rates.json").getAsJsonObject().getAsJsonObject("rateConfig");
        long feeRate = rate.get(channel != CHANNEL_CARD ? "normalWxAliRate" : debit ? "normalDebitRate" : "normalCreditRate").getAsLong();
        if (account.vipPlan != null) {
            feeRate -= account.vipPlan.get("discount").getAsLong();
        }
        long fee = success ? (amount * feeRate + 500_000) / 1_000_000 : 0;
        if (debit) {
            fee = Math.min(fee, rate.get("normalTop").getAsLong());
        }
        boolean settled = success && !account.settleCardNo.isEmpty();
        String time = now("yyyyMMddHHmmss");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", String.valueOf(1000 + b.tradeSerial.incrementAndGet()));
        t.put("orderNo", "T" + time + b.newSmsCode());
        t.put("amount", amount);
        t.put("bank", channel == CHANNEL_CARD ? "银行卡" : "");
        t.put("cardLastNum", "");
        t.put("cardNum", "");
        t.put("channel", Account.named(channel == CHANNEL_CARD ? "刷卡" : channel == CHANNEL_WECHAT ? "微信" : "支付宝", channel));
        t.put("entryMode", Account.named(channel == CHANNEL_CARD ? "刷卡" : "扫码", channel == CHANNEL_CARD ? 1 : 2));
        t.put("deductCardFee", 0L);
        t.put("errMsg", success ? "" : "交易失败");
        t.put("fee", fee);
        t.put("isDeduct", false);
        t.put("merTradeTicketUrl", "");
        t.put("rsErrMsg", settled || !success ? "" : "未绑定结算卡");
        t.put("settleAmount", settled ? amount - fee : 0L);
        t.put("settleBankCardNo", account.settleCardNo);
        t.put("settleBankName", account.settleBankName);
        t.put("settleStatus", Account.named(settled ? "已结算" : "未结算", settled ? SETTLED : UNSETTLED));
        t.put("settleType", Account.named("T0", 1));
        t.put("terminal", sn);
        t.put("transStatus", Account.named(success ? "交易成功" : "交易失败", success ? TRADE_SUCCESS : TRADE_FAIL));
        t.put("transMode", Account.named("消费", 1));
        t.put("isUnFreeze", account.frozen);
        t.put("isSuccess", success ? 1 : 0);
        t.put("createTime", Long.parseLong(time));
        t.put("transTime", Long.parseLong(time));
        t.put("deductStartTime", 0L);
        t.put("deductEndTime", 0L);
        t.put("deductAmt", 0L);
        t.put("isSVipTrans", account.vipPlan != null);
        t.put("sVipDeductAmount", 0L);
        t.put("sVipDay", 0);
        t.put("packageDealType", 0);
        account.trades.add(0, t);
        Map<String, Object> pos = pos(account, sn);
        if (success && pos != null && (long) pos.get("activeTime") == 0) {
            pos.put("dealAmount", (long) pos.get("dealAmount") + amount);
            if ((long) pos.get("dealAmount") >= (long) pos.get("activeAmount")) {
                pos.put("activeTime", Long.parseLong(time));
                account.balance += (long) pos.get("reward");
                balanceDetail(account, "激活奖励", 100, (long) pos.get("reward"), 200, sn);
            }
        }
        return t;
    }

    private static Object freeSn(Backend b, String sn) {
        if (sn.isEmpty()) {
            return new Backend.Failure(Backend.FAIL, "请输入机具SN号");
        }
        if (b.boundSns.containsKey(sn)) {
            return new Backend.Failure(Backend.FAIL, "该机具已被绑定");
        }
        for (JsonElement e : b.json("pos_stock.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return new Backend.Failure(Backend.FAIL, "机具不存在，请核对SN号");
    }

    private static void bindPos(Backend b, Account account, JsonObject stock) {
        String sn = stock.get("sn").getAsString();
        long time = Long.parseLong(now("yyyyMMddHHmmss"));
        Map<String, Object> pos = new LinkedHashMap<>();
        pos.put("batchId", 1L);
        pos.put("bindTime", time);
        pos.put("createTime", time);
        pos.put("deviceType", stock.get("deviceType"));
        pos.put("employeeId", "");
        pos.put("id", "P" + sn);
        pos.put("isBind", true);
        pos.put("merchantId", account.merchantId);
        pos.put("model", stock.get("model").getAsInt());
        pos.put("orgId", "");
        pos.put("sn", sn);
        pos.put("activeAmount", stock.get("activeAmount").getAsLong());
        pos.put("reward", stock.get("reward").getAsLong());
        pos.put("dealAmount", 0L);
        pos.put("activeTime", 0L);
        account.pos.add(pos);
        b.boundSns.put(sn, account);
        if (account.sn.isEmpty()) {
            account.sn = sn;
        }
    }

    private static Map<String, Object> pos(Account account, String sn) {
        for (Map<String, Object> pos : account.pos) {
            if (pos.get("sn").equals(sn)) {
                return pos;
            }
        }
        return null;
    }

    private static Map<String, Object> trade(Account account, String key, String value) {
        for (Map<String, Object> t : account.trades) {
            if (t.get(key).toString().equals(value)) {
                return t;
            }
        }
        return null;
    }

    /** Why a collection order is refused: no POS bound, or an amount outside the scan limits. */
    private static Object refuseOrder(Backend b, Account account, long amount) {
        if (account.sn.isEmpty()) {
            return new Backend.Failure(BIND_SN_FIRST, "请先绑定机具");
        }
        JsonObject rates = b.json("rates.json").getAsJsonObject();
        if (amount < rates.get("scanMinAmount").getAsLong()
                || amount > rates.getAsJsonArray("scanCollect").get(0).getAsJsonObject().get("singlePayTransLimitAmount").getAsLong()) {
            return new Backend.Failure(Backend.FAIL, "收款金额超出单笔限额");
        }
        return null;
    }

    private static Map<String, Object> order(Backend b, Account account, long amount, int channel, boolean walletAccepts) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("outTradeNo", "O" + now("yyyyMMddHHmmss") + b.newSmsCode());
        order.put("amount", amount);
        order.put("payOrderTime", now("yyyyMMddHHmmss"));
        order.put("payType", channel == CHANNEL_WECHAT ? 0 : 1);
        order.put("orderStatus", ORDER_PENDING);
        order.put("payMsg", "等待付款");
        order.put("paySuccessTime", "");
        order.put("id", 0L);
        Map<String, Object> kept = new LinkedHashMap<>(order);
        kept.put("account", account);
        kept.put("channel", channel);
        kept.put("walletAccepts", walletAccepts);
        b.orders.put((String) order.get("outTradeNo"), kept);
        return order;
    }

    private static JsonObject plan(Backend b, String id) {
        for (JsonElement e : b.json("svip_plans.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The standard rates, quotas and instant-settlement fees, with the discount rates of an SVIP plan. */
    private static JsonObject rateConfig(Backend b, JsonObject plan) {
        JsonObject rate = b.json("rates.json").getAsJsonObject().getAsJsonObject("rateConfig");
        long discount = plan == null ? 0 : plan.get("discount").getAsLong();
        for (String kind : new String[]{"Credit", "Debit", "Cloud", "WxAli"}) {
            rate.addProperty("discount" + kind + "Rate", rate.get("normal" + kind + "Rate").getAsLong() - discount);
        }
        rate.addProperty("discountTop", rate.get("normalTop").getAsLong());
        return rate;
    }

    private static void balanceDetail(Account account, String title, int titleId, long amount, int type, String sn) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
        d.put("title", Account.named(title, titleId));
        d.put("tradeAmount", amount);
        d.put("type", type);
        d.put("sn", sn);
        account.balanceDetails.add(0, d);
    }

    /** The sales slip of a trade, drawn as an image. */
    private static byte[] slip(Account account, Map<String, Object> trade) {
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.BLACK);
        String[] lines = {"SALES SLIP", "MERCHANT " + account.code, "ORDER " + trade.get("orderNo"),
                "TIME " + trade.get("transTime"), "TERMINAL " + trade.get("terminal"), String.format("AMOUNT %.2f", (long) trade.get("amount") / 100.0)};
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 16, 28 + i * 28);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}

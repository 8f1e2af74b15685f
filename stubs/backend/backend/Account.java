/*
 * Working stand-in of the app's backend (see Backend): one merchant account and its state.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Account {
    /** Merchant status ids: new, submitted for audit, approved, rejected. */
    public static final int NEW = 100;
    public static final int AUDITING = 300;
    public static final int APPROVED = 400;
    public static final int REJECTED = 500;

    String phone;
    String password;
    final String merchantId;
    final String code;
    int status = NEW;
    String realName = "";
    final String registerTime = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    String idCardNo = "";
    String sn = "";
    boolean superVip;
    boolean autoRenewal;
    String vipValidityPeriod = "";
    String settleCardNo = "";
    String settleBankName = "";
    final Set<String> readMessages = ConcurrentHashMap.newKeySet();
    String auditRemark = "";
    /** The store-cashier upgrade: 0 none, 100 in review, 300 opened, 500 materials rejected, 600 opening failed; the reviewer's remark. */
    int tripartiteStatus;
    String tripartiteRemark = "";
    /** The upgrade form as the merchant last submitted it. */
    com.google.gson.JsonObject upgrade;
    boolean frozen;
    String freezeReason = "";
    String avatarUrl = "";
    String latitude = "";
    String longitude = "";
    /** The authentication wizard: the server's step (1 new, 3 settlement card, 4 credit card, 5 done) and each step's data. */
    int step = 1;
    Map<String, Object> stepOne;
    Map<String, Object> stepTwo;
    Map<String, Object> stepThree;
    /** The ID number whose face check passed. */
    String faceVerifiedIdNo = "";
    final List<Map<String, Object>> transCards = new ArrayList<>();
    final List<Map<String, Object>> creditCards = new ArrayList<>();
    final List<Map<String, Object>> pos = new ArrayList<>();
    /** Amounts in fen. */
    long balance;
    final List<Map<String, Object>> trades = new ArrayList<>();
    final List<Map<String, Object>> balanceDetails = new ArrayList<>();
    final List<Map<String, Object>> cashRecords = new ArrayList<>();
    /** The SVIP plan held, and the order opened and not yet paid. */
    com.google.gson.JsonObject vipPlan;
    Map<String, Object> vipOrder;

    Account(String phone, String password, int serial) {
        this.phone = phone;
        this.password = password;
        this.merchantId = "M" + (100000 + serial);
        this.code = "8" + (10000000 + serial);
    }

    /** A CommonEnum as the app reads it: a name and an id. */
    static Map<String, Object> named(String name, int id) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("name", name);
        e.put("id", id);
        return e;
    }

    /** merchant/merchantDetail as the app reads it (MerchantInfo). */
    Map<String, Object> detail() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("idCardNo", idCardNo);
        m.put("isBind", !sn.isEmpty());
        m.put("isVip", superVip);
        m.put("level", named(superVip ? "SVIP" : "普通", superVip ? 2 : 1));
        m.put("merchantId", merchantId);
        m.put("merchantName", realName.isEmpty() ? "" : realName + "的店铺");
        m.put("phone", phone);
        m.put("registerTime", registerTime);
        m.put("realName", realName);
        m.put("sn", sn);
        m.put("openMerchantTypeUpgrade", status == APPROVED);
        m.put("isSuperVip", superVip);
        m.put("isOpenVip", true);
        m.put("accountException", frozen);
        m.put("isSVipOpenDeduct", vipOrder != null);
        m.put("iSVipChange", false);
        m.put("isDualMode", true);
        m.put("isAutoRenewal", autoRenewal);
        m.put("sVipOpenDeductAmount", vipOrder == null ? 0 : vipOrder.get("amount"));
        m.put("sVipOpenDeductName", vipOrder == null ? "" : vipOrder.get("vipName"));
        m.put("vipValidityPeriod", vipValidityPeriod);
        m.put("isMandatoryOpenVip", false);
        m.put("settleCardNo", settleCardNo);
        m.put("source", named("APP", 1));
        m.put("status", named(status == APPROVED ? "审核通过" : status == AUDITING ? "审核中" : status == REJECTED ? "审核拒绝" : "未认证", status));
        m.put("merchantType", named("个人", 100));
        m.put("settleBankName", settleBankName);
        m.put("avatarImgUrl", avatarUrl);
        m.put("isHistoryOpenVip", vipPlan != null);
        m.put("isOpenBToC", true);
        m.put("isOpenCToB", true);
        m.put("isHaveScanCode", status == APPROVED);
        m.put("licenseName", submitted("licenseName"));
        m.put("licenseRegNo", submitted("licenseRegNo"));
        m.put("personName", realName);
        m.put("tripartiteStatus", tripartiteStatus);
        return m;
    }

    /** A field of the submitted store-cashier upgrade form, or "" before one is submitted. */
    String submitted(String field) {
        return upgrade == null || !upgrade.has(field) || upgrade.get(field).isJsonNull() ? "" : upgrade.get(field).getAsString();
    }
}

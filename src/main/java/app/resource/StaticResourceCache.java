/*
 * Holds the app's static configuration in one process-wide instance. applyResources takes a
 * StaticResources response and, matching each entry's resKey, stores protocol, description and
 * home-icon entries in fields that the getters expose. The instance lives in the static field
 * instance and is created on demand by StaticResourceCacheHolder.requireInstance.
 * StaticResourceLoader calls requireInstance both to check whether resources were already applied
 * and to apply new ones. reset empties the slot, so the next requireInstance starts from a blank
 * cache.
 */
package app.resource;

import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.util.PrefsUtil;

import kotlin.jvm.internal.Intrinsics;

public final class StaticResourceCache {
    /**
     * Filled from the description list by the keys APP_C2B_TRADE_TIME and APP_B2C_TRADE_TIME.
     */
    public StaticCommonBean c2bTradeTime;
    public StaticCommonBean b2cTradeTime;

    public StaticResourceCache() {
    }

    public final StaticCommonBean getC2bTradeTime() {
        return c2bTradeTime;
    }

    public final StaticCommonBean getB2cTradeTime() {
        return b2cTradeTime;
    }

    public static final StaticResourceCacheHolder holderCompanion =
            new StaticResourceCacheHolder();

    /**
     * Shared slot, null until getOrCreate creates an instance or setInstance stores one.
     */
    public static StaticResourceCache instance;

    public static final StaticResourceCache getInstance() {
        return instance;
    }

    public static final void setInstance(StaticResourceCache cache) {
        instance = cache;
    }


    /**
     * The protocol fields are set only when a matching key appears in the protocol list, and
     * applyResources does not clear them, so an entry missing from a later response keeps its
     * earlier value.
     */
    public StaticCommonBean protocolKqMer;
    public StaticCommonBean protocolKqMerPrivacy;

    public StaticCommonBean protocolKssUser;

    public StaticCommonBean protocolKssUserPrivacy;

    public StaticCommonBean protocolKssWx;

    public StaticCommonBean protocolKssVip;

    public final StaticCommonBean getProtocolKqMer() {
        return protocolKqMer;
    }

    public final StaticCommonBean getProtocolKqMerPrivacy() {
        return protocolKqMerPrivacy;
    }

    public final StaticCommonBean getProtocolKssUser() {
        return protocolKssUser;
    }

    public final StaticCommonBean getProtocolKssUserPrivacy() {
        return protocolKssUserPrivacy;
    }

	  public final StaticCommonBean getProtocolKssWx() {
        return protocolKssWx;
    }

    public final StaticCommonBean getProtocolKssVip() {
        return protocolKssVip;
    }

    /**
     * 结算相关描述
     */
    public StaticCommonBean settleDesc;

    /**
     * 驿站相关描述
     */
    public StaticCommonBean stationDesc;

    /**
     * mPOS在线客服
     */
    public StaticCommonBean mposService;

    public final StaticCommonBean getSettleDesc() {
        return settleDesc;
    }

    public final StaticCommonBean getStationDesc() {
        return stationDesc;
    }

    public final StaticCommonBean getMposService() {
        return mposService;
    }

    public StaticCommonBean kssRec;

    public final StaticCommonBean getKssRec() {
        return kssRec;
    }

    public StaticCommonBean kssCard;

    public final StaticCommonBean getKssCard() {
        return kssCard;
    }

    public StaticCommonBean kssIntegral;

    public final StaticCommonBean getKssIntegral() {
        return kssIntegral;
    }

    public StaticCommonBean kssIntegralExchange;

    public StaticCommonBean kssIntegralSign;

    public final StaticCommonBean getKssIntegralExchange() {
        return kssIntegralExchange;
    }

    public final StaticCommonBean getKssIntegralSign() {
        return kssIntegralSign;
    }



    /**
     * 热更新账号
     */
    public StaticCommonBean thermalRepair;

    public StaticCommonBean thermalRepairVersion;

    /**
     * 引导升级
     */
    public StaticCommonBean upgradeTips;

    public StaticCommonBean specialArea;

    public StaticCommonBean specialIndustry;

    /**
     * 引导升级商户
     */
    public StaticCommonBean upgradeMerchant;

    public final StaticCommonBean getUpgradeMerchant() {
        return this.upgradeMerchant;
    }

    public final StaticCommonBean getThermalRepairVersion() {
        return this.thermalRepairVersion;
    }

    public final StaticCommonBean getUpgradeTips() {
        return this.upgradeTips;
    }

    public final StaticCommonBean getSpecialArea() {
        return this.specialArea;
    }

    public final StaticCommonBean getSpecialIndustry() {
        return this.specialIndustry;
    }

    /**
     * The last StaticResources passed to applyResources; StaticResourceLoader takes a non-null
     * value to mean the configuration is loaded and skips both the stored copy and the network.
     */
    public StaticResources resources;

    /**
     * 静态资源
     */
    public final StaticResources getResources() {
        return resources;
    }

    /**
     * 应用静态资源
     */
    public final void applyResources(StaticResources datas) {
        // Throws if datas is null. The protocol list is iterated without a null check, so it has
        // to be present, while the description and home-icon lists may be null.
        Intrinsics.checkParameterIsNotNull(datas, "datas");
        resources = datas;

        // Each entry is tested against every key in separate ifs, so if two entries share a key
        // the later one wins.
        for (StaticCommonBean it : datas.getProtocolList()) {
            if (Intrinsics.areEqual("APP_PROTOCOL_KQ_MER", it.getResKey())) {
                protocolKqMer = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_KQ_MER_PRIVACY", it.getResKey())) {
                protocolKqMerPrivacy = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_KSS_USER", it.getResKey())) {
                protocolKssUser = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_KSS_USER_PRIVACY", it.getResKey())) {
                protocolKssUserPrivacy = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_KSS_WX", it.getResKey())) {
                protocolKssWx = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_KSS_VIP", it.getResKey())) {
                protocolKssVip = it;
            }

            if (Intrinsics.areEqual("APP_PROTOCOL_UPGRADE_MERCHANT", it.getResKey())) {
                this.upgradeMerchant = it;
            }
        }

        // thermalRepair is cleared before the description list is read, even when that list is
        // null, so it reflects only the current response.
        this.thermalRepair = null;
        if (datas.getDescList() != null) {
            for (StaticCommonBean it : datas.getDescList()) {
                if (Intrinsics.areEqual("APP_SETTLE_DESC", it.getResKey())) {
                    this.settleDesc = it;
                }

                if (Intrinsics.areEqual("APP_STATION_DESC", it.getResKey())) {
                    this.stationDesc = it;
                }

                if (Intrinsics.areEqual("APP_MPOS_SERVICE", it.getResKey())) {
                    this.mposService = it;
                }

                if (Intrinsics.areEqual("APP_THERMAL_REPAIR", it.getResKey())) {
                    this.thermalRepair = it;
                    CharSequence resValue;
                    if (this.thermalRepair != null) {
                        resValue = this.thermalRepair.getResValue();
                    } else {
                        resValue = null;
                    }

                    // A null or empty value leaves the account preference saved earlier untouched;
                    // only a non-empty value overwrites it.
                    boolean isEmpty = resValue == null || resValue.length() == 0;

                    // 有值时保存热更新账号
                    if (!isEmpty) {
                        PrefsUtil.putString("SOPHIX_ACCOUNT", this.thermalRepair != null ? this.thermalRepair.getResValue() : null);
                    }
                }

                if (Intrinsics.areEqual("APP_THERMAL_REPAIR_VERSION", it.getResKey())) {
                    this.thermalRepairVersion = it;
                }

                if (Intrinsics.areEqual("APP_UPGRADE_TIPS", it.getResKey())) {
                    this.upgradeTips = it;
                }

                if (Intrinsics.areEqual("APP_SPECIAL_AREA", it.getResKey())) {
                    this.specialArea = it;
                }

                if (Intrinsics.areEqual("APP_SPECIAL_INDUSTRY", it.getResKey())) {
                    this.specialIndustry = it;
                }
                if (Intrinsics.areEqual("APP_B2C_TRADE_TIME", it.getResKey())) {
                    this.b2cTradeTime = it;
                }
                if (Intrinsics.areEqual("APP_C2B_TRADE_TIME", it.getResKey())) {
                    this.c2bTradeTime = it;
                }
            }
        }

        if (datas.getAppHomeIconList() != null) {
            // Home-icon fields are cleared only when the list is present, so a response without
            // the list keeps the previous icons, while one with it keeps just the icons it
            // contains.
            this.kssRec = null;
            this.kssCard = null;
            this.kssIntegral = null;
            this.kssIntegralExchange = null;
            this.kssIntegralSign = null;

            for (StaticCommonBean it : datas.getAppHomeIconList()) {
                if (Intrinsics.areEqual("APP_KSS_REC", it.getResKey())) {
                    this.kssRec = it;
                }

                if (Intrinsics.areEqual("APP_KSS_CARD", it.getResKey())) {
                    this.kssCard = it;
                }

                if (Intrinsics.areEqual("APP_KSS_INTEGRAL", it.getResKey())) {
                    this.kssIntegral = it;
                }

                if (Intrinsics.areEqual("APP_KSS_INTEGRAL_EXCHANGE", it.getResKey())) {
                    this.kssIntegralExchange = it;
                }

                if (Intrinsics.areEqual("APP_KSS_INTEGRAL_SIGN", it.getResKey())) {
                    this.kssIntegralSign = it;
                }
            }
        }


    }

    public static final class StaticResourceCacheHolder {
        public StaticResourceCacheHolder() {
        }

        public final void setInstance(StaticResourceCache cache) {
            StaticResourceCache.setInstance(cache);
        }

        /**
         * The holder's lock makes concurrent first calls through this method share a single new
         * instance.
         */
        public final StaticResourceCache requireInstance() {

            synchronized(this) {
                StaticResourceCache cache = this.getOrCreate();
                if (cache != null) {
                    return cache;
                } else {
                    Intrinsics.throwNpe();
                    return cache;
                }
            }
        }

        /**
         * Creates an instance only when the slot is empty, and otherwise returns the one already
         * stored.
         */
        public final StaticResourceCache getOrCreate() {
            if (StaticResourceCache.getInstance() == null) {
                StaticResourceCache.setInstance(new StaticResourceCache());
            }

            return StaticResourceCache.getInstance();
        }

        /**
         * After reset, requireInstance yields a fresh cache whose getResources is null, so the
         * next StaticResourceLoader.requestResources loads again.
         */
        public final void reset() {
            this.setInstance(null);
        }
    }
}

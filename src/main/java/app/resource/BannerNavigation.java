/*
 * Routes taps on configured resource entries to screens through ARouter. A banner click is first
 * logged as an analytics event through MobclickAgent. Its resource property then picks a web page,
 * a message detail page or a raw route path. The online service flow waits for
 * StaticResourceLoader to supply the shared StaticResourceCache, reads the service URL from it,
 * appends user and merchant query parameters and opens the common web page. The outer static
 * methods all forward to the one Navigator held in companion.
 */
package app.resource;

import android.text.TextUtils;

import com.galbevo.commonbusiness.entity.MerchantInfo;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseApplication;
import app.merchant.MerchantManager;
import app.util.PrefsUtil;
import app.util.ToastUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BannerNavigation {

    public static final Navigator companion = new Navigator();

    public static final class Navigator {
        public Navigator() {
        }

        /**
         * Throws if bean is null. The BannerClick event with the bean's remark is sent before
         * dispatch, so it is counted even when nothing opens, as with a property other than 1, 2
         * or 3.
         */
        public final void onBannerClick(final StaticCommonBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            MobclickAgent.onEvent(BaseApplication.Companion.getContext(), "BannerClick", bean.getRemark());
            int property = bean.getResProperty();
            switch (property) {
                case 1:
                    // A web banner with no URL in resValue stops here, after the event has already
                    // been logged.
                    if (TextUtils.isEmpty(bean.getResValue())) {
                        return;
                    }

                    openWebPage(bean);
                    break;
                case 2:
                    // For property 2, resValue is the message text rather than a URL: the name
                    // goes in as MSG_TITLE and the value as MSG_DETAIL.
                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/msgDetail");
                    postcard.withString("MSG_TITLE", bean.getResName());
                    postcard.withString("MSG_DETAIL", bean.getResValue());
                    postcard.withString("extendColumn", bean.getExtendColumn());
                    postcard.navigation();
                    break;
                case 3:
                    // For property 3, resValue is handed to ARouter unchanged as the route path.
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build(bean.getResValue()).navigation();
                    break;
                default:
                    break;
            }
        }


        /**
         * 打开网页
         *
         * @param bean bean
         */
        public final void openWebPage(StaticCommonBean bean) {
            Intrinsics.checkParameterIsNotNull(bean, "bean");
            // The empty-value check happens only in onBannerClick; here the value is forwarded as
            // the page path whatever it holds, with the resource name as the title.
            String path = bean.getResValue();
            com.alibaba.android.arouter.facade.Postcard postCard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
            postCard.withString("path", path);
            String resName = bean.getResName();
            postCard.withString("title", resName);
            postCard.withString("extendColumn", bean.getExtendColumn());
            postCard.navigation();

        }

        /**
         * 打开在线客服
         */
        public final void openOnlineService() {
            // The rest runs in the callback, so it also works when the resources load asynchronously.
            StaticResourceLoader.requestResources(new StaticResourceLoader.ResourceCallback() {
                @Override
                public final void onLoaded(StaticResourceCache resources) {
                    StaticCommonBean mposService = resources.getMposService();
                    // mposService is set only when applyResources found an APP_MPOS_SERVICE entry
                    // in the description list, so a missing entry or an empty value ends with a
                    // toast and no navigation.
                    String url = (mposService != null ? mposService.getResValue() : null);
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showToast("未找到客服");
                        return;
                    }

                    String phone = PrefsUtil.getString("LOGIN_NAME");
                    String merchantNo = PrefsUtil.getString("MERCHANT_CODE");

                    // Parameters are joined by plain concatenation in a fixed order; with url svc,
                    // phone P, merchant code M and real name N the path becomes
                    // svc?source=…&userPhone=P&merchantNo=M&userName=N.
                    StringBuilder builder = new StringBuilder(url);
                    builder.append("?source=" + "示范客户端");
                    builder.append("&userPhone=" + phone);
                    builder.append("&merchantNo=" + merchantNo);
                    // userName takes the merchant's real name when there is one, one fixed label
                    // when merchant info exists without a name, and another when the LiveData
                    // holds no merchant info.
                    if (MerchantManager.getInstance().getMerchantInfoLiveData().getValue() != null) {
                        MerchantInfo val = MerchantManager.getInstance().getMerchantInfoLiveData().getValue();
                        if (val == null) {
                            Intrinsics.throwNpe();
                        }

                        String name = val.getRealName();
                        if (!TextUtils.isEmpty(name)) {
                            builder.append("&userName=" + name);
                        } else {
                            builder.append("&userName=" + "未认证商户");
                        }
                    } else {
                        builder.append("&userName=" + "商户信息异常");
                    }


                    com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/business/commonWeb");
                    String sb = builder.toString();
                    postcard.withString("path", sb);
                    postcard.withString("title", "在线客服");
                    // Unlike openWebPage, this route passes a fixed title and isDirect=true, and
                    // no extendColumn.
                    postcard.withBoolean("isDirect", true);
                    postcard.navigation();
                }
            });
        }

        public final void openCustomerService() {
            openOnlineService();
        }
    }

    public static void openOnlineService() {
        companion.openOnlineService();
    }

    public static void openCustomerService() {
        companion.openOnlineService();
    }

    public static void onBannerClick(StaticCommonBean bean) {
        companion.onBannerClick(bean);
    }

}

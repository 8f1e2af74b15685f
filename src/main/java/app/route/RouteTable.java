package app.route;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import com.galbevo.auth.ui.AuthMainActivity;
import com.galbevo.auth.ui.MagneticCardListActivity;
import com.galbevo.auth.ui.MerchantCardListActivity;
import com.galbevo.auth.ui.settlement.ModifyTipActivity;
import com.galbevo.auth.ui.settlement.SettlementCardActivity;
import com.galbevo.auth.ui.unfreeze.UnfreezeAccountActivity;
import com.galbevo.commonbusiness.ui.message.MessageDetailActivity;
import com.galbevo.machine.ui.BindSnActivity;
import com.galbevo.machine.ui.ChangeBindSnActivity;
import com.galbevo.peltedor.ui.login.ForgetActivity;
import com.galbevo.peltedor.ui.login.LoginActivity;
import com.galbevo.peltedor.ui.login.RegisterActivity;
import com.galbevo.peltedor.ui.main.MainActivity;
import com.galbevo.peltedor.ui.my.MerchantInfoActivity;
import com.galbevo.trade.ui.AccountBookActivity;
import com.galbevo.trade.ui.QuotaRateActivity;
import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;
import com.galbevo.trade.ui.gathering.ScanGatheringActivity;
import com.galbevo.trade.ui.reward.MyRewardActivity;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The route table: each path the app navigates to and its screen, one group a first path segment.
 * ARouter would find generated tables by scanning the APK's dex files; the application hands these
 * to it directly.
 */
public class RouteTable implements IRouteGroup {
    /**
     * null selects every route. Otherwise only paths whose first segment equals this are selected.
     */
    private final String group;

    RouteTable(String group) {
        this.group = group;
    }

    /**
     * Gives ARouter every group of the table, and its own group too, which the same scan finds; ARouter
     * looks up its interceptor service once at init, so that lookup is run again now that it can succeed.
     */
    public static void install() {
        Map<String, RouteMeta> all = new LinkedHashMap<>();
        // A null group collects all routes once, just to learn which groups exist.
        new RouteTable(null).loadInto(all);
        // LinkedHashSet keeps the groups in table order and registers each one only once.
        Set<String> groups = new LinkedHashSet<>();
        for (RouteMeta meta : all.values()) {
            groups.add(meta.getGroup());
        }
        for (String group : groups) {
            // Each group registers a table filtered to its own paths, e.g. "/auth/main" lands only
            // in the "auth" table.
            ARouter.getInstance().addRouteGroup(new RouteTable(group));
        }
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        try {
            // Reflection is needed because afterInit is not public. If it can't be found or run,
            // install throws IllegalStateException.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        put(atlas, "/app/login", LoginActivity.class);
        put(atlas, "/app/main", MainActivity.class);
        put(atlas, "/app/register", RegisterActivity.class);
        put(atlas, "/app/forgetPwd", ForgetActivity.class);
        put(atlas, "/app/merchantInfo", MerchantInfoActivity.class);
        put(atlas, "/app/upgradeInfo", com.galbevo.peltedor.ui.realMerchant.UpgradeInfoActivity.class);
        put(atlas, "/auth/main", AuthMainActivity.class);
        put(atlas, "/auth/magneticCard", MagneticCardListActivity.class);
        put(atlas, "/auth/merchantCard", MerchantCardListActivity.class);
        put(atlas, "/auth/settlementCard", SettlementCardActivity.class);
        put(atlas, "/auth/modifyCardTip", ModifyTipActivity.class);
        put(atlas, "/auth/unfreezeAccount", UnfreezeAccountActivity.class);
        put(atlas, "/business/msgDetail", MessageDetailActivity.class);
        put(atlas, "/business/commonWeb", com.galbevo.commonbusiness.web.CommonWebActivity.class);
        put(atlas, "/business/scan", com.galbevo.commonbusiness.ui.ScanActivity.class);
        put(atlas, "/machine/bindSn", BindSnActivity.class);
        put(atlas, "/machine/manager", ChangeBindSnActivity.class);
        put(atlas, "/machine/actDetail", com.galbevo.machine.ui.MachineActDetailActivity.class);
        put(atlas, "/trade/accountBook", AccountBookActivity.class);
        put(atlas, "/trade/quotaRate", QuotaRateActivity.class);
        put(atlas, "/trade/reward", MyRewardActivity.class);
        put(atlas, "/trade/scanGathering", ScanGatheringActivity.class);
        put(atlas, "/trade/qrcodeGathering", QrcodeGatheringActivity.class);
    }

    private void put(Map<String, RouteMeta> atlas, String path, Class<?> screen) {
        // The group is the text between the first two slashes, e.g. "trade" for "/trade/reward". A
        // path with no second slash makes indexOf return -1 and substring throw.
        String pathGroup = path.substring(1, path.indexOf('/', 1));
        // A repeated path replaces the earlier entry, so it keeps the last screen given.
        if (group == null || group.equals(pathGroup)) {
            // The arguments after the group are the parameter types, priority and extra: none, -1
            // and Integer.MIN_VALUE.
            atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, pathGroup, null, -1, Integer.MIN_VALUE));
        }
    }
}

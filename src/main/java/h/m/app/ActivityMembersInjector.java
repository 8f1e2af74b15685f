/*
 * Collects every per-activity injection interface, together with Hilt's activity component and
 * fragment-builder entry point, into one abstract type, so one object can inject all the listed
 * activities. AppComponent's ActivityInjector is the concrete subclass, and
 * ActivityComponent.activityComponentBuilder returns an implementation of its Builder.
 */
package h.m.app;

import app.auth.step.MerchantCardAuthComponent;
import com.pos.app.ui.home.MainActivityComponent;
import app.machine.inject.ChangeBindSnComponent;
import app.trade.inject.QuotaRateComponent;
import app.trade.inject.gathering.AlipayQrcodeComponent;
import app.trade.inject.gathering.QrcodeGatheringComponent;
import app.trade.inject.gathering.ScanGatheringComponent;
import com.pos.trade.inject.reward.MyRewardComponent;
import com.pos.trade.inject.reward.WithdrawComponent;
import app.ui.merchantinfo.MerchantInfoInjector;
import app.ui.security.ModifyPhoneInjector;
import app.ui.vip.RenewManageInjector;
import auth.inject.settlement.ModifyCardComponent;
import auth.inject.settlement.SettlementCardComponent;

public abstract class ActivityMembersInjector implements MerchantCardAuthComponent, ModifyCardComponent, SettlementCardComponent,
        MainActivityComponent, MerchantInfoInjector, ModifyPhoneInjector, RenewManageInjector, ChangeBindSnComponent,
        QuotaRateComponent, AlipayQrcodeComponent, QrcodeGatheringComponent, ScanGatheringComponent, MyRewardComponent,
        WithdrawComponent, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

    /**
     * Implemented by AppComponent's ActivityComponentBuilder, which requires activity(Activity) to
     * be called before build().
     */
    public interface Builder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {}
}

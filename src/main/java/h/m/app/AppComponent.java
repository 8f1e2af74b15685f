/*
 * Builds a hand-wired Hilt-style component tree whose only cached object is one lazily created
 * MerchantManager per AppComponent. Control goes from AppComponent.builder().build() to
 * retainedComponentBuilder(), which gives a factory for ActivityComponent. Its
 * activityComponentBuilder() must receive activity(Activity) before build() yields an
 * ActivityInjector. That injector fills activity fields through static setter helpers, and its
 * fragmentComponentBuilder() likewise needs fragment(Fragment) before build() yields a
 * FragmentComponent. The nested classes are inner classes, so every inject helper reaches the
 * outer component through AppComponent.this and componentOf, and all of them share that single
 * manager.
 */
package h.m.app;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.auth.step.MerchantCardAuthFieldInjector;
import app.di.modules.FragmentProvidesModule;
import app.di.modules.MainActivityProvidesModule;
import app.home.HomeFragment;
import app.home.HomePresenter;
import app.home.MainActivityInjector;
import app.home.MainPresenterImpl;
import app.home.PresenterInjector;
import app.peltedor.adapter2.SvipListAdapter;
import app.machine.inject.ChangeBindSnFieldInjector;
import app.merchant.MerchantManager;
import app.merchant.inject.MerchantManagerModule;
import app.trade.inject.QuotaRateModule;
import app.trade.inject.gathering.AlipayQrcodeModule;
import app.trade.inject.gathering.QrcodeGatheringModule;
import app.trade.inject.gathering.ScanGatheringModule;
import com.pos.trade.inject.reward.MyRewardModule;
import com.pos.trade.inject.reward.WithdrawModule;
import app.ui.merchantinfo.MerchantInfoActivityInjector;
import app.ui.merchantinfo.MerchantInfoFragmentFieldSetter;
import app.ui.merchantinfo.SettingsFragment;
import app.ui.security.ModifyPhoneActivityInjector;
import app.ui.vip.RateFragmentFieldSetter;
import app.ui.vip.RenewManageActivityInjector;
import app.ui.vip.SvipFragment;
import auth.inject.settlement.ModifyCardFieldInjector;
import auth.inject.settlement.SettlementCardFieldInjector;

import com.galbevo.auth.ui.MerchantCardAuthActivity;
import com.galbevo.auth.ui.settlement.ModifyCardActivity;
import com.galbevo.auth.ui.settlement.SettlementCardActivity;
import com.galbevo.peltedor.IApplication;
import com.galbevo.peltedor.ui.main.MainActivity;
import com.galbevo.peltedor.ui.my.MerchantInfoActivity;
import com.galbevo.peltedor.ui.security.ModifyPhoneActivity;
import com.galbevo.peltedor.ui.vip.RenewManageActivity;
import com.galbevo.machine.ui.ChangeBindSnActivity;
import com.galbevo.trade.ui.QuotaRateActivity;
import com.galbevo.trade.ui.gathering.AlipayQrcodeActivity;
import com.galbevo.trade.ui.gathering.QrcodeGatheringActivity;
import com.galbevo.trade.ui.gathering.ScanGatheringActivity;
import com.galbevo.trade.ui.reward.MyRewardActivity;
import com.galbevo.trade.ui.reward.WithdrawActivity;


import java.util.Collections;
import java.util.Set;

/**
 * Concrete root component; its volatile field caches the MerchantManager that every activity and
 * fragment injection below receives.
 */
public final class AppComponent extends ApplicationComponentBase {

    /**
     * Each call returns a new Builder, and each build() returns a new AppComponent with its own
     * marker, so two components built this way would each create their own MerchantManager.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Holds the MemoizedSentinel marker until the MerchantManager is created, then holds the manager itself.
     * It is volatile so the unlocked first read in getComponent sees a fully published value.
     */
    public volatile Object component;

    /**
     * Starts every component in the not-yet-created state; the marker object created here is also
     * the lock that getComponent synchronizes on.
     */
    public AppComponent() {
        this.component = new dagger.internal.MemoizedSentinel();
    }

    // Double-checked lazy creation of the shared instance
    public final MerchantManager getComponent() {
        // Reads the volatile field once into a local, so after the first creation the method
        // returns the manager with one read and no locking.
        Object localInstance = this.component;
        if (localInstance instanceof dagger.internal.MemoizedSentinel) {
            // Locks on the marker object itself, which is unique to this component, so threads
            // racing on the first call for one component serialize while other components are not
            // blocked.
            synchronized (localInstance) {
                // Re-reads inside the lock: a thread that waited here finds the manager another
                // thread already stored and skips creating a second one.
                localInstance = this.component;
                if (localInstance instanceof dagger.internal.MemoizedSentinel) {
                    // MerchantManagerModule.provideMerchantManager takes no arguments, so the
                    // manager is built without anything else from this component.
                    localInstance = MerchantManagerModule.provideMerchantManager();
                    // Passes the current field value and the new instance to DoubleCheck.reentrantCheck before the
                    // field is overwritten, so the call still sees the marker.
                    dagger.internal.DoubleCheck.reentrantCheck(this.component, localInstance);
                    // The manager is stored only after DoubleCheck.reentrantCheck returns, so every caller from then
                    // on gets this same MerchantManager.
                    this.component = localInstance;
                }
            }
        }
        // At this point localInstance is the manager, either read from the field or just created,
        // so the cast holds on both paths.
        return (MerchantManager) localInstance;
    }

    @Override
    public void inject(IApplication instance) {

    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new factory per call; being an inner class, everything it builds stays tied to
        // this AppComponent and its MerchantManager.
        return new ActivityComponentFactory();
    }

    /**
     * Static route every inject helper uses to get the shared manager; the first injection to call
     * it is what triggers creation.
     */
    public static MerchantManager componentOf(AppComponent component) {
        return component.getComponent();
    }

    public static final class Builder {
        // The module instance is not used by the component; it is only checked for null.
        @Deprecated
        public Builder setModule(dagger.hilt.android.internal.modules.ApplicationContextModule module) {
            dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public ApplicationComponentBase build() {
            // No builder state is carried over, so calling build() twice gives two independent
            // components.
            return new AppComponent();
        }
    }

    public final class ActivityComponentFactory implements ActivityComponentBase.Builder {
        @Override
        public ActivityComponentBase build() {
            // A new ActivityComponent per build; it holds no state and only hands out
            // ActivityComponentBuilder instances.
            return new ActivityComponent();
        }
    }

    public final class ActivityComponent extends ActivityComponentBase {
        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // A fresh builder per call, so an activity set on one builder is never seen by
            // another.
            return new ActivityComponentBuilder();
        }

        public final class ActivityComponentBuilder implements ActivityMembersInjector.Builder {
            /**
             * Stays null until activity(Activity) is called; build() rejects that case.
             */
            public Activity activity;

            @Override
            public ActivityMembersInjector build() {
                // Checks that an activity was supplied through activity(Activity) before the injector is
                // built.
                dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
                // Each build gives a new ActivityInjector bound to the activity stored at that
                // moment; calling build() again on the same builder gives a second injector for
                // the same activity.
                return new ActivityInjector(activity);
            }

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                // A null argument fails at this call rather than later in build().
                dagger.internal.Preconditions.checkNotNull(activity);
                this.activity = activity;
                return this;
            }
        }

        public final class ActivityInjector extends ActivityMembersInjector {
            /**
             * Read only by getActivityComponent, which turns it into the MainActivity that
             * MainPresenterImpl is built from.
             */
            public final Activity activity;

            public ActivityInjector(Activity activity) {
                this.activity = activity;
            }

            /**
             * Every interface entry point, whether named inject or injectActivity, delegates to a
             * matching injectX helper and discards the instance that helper returns.
             */
            @Override
            public void injectActivity(MerchantCardAuthActivity instance) {
                injectMerchantCardAuth(instance);
            }

            @Override
            public void injectActivity(ModifyCardActivity instance) {
                injectModifyCard(instance);
            }

            @Override
            public void injectActivity(SettlementCardActivity instance) {
                injectSettlementCard(instance);
            }

            @Override
            public void inject(MainActivity instance) {
                injectMain(instance);
            }

            @Override
            public void injectActivity(MerchantInfoActivity instance) {
                injectMerchantInfo(instance);
            }

            /**
             * Builds a new MainPresenterImpl on every call, wrapping the MainActivity obtained
             * from this injector's activity, so presenters are never shared between injections.
             */
            public final MainPresenterImpl getMerchantComponent() {
                return new MainPresenterImpl(getActivityComponent());
            }

            @Override
            public void injectActivity(ModifyPhoneActivity instance) {
                injectModifyPhone(instance);
            }

            /**
             * MainActivityProvidesModule.provideMainActivity receives the activity given to the
             * builder, not any instance later passed to injectMain.
             */
            public final MainActivity getActivityComponent() {
                return MainActivityProvidesModule.provideMainActivity(activity);
            }

            @Override
            public void injectActivity(RenewManageActivity instance) {
                injectRenewManage(instance);
            }

            @Override
            public void inject(ChangeBindSnActivity instance) {
                injectChangeBindSn(instance);
            }

            @Override
            public void inject(QuotaRateActivity instance) {
                injectQuotaRate(instance);
            }

            @Override
            public void inject(AlipayQrcodeActivity instance) {
                injectAlipayQrcode(instance);
            }

            @Override
            public void inject(QrcodeGatheringActivity instance) {
                injectQrcodeGathering(instance);
            }

            @Override
            public void inject(ScanGatheringActivity instance) {
                injectScanGathering(instance);
            }

            @Override
            public void inject(MyRewardActivity instance) {
                injectMyReward(instance);
            }

            @Override
            public void inject(WithdrawActivity instance) {
                injectWithdraw(instance);
            }

            @Override
            public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
                return new FragmentComponentBuilder();
            }

            /**
             * The helpers below share one shape: pass componentOf(AppComponent.this), the outer
             * component's single MerchantManager, to a static setter, then return the same
             * instance. Whichever helper runs first on a component is what creates that manager.
             */
            public final MerchantCardAuthActivity injectMerchantCardAuth(MerchantCardAuthActivity instance) {
                MerchantCardAuthFieldInjector.injectField(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final ModifyCardActivity injectModifyCard(ModifyCardActivity instance) {
                ModifyCardFieldInjector.injectField(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final SettlementCardActivity injectSettlementCard(SettlementCardActivity instance) {
                SettlementCardFieldInjector.injectField(instance, componentOf(AppComponent.this));
                return instance;
            }

            /**
             * Sets the presenter before the manager. The presenter comes from getMerchantComponent
             * and is built from this injector's activity, so it is tied to the activity given to
             * the builder even if instance is a different object.
             */
            public final MainActivity injectMain(MainActivity instance) {
                MainActivityInjector.injectPresenter(instance, getMerchantComponent());
                MainActivityInjector.injectSharedHelper(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final MerchantInfoActivity injectMerchantInfo(MerchantInfoActivity instance) {
                MerchantInfoActivityInjector.setActivityField(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final ModifyPhoneActivity injectModifyPhone(ModifyPhoneActivity instance) {
                ModifyPhoneActivityInjector.setActivityField(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final RenewManageActivity injectRenewManage(RenewManageActivity instance) {
                RenewManageActivityInjector.setActivityField(instance, componentOf(AppComponent.this));
                return instance;
            }

            /**
             * Uses ChangeBindSnFieldInjector.injectApi, but still passes only the shared
             * MerchantManager.
             */
            public final ChangeBindSnActivity injectChangeBindSn(ChangeBindSnActivity instance) {
                ChangeBindSnFieldInjector.injectApi(instance, componentOf(AppComponent.this));
                return instance;
            }

            /**
             * This helper and the next five each call their activity module's injectSession with
             * the same shared MerchantManager.
             */
            public final QuotaRateActivity injectQuotaRate(QuotaRateActivity instance) {
                QuotaRateModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final AlipayQrcodeActivity injectAlipayQrcode(AlipayQrcodeActivity instance) {
                AlipayQrcodeModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final QrcodeGatheringActivity injectQrcodeGathering(QrcodeGatheringActivity instance) {
                QrcodeGatheringModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final ScanGatheringActivity injectScanGathering(ScanGatheringActivity instance) {
                ScanGatheringModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final MyRewardActivity injectMyReward(MyRewardActivity instance) {
                MyRewardModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final WithdrawActivity injectWithdraw(WithdrawActivity instance) {
                WithdrawModule.injectSession(instance, componentOf(AppComponent.this));
                return instance;
            }

            public final class FragmentComponentBuilder implements FragmentComponentBase.Builder {
                /**
                 * Stays null until fragment(Fragment) is called; build() rejects that case.
                 */
                public Fragment fragment;

                @Override
                public FragmentComponentBase build() {
                    // Checks that a fragment was supplied through fragment(Fragment) before the component
                    // is built.
                    dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                    // Each build yields a new FragmentComponent holding the fragment stored at
                    // that moment.
                    return new FragmentComponent(fragment);
                }

                @Override
                public FragmentComponentBuilder fragment(Fragment fragment) {
                    // A null fragment fails at this call rather than at build().
                    dagger.internal.Preconditions.checkNotNull(fragment);
                    this.fragment = fragment;
                    return this;
                }
            }

            public final class FragmentComponent extends FragmentComponentBase {
                /**
                 * Read only by getFragmentComponent, which passes it to
                 * FragmentProvidesModule.provideView to get the HomeFragment that HomePresenter
                 * wraps.
                 */
                public final Fragment fragment;

                public FragmentComponent(Fragment fragment) {
                    this.fragment = fragment;
                }

                /**
                 * Each inject override delegates to an injectX helper below;
                 * getFragmentViewModelFactory is the one member that sets no fields.
                 */
                @Override
                public void inject(HomeFragment instance) {
                    injectHomeFragment(instance);
                }

                @Override
                public Set<androidx.lifecycle.ViewModelProvider.Factory> getFragmentViewModelFactory() {
                    // This fragment scope contributes no androidx.lifecycle.ViewModelProvider.Factory entries; it always returns an empty
                    // set.
                    return Collections.emptySet();
                }

                @Override
                public void injectFragment(SettingsFragment instance) {
                    injectSettingsFragment(instance);
                }

                @Override
                public void injectFragment(SvipFragment instance) {
                    injectSvipFragment(instance);
                }

                public final HomeFragment getFragmentComponent() {
                    return FragmentProvidesModule.provideView(fragment);
                }

                /**
                 * Creates a new HomePresenter on every call, so each HomeFragment injection gets
                 * its own presenter.
                 */
                public final HomePresenter getFragmentModule() {
                    return new HomePresenter(getFragmentComponent());
                }

                /**
                 * Mirrors injectMain: the presenter comes first and is built from this component's
                 * fragment rather than from instance, then the shared MerchantManager is set.
                 */
                public final HomeFragment injectHomeFragment(HomeFragment instance) {
                    PresenterInjector.injectPresenter(instance, getFragmentModule());
                    PresenterInjector.injectSharedHelper(instance, componentOf(AppComponent.this));
                    return instance;
                }

                public final SettingsFragment injectSettingsFragment(SettingsFragment instance) {
                    MerchantInfoFragmentFieldSetter.setFragmentField(instance, componentOf(AppComponent.this));
                    return instance;
                }

                public final SvipFragment injectSvipFragment(SvipFragment instance) {
                    // Two RateFragmentFieldSetter.setFragmentField overloads run in turn: this one
                    // passes the shared manager and the next a new SvipListAdapter, so each
                    // SvipFragment injection gets its own adapter.
                    RateFragmentFieldSetter.setFragmentField(instance, componentOf(AppComponent.this));
                    RateFragmentFieldSetter.setFragmentField(instance, new SvipListAdapter());
                    return instance;
                }
            }
        }
    }
}

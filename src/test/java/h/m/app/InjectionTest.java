package h.m.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.merchant.MerchantManager;
import app.testing.Backends;
import com.galbevo.auth.ui.settlement.SettlementCardActivity;
import com.galbevo.peltedor.ui.vip.RenewManageActivity;
import com.galbevo.trade.ui.QuotaRateActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    @Test
    public void everyInjectedScreenGetsTheOneSharedMerchantManager() {
        Backends.connect();
        MerchantManager shared = MerchantManager.getInstance();
        ActivityController<SettlementCardActivity> settlement = Robolectric.buildActivity(SettlementCardActivity.class).create();
        ActivityController<RenewManageActivity> renew = Robolectric.buildActivity(RenewManageActivity.class).create();
        ActivityController<QuotaRateActivity> quota = Robolectric.buildActivity(QuotaRateActivity.class).create();
        assertNotNull(shared);
        assertSame(shared, settlement.get().appCache);
        assertSame(shared, renew.get().appCache);
        assertSame(shared, quota.get().mAppCache);
        // Destroyed, their requests are disposed and answer no later test's screens.
        settlement.destroy();
        renew.destroy();
        quota.destroy();
    }
}

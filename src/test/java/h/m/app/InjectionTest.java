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

@RunWith(RobolectricTestRunner.class)
public class InjectionTest {

    @Test
    public void everyInjectedScreenGetsTheOneSharedMerchantManager() {
        Backends.connect();
        MerchantManager shared = MerchantManager.getInstance();
        SettlementCardActivity settlement = Robolectric.buildActivity(SettlementCardActivity.class).create().get();
        RenewManageActivity renew = Robolectric.buildActivity(RenewManageActivity.class).create().get();
        QuotaRateActivity quota = Robolectric.buildActivity(QuotaRateActivity.class).create().get();
        assertNotNull(shared);
        assertSame(shared, settlement.appCache);
        assertSame(shared, renew.appCache);
        assertSame(shared, quota.mAppCache);
    }
}

package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import app.testing.Backends;
import app.testing.Screens;
import backend.Backend;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.ui.main.MainActivity;
import com.galbevo.trade.ui.AccountBookActivity;
import com.galbevo.trade.ui.gathering.ScanGatheringActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @After
    public void endScreens() {
        Screens.endStarted();
    }

    /**
     * This waits for an activity start and consumes it, so the next call sees the following one.
     */
    private static String nextScreen() {
        Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * This returns once the icon list has items and laid-out children, so clicks by child index
     * hit real views.
     */
    private static MainActivity home(String phone, String sn) {
        Backends.approvedMerchant(phone, sn);
        MainActivity main = Screens.start(MainActivity.class).get();
        RecyclerView icons = main.findViewById(R.id.rvIconList);
        Backends.waitUntil(() -> icons.getAdapter().getItemCount() > 0 && icons.getChildCount() > 0);
        return main;
    }

    /**
     * J13: the Home entries lead to their screens (scan to collect, the account book icon); the
     * recommend and points pages get the merchant's name under its own key; the chat entry opens
     * the online service while the resources load again; a rebuilt Home view lists each icon once.
     */
    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = home("13700000013", "00000302A1000010");
        main.findViewById(R.id.llScanGathering).performClick();
        assertEquals(ScanGatheringActivity.class.getName(), nextScreen());
        RecyclerView icons = main.findViewById(R.id.rvIconList);
        icons.getChildAt(0).performClick();
        assertEquals(AccountBookActivity.class.getName(), nextScreen());
        // The full set of 10 icons appears once the resources have loaded.
        Backends.waitUntil(() -> icons.getAdapter().getItemCount() == 10);
        String name = app.merchant.MerchantManager.getInstance().merchantInfoLiveData.getValue().getMerchantName();
        // Child positions 7 and 8 hold the icons coded 80 and 90.
        for (int icon : new int[]{7, 8}) { // 80 recommend, 90 points
            icons.getChildAt(icon).performClick();
            Backends.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            String path = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("path");
            // The surrounding "&" characters make the match exact. A longer name, or the name at
            // the end of the query, would not pass.
            assertTrue(path, path.contains("&brandType=100&merchantName=" + name + "&"));
        }
        // The queue is drained here so the chat click's nextScreen sees the web screen and not a
        // leftover start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the location permission's request, which a device would show
        }
        // Clearing the cache makes the chat click load the resources again.
        app.resource.StaticResourceCache.holderCompanion.reset();
        main.findViewById(R.id.imChat).performClick();
        assertEquals(com.galbevo.commonbusiness.web.CommonWebActivity.class.getName(), nextScreen());
        androidx.fragment.app.FragmentManager fragments = main.getSupportFragmentManager();
        androidx.fragment.app.Fragment home = fragments.findFragmentByTag(HomeFragment.class.getName());
        // Detaching and attaching rebuilds the Home view on the same fragment.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        RecyclerView rebuilt = main.findViewById(R.id.rvIconList);
        // A fixed wait is used here because waiting for a count of 10 would pass before duplicate
        // icons could be added.
        long settled = System.currentTimeMillis() + 1500;
        Backends.waitUntil(() -> System.currentTimeMillis() > settled);
        // Exactly 10 means each icon is listed once after the rebuild.
        assertEquals(10, rebuilt.getAdapter().getItemCount());
    }

    /**
     * Icons 70–100 are hidden when their resource is empty, and the resources are loaded again
     * only when the server's version changes.
     */
    @Test
    public void iconsFollowTheResourcesReloadedOnANewVersion() {
        MainActivity main = home("13700000023", "00000302A1000009");
        RecyclerView icons = main.findViewById(R.id.rvIconList);
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Backends.waitUntil(() -> icons.getAdapter().getItemCount() == 10);
        Backend backend = Backend.shared();
        try {
            // The version flag is false here, so the server's version is unchanged and the empty
            // card resource is not loaded yet.
            backend.setStaticResource("APP_KSS_CARD", "", false);
            fragment.mPresenter.checkStaticVersion();
            // The expected outcome is no change, so the test can only wait a fixed time and then
            // check.
            long settled = System.currentTimeMillis() + 1500;
            Backends.waitUntil(() -> System.currentTimeMillis() > settled);
            assertEquals(10, icons.getAdapter().getItemCount());

            // The version now changes, so both empty resources load and two icons hide, taking the
            // count from 10 to 8.
            backend.setStaticResource("APP_KSS_REC", "", true);
            fragment.mPresenter.checkStaticVersion();
            Backends.waitUntil(() -> icons.getAdapter().getItemCount() == 8);
        } finally {
            // The shared backend gets both defaults back even if an assertion fails.
            backend.setStaticResource("APP_KSS_CARD", "{base}activity/card.html", false);
            backend.setStaticResource("APP_KSS_REC", "{base}activity/recommend.html", true);
        }
    }

    /** K2: with the permission granted, the fix is reported and the server's place gives the city shown. */
    @Test
    public void locationShowsTheCityOfTheReportedFix() {
        // The permissions are granted before Home starts, so the location request runs without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The fix is in place before Home starts, so the first location read returns it.
        shadowOf(manager).simulateLocation(fix);
        MainActivity main = home("13700000033", "00000302A1000005");
        // The city shown comes from the server's answer for the reported coordinates.
        Backends.waitUntil(() -> "深圳市".equals(((android.widget.TextView) main.findViewById(R.id.tvLocation)).getText().toString()));
    }

    /** K7: a patch version on the server newer than the one loaded asks the hot-patch SDK for it; the same version does not. */
    @Test
    public void aNewerPatchVersionIsQueried() {
        app.patch.SophixInitializer.instance.initialize(RuntimeEnvironment.getApplication());
        java.util.List<Integer> queries = new java.util.ArrayList<>();
        // The stub records each status code the SDK reports, and an empty list means no query was
        // made.
        com.taobao.sophix.SophixManager.getInstance().setPatchLoadStatusStub((mode, code, info, version) -> queries.add(code));
        // This is the version already loaded, which the server's version is compared against.
        app.util.PrefsUtil.putString("SOPHIX_PATCH_VERSION", "1");
        MainActivity main = home("13700000053", "00000302A1000039");
        long settled = System.currentTimeMillis() + 1500; // the start's own resource load has run
        Backends.waitUntil(() -> System.currentTimeMillis() > settled);
        // The server's version equals the loaded "1", so the start's own load makes no query.
        assertEquals(0, queries.size());
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        try {
            // A server version of "2", newer than the loaded "1", must trigger a query.
            Backend.shared().setStaticResource("APP_THERMAL_REPAIR_VERSION", "2", true);
            fragment.mPresenter.checkStaticVersion();
            Backends.waitUntil(() -> !queries.isEmpty());
        } finally {
            Backend.shared().setStaticResource("APP_THERMAL_REPAIR_VERSION", "1", true);
        }
    }
}

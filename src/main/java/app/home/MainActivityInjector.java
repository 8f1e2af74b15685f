package app.home;

import app.merchant.MerchantManager;
import com.galbevo.peltedor.ui.main.MainActivity;

/**
 * Field setters for the main screen's dependencies, one per member.
 */
public final class MainActivityInjector {
    public static void injectPresenter(MainActivity activity, MainPresenterImpl presenter) {
        activity.setPresenter(presenter);
    }

    public static void injectSharedHelper(MainActivity activity, MerchantManager merchantManager) {
        activity.mAppCache = merchantManager;
    }
}

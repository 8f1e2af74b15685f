package app.home;

import app.merchant.MerchantManager;

/**
 * The same setters for the home tab: its presenter and merchant manager.
 */
public final class PresenterInjector {
    public static void injectPresenter(HomeFragment fragment, HomePresenter presenter) {
        fragment.mPresenter = presenter;
    }

    public static void injectSharedHelper(HomeFragment fragment, MerchantManager merchantManager) {
        fragment.mAppCache = merchantManager;
    }
}

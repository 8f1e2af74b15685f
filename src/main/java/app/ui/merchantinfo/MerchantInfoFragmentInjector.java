/*
 * Contract a fragment component is cast to for injecting SettingsFragment.
 */
package app.ui.merchantinfo;

public
interface MerchantInfoFragmentInjector {
    void injectFragment(SettingsFragment fragment);
}

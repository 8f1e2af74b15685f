/*
 * Contract a fragment component is cast to for injecting SvipFragment.
 */
package app.ui.vip;

public
interface RateFragmentInjector {
    void injectFragment(SvipFragment fragment);
}

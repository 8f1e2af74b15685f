package h.m.app;

import com.pos.app.ui.home.FragmentInjector;
import app.ui.merchantinfo.MerchantInfoFragmentInjector;
import app.ui.vip.RateFragmentInjector;

/**
 * Covers HomeFragment, SettingsFragment and SvipFragment injection. Adding a fragment type means
 * adding its interface here and an inject override in FragmentComponent.
 */
public abstract class FragmentComponentBase implements FragmentInjector, MerchantInfoFragmentInjector, RateFragmentInjector, i.a.b.a.c, i.a.b.b.b.a.a_2, i.a.c.a {

    public interface Builder extends i.a.b.b.a.c {}
}

/*
 * Merges three fragment injector interfaces with Hilt's fragment component and view-model factory
 * entry point, so AppComponent's FragmentComponent can serve them all; FragmentComponentBuilder
 * implements its Builder.
 */
package h.m.app;

import com.pos.app.ui.home.FragmentInjector;
import app.ui.merchantinfo.MerchantInfoFragmentInjector;
import app.ui.vip.RateFragmentInjector;

public abstract class FragmentComponentBase implements FragmentInjector, MerchantInfoFragmentInjector, RateFragmentInjector, dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.internal.GeneratedComponent {

    public interface Builder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {}
}

package app.home

import app.base.HiltFragment
import com.pos.app.ui.home.FragmentInjector

/**
 * The injecting base of the home tab.
 */
abstract class BaseHiltFragment<T> : HiltFragment() {
    /**
     * Only HomeFragment may extend this. Any other subclass fails the cast on its first attach.
     */
    override fun inject() {
        (generatedComponent() as FragmentInjector).inject(this as HomeFragment)
    }
}

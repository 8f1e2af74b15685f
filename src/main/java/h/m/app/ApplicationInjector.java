/*
 * Declares the hook AppComponent overrides to inject the IApplication instance.
 */
package h.m.app;

import com.galbevo.peltedor.IApplication;

public interface ApplicationInjector {
  void inject(IApplication instance);
}

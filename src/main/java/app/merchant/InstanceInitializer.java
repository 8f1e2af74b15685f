/*
 * Zero-argument Kotlin function object whose invoke builds a new MerchantManager; its single
 * INSTANCE is handed to the lazy delegate that creates the shared manager.
 */
package app.merchant;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda<MerchantManager> implements Function0<MerchantManager> {
    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    public InstanceInitializer() {
        super(0);
    }

    @Override
    public final MerchantManager invoke() {
        return new MerchantManager();
    }
}

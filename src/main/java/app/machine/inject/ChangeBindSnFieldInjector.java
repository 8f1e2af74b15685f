/*
 * Field-injection helper that writes the given MerchantManager into the activity's appCache field.
 */
package app.machine.inject;

import app.merchant.MerchantManager;
import com.galbevo.machine.ui.ChangeBindSnActivity;

public final class ChangeBindSnFieldInjector {

    public static void injectApi(ChangeBindSnActivity receiver, MerchantManager cache) {
        receiver.appCache = cache;
    }
}

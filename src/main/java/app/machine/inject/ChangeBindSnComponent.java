/*
 * Component contract that InjectableActivity casts its generated component to, so it can inject a
 * ChangeBindSnActivity.
 */
package app.machine.inject;

import com.galbevo.machine.ui.ChangeBindSnActivity;

public interface ChangeBindSnComponent {
    void inject(ChangeBindSnActivity activity);
}

/*
 * Keeps two identical PullMode ordinal tables filled at class load, mapping PulltoRefresh to 1 and
 * LoadMore to 2; constants not assigned read 0, letting a switch use fixed case numbers.
 */
package ui.message;

import app.base.PullMode;

/**
 * Ordinal lookup tables for switching on {@link PullMode}.
 */
public
final class PullModeSwitchMapC {
    public static final int[] $SwitchMap$app$base$PullMode = new int[PullMode.values().length];
    public static final int[] $SwitchMap$app$base$PullMode$;

    static {
        $SwitchMap$app$base$PullMode[PullMode.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$app$base$PullMode[PullMode.LoadMore.ordinal()] = 2;
        $SwitchMap$app$base$PullMode$ = new int[PullMode.values().length];
        $SwitchMap$app$base$PullMode$[PullMode.PulltoRefresh.ordinal()] = 1;
        $SwitchMap$app$base$PullMode$[PullMode.LoadMore.ordinal()] = 2;
    }
}

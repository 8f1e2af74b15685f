package app.machine.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntHolder {

    static {
        // The static block builds a Companion that is never stored.
        new Companion(null);
    }

    public IntHolder(int value) {
        this.value = value;
    }

    /**
     * Public and mutable, so callers may change the value after construction.
     */
    public int value;

    public final int getValue() {
        return value;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}

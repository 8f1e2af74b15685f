/*
 * Mutable box for one int, read through getValue or the public field directly.
 */
package app.machine.state;

public final class IntHolder {

    public IntHolder(int value) {
        this.value = value;
    }

    public int value;

    public final int getValue() {
        return value;
    }
}

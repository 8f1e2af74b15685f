/*
 * Value holder for an extendColumn JSON payload: an integer type plus an untyped data object,
 * compared by value over both fields.
 */
package app.resource;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 : extendColumn字段
 */

public final class ExtendColumn {
    public int type;
    public Object data;

    public ExtendColumn(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Defaults to type 0 with null data, the same type the parser reports when parsing fails.
     */
    public ExtendColumn() {
        this(0, null);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ExtendColumn) {
                ExtendColumn column = (ExtendColumn) other;
                if (this.type == column.type && Intrinsics.areEqual(this.data, column.data)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Hash is type*31 + data hash, with null data counting as 0; type 2 with null data gives
        // 62.
        int result = this.type;
        Object value = this.data;
        result = result * 31 + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ExtendColumn(type=" + this.type + ", data=" + this.data + ")";
    }
}

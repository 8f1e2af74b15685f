/*
 * Mutable holder of a code, a count and a title. The constructor sets code and count, title starts
 * as an empty string, and setTitle throws on null through a Kotlin intrinsic check.
 */
package auth.model;

import kotlin.jvm.internal.Intrinsics;

public final class AuthRecord {
    public int code;
    public String title = "";
    public int count;

    public AuthRecord(int code, int count) {
        this.code = code;
        this.count = count;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }
}

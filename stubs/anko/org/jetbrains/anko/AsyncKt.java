/*
 * Stand-in for Anko Commons (org.jetbrains.anko), which no registry here serves: the one helper
 * the app calls, runOnUiThread on a Context.
 */
package org.jetbrains.anko;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    private AsyncKt() {
    }

    /** Runs the block with the context on the main thread: now when already there, else posted. */
    public static void runOnUiThread(final Context context, final Function1<? super Context, Unit> block) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block.invoke(context);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    block.invoke(context);
                }
            });
        }
    }
}

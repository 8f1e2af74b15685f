/*
 * Contract for screens: hide loading, give a Context, and bind streams to destruction.
 */
package app.base;

import android.content.Context;

public interface BaseView {
    void hideLoading();

    Context getContext();

    <T> com.trello.rxlifecycle3.LifecycleTransformer<T> bindUntilDestroy();
}

package app.base;

import android.content.Context;

/**
 * bindUntilDestroy supplies a transformer that ends a stream when the view is destroyed.
 */
public interface BaseView {
    void hideLoading();

    Context getContext();

    <T> h.u.a.a<T> bindUntilDestroy();
}

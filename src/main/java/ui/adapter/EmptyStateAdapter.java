/*
 * Single-layout quick adapter that starts with no data and inflates a fresh empty-state view each
 * time setNewInstance replaces the list. The empty layout defaults to common_no_data and can be
 * changed with setEmptyLayout, which takes effect at the next inflation. Subclasses supply the
 * item binding.
 */
package ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;

import app.base.BaseApplication;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class EmptyStateAdapter<T, V extends BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, V> {

    public EmptyStateAdapter(int layoutResId) {
        super(layoutResId, null);
    }
    public int emptyLayoutRes;
    /**
     * 设置默认的空页面为NoData
     */
    {
        // The instance initialiser runs after super(...) returns and before the rest of the
        // constructor.
        emptyLayoutRes=R.layout.common_no_data;
    }

    /**
     * 设置空数据页面的布局
     * @param emptyLayout 布局
     */
    public final void setEmptyLayout(int emptyLayout) {
        // Takes effect only at the next setNewInstance(List) or inflateEmptyView call, not on the view already
        // set.
        emptyLayoutRes = emptyLayout;
    }

    @Override
    public void setNewInstance(List<T> data) {
        super.setNewInstance(data);
        inflateEmptyView();
    }

    public final void inflateEmptyView(){
        // Inflated with the application context, not an activity, so the view takes the
        // application's theme; each call builds a new view.
        View emptyView = View.inflate(BaseApplication.Companion.getApp(),emptyLayoutRes,null);
        Intrinsics.checkExpressionValueIsNotNull(emptyView,"View.inflate(\n          \u2026       null\n            )");
        setEmptyView(emptyView);
    }
}

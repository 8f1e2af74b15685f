/*
 * Multi-item quick adapter that takes its initial list in the constructor and inflates a fresh
 * empty-state view each time setNewInstance replaces the list. The empty layout defaults to
 * common_no_data; setEmptyLayout changes it for the next inflation only. Item types come from the
 * MultiItemEntity elements.
 */
package ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;

import app.base.BaseApplication;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class EmptyViewAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, V extends BaseViewHolder> extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<T, V> {

    public EmptyViewAdapter(List<T> data) {
        super(data);
        // Throws if data is null, though only after super(data) has already run.
        Intrinsics.checkParameterIsNotNull(data, "list");
    }

    public int emptyLayoutRes;
    /**
     * 设置默认的空页面为NoData
     */
    {
        emptyLayoutRes=R.layout.common_no_data;
    }

    /**
     * 设置空数据页面的布局
     * @param emptyLayout 布局
     */
    public final void setEmptyLayout(int emptyLayout) {
        // Takes effect at the next setNewInstance or inflateEmptyView call, not on the view
        // already set.
        emptyLayoutRes = emptyLayout;
    }

    @Override
    public void setNewInstance(List<T> data) {
        super.setNewInstance(data);
        inflateEmptyView();
    }

    public final void inflateEmptyView(){
        // Application context is used, so the view takes the application theme.
        View emptyView = View.inflate(BaseApplication.Companion.getApp(),emptyLayoutRes,null);
        Intrinsics.checkExpressionValueIsNotNull(emptyView,"View.inflate(\n          \u2026       null\n            )");
        setEmptyView(emptyView);
    }

}

/*
 * Bottom-anchored popup that lists strings in a three-column grid and reports the chosen position.
 * The constructor finds the RecyclerView and then calls setupList, which creates the
 * PopupSelectAdapter; setItems relies on that adapter and throws if it is missing. Tapping a new
 * position moves the highlight, notifies the ItemSelectListener and closes the popup, so the
 * listener has to be set before the popup is shown.
 */
package app.popup2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.R;

import app.ui.adapter.PopupSelectAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 底部列表选择弹窗
 */
public final class ListSelectPopup extends razerdp.basepopup.BasePopupWindow {

    /**
     * Optional; when it is null, a selection still moves the highlight and dismisses the popup.
     */
    public ItemSelectListener listener;
    public final RecyclerView recyclerView;

    public PopupSelectAdapter adapter;

    public final ItemSelectListener getListener() {
        return this.listener;
    }

    public final void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.business_popup_select);
        Intrinsics.checkExpressionValueIsNotNull(view, "createPopupById(R.layout.business_popup_select)");
        return view;
    }

    /**
     * Resets the highlight to position 0 before replacing the data, so every new list opens with
     * its first item selected.
     */
    public final void setItems(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        PopupSelectAdapter mAdapter = this.adapter;
        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        mAdapter.setSelectedPosition(0);
        mAdapter.setNewInstance(list);
    }

    public final void setupList() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder defaultLine = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Rows are separated by a transparent gap the size of the dp_12 dimension, truncated to
        // whole pixels by the int cast.
        defaultLine.size((int) context.getResources().getDimension(R.dimen.dp_12));
        defaultLine.color(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
        recyclerView.addItemDecoration(defaultLine.build());
        PopupSelectAdapter adapter = new PopupSelectAdapter();
        this.adapter = adapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        recyclerView.setAdapter(adapter);

        PopupSelectAdapter mAdapter = this.adapter;
        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int selectedPosition) {
                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                PopupSelectAdapter mAdapter = ListSelectPopup.this.adapter;
                if (mAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Tapping the item that is already highlighted does nothing and leaves the popup
                // open. Otherwise, for example when moving from 0 to 2, rows 0 and 2 are both
                // redrawn so the old highlight clears and the new one appears, and then the
                // listener receives 2 and the popup dismisses.
                if (mAdapter.getSelectedPosition() != selectedPosition) {
                    int prePosition = mAdapter.getSelectedPosition();

                    mAdapter.setSelectedPosition(selectedPosition);

                    mAdapter.notifyItemChanged(prePosition);
                    mAdapter.notifyItemChanged(selectedPosition);

                    ListSelectPopup.ItemSelectListener listener = getListener();
                    if (listener != null) {
                        listener.onItemSelected(selectedPosition);
                    }
                    dismiss();
                }
            }
        });
    }

    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    public ListSelectPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setPopupGravity(Gravity.BOTTOM);
        View view = findViewById(R.id.rvList);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rvList)");
        // recyclerView has to be assigned before setupList runs, because setupList installs the
        // layout manager, divider and adapter on it.
        recyclerView = (RecyclerView) view;
        setupList();
    }
}

/*
 * Shows a list of strings as a bottom sheet dialog and reports the tapped row's position to one
 * callback. The constructor builds the view through initView, so the adapter exists before
 * setItems is called. setItems fills the adapter and wires its click handler to whatever listener
 * is set when the tap happens, so setOnItemClickListener may come before or after it. The cancel
 * row hides the dialog.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.R;

import ui.adapter.SelectAdapter;
import app.util.DisplayUtils;

import java.util.Arrays;
import java.util.List;

public final class BottomSelectDialog extends Dialog {
    public List<String> selectStrings;
    public RecyclerView recyclerView;
    public SelectAdapter adapter;
    public OnItemClickListener listener;


    public BottomSelectDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView(context);
    }


    /**
     * The window attributes are changed after super.show(), so the window exists by then. The
     * sheet spans the full width at the bottom.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attributes);
    }

    public final void initView(Context context) {
        setContentView(R.layout.common_bottom_select_view);
        this.findViewById(R.id.ll_cancel).setOnClickListener((view) -> {
            this.hide();
        });
        this.recyclerView = this.findViewById(R.id.rv_list);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Auto-measure lets the RecyclerView size itself to its rows when laid out with
        // wrap-content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        // These null checks mean a layout without rv_list leaves the list unconfigured instead of
        // throwing here.
        if (this.recyclerView != null) {
            ((RecyclerView) this.recyclerView).setLayoutManager(linearLayoutManager);
        }

        this.adapter = new SelectAdapter();
        if (this.recyclerView != null) {
            ((RecyclerView) this.recyclerView).setAdapter(this.adapter);
        }

        if (this.recyclerView != null) {
            // 1dp divider line in the common line color
            com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).color(androidx.core.content.ContextCompat.getColor(context, R.color.common_line)).size(DisplayUtils.dp2px(1.0F));
            ((RecyclerView) this.recyclerView).addItemDecoration(dividerBuilder.build());
        }
    }

    public final void setItems(String[] selectStrings) {
        // Copies the array before wrapping it, so later writes to the caller's array do not change
        // the rows; the resulting list is fixed-size, and a null array throws here.
        this.selectStrings = Arrays.asList((String[]) Arrays.copyOf(selectStrings, selectStrings.length));
        this.adapter.setNewInstance(this.selectStrings);
        // Each call replaces the adapter's click handler, which reads listener at tap time and
        // does nothing while it is null.
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (BottomSelectDialog.this.listener != null) {
                    OnItemClickListener itemClickListener = BottomSelectDialog.this.listener;
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public final void setOnItemClickListener(OnItemClickListener Listener) {
        this.listener = Listener;
    }

    /**
     * Receives the zero-based position of the tapped row, not its string; callers map it back
     * through the array given to setItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}

/*
 * Centered popup that lets the user pick one activity from two lists, deposit offers and
 * first-deal offers, and passes the chosen item to a callback. A single Selection records which
 * list holds the pick (type 1 or 2, or 0 for none) and the row index. Row clicks in either list go
 * through updateSelection, which redraws the old and new rows; each row adapter's convert compares
 * its own list type and position against that Selection. show reloads both lists, resets the
 * selection and stores the callback, and confirm reads the selection to choose which adapter's
 * item to deliver.
 */
package app.machine.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ToastUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.BindActivityInfo;
import com.galbevo.machine.entity.BindActivityTypeBean;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class BindActivityPopup extends BasePopupWindow {
    public RecyclerView activityFeeList;
    public RecyclerView firstSwipeList;
    public TextView cancelView;
    public TextView sureView;

    /**
     * Replaced by every show call; while it is null the confirm button does nothing.
     */
    public Function1<? super BindActivityTypeBean, Unit> onSelectCallback;

    public BindActivityPopup(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // findViewById works here because BasePopupWindow has already built the content view from
        // onCreateContentView during super(context).
        View cancel = findViewById(R.id.tvCancel);
        Intrinsics.checkExpressionValueIsNotNull(cancel, "findViewById(R.id.tvCancel)");
        cancelView = (TextView) cancel;
        View sure = findViewById(R.id.tvSure);
        Intrinsics.checkExpressionValueIsNotNull(sure, "findViewById(R.id.tvSure)");
        sureView = (TextView) sure;
        View activityFee = findViewById(R.id.rvActivityFee);
        Intrinsics.checkExpressionValueIsNotNull(activityFee, "findViewById(R.id.rvActivityFee)");
        activityFeeList = (RecyclerView) activityFee;
        View firstSwipe = findViewById(R.id.rvFirstSwipeActivity);
        Intrinsics.checkExpressionValueIsNotNull(firstSwipe, "findViewById(R.id.rvFirstSwipeActivity)");
        firstSwipeList = (RecyclerView) firstSwipe;

        setPopupGravity(17);
        // Taps outside do not close the popup, so it closes only when a button calls dismiss.
        setOutSideDismiss(false);

        // Each adapter carries the list type it stands for in Selection (1 deposit, 2 first-deal),
        // which convert uses to decide highlighting. The selection field initializer has already
        // run after super(context), so convert sees (0, -1) until a row is tapped.
        depositAdapter = new BindActivityTypeAdapter(1);
        firstDealAdapter = new BindActivityTypeAdapter(2);

        setupViews();
    }

    /**
     * Type 0 with index -1 means nothing is picked; types 1 and 2 pair with a row index in the
     * deposit or first-deal list.
     */
    public Selection selection = new Selection(0, -1);
    public BindActivityTypeAdapter depositAdapter;
    public BindActivityTypeAdapter firstDealAdapter;

    /**
     * Both lists get a vertical layout and a transparent divider of the dp_6 dimension, which only
     * adds spacing between rows. Each list's row clicks become a Selection tagged with that list's
     * type.
     */
    public final void setupViews() {
        activityFeeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder activityFeeDivider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        activityFeeDivider.size(context.getResources().getDimensionPixelSize(R.dimen.dp_6));
        activityFeeDivider.color(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
        activityFeeList.addItemDecoration(activityFeeDivider.build());
        activityFeeList.setAdapter(depositAdapter);
        depositAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // A tap on deposit row 3, for example, becomes Selection(1, 3).
                updateSelection(new Selection(1, position));
            }
        });

        firstSwipeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder firstSwipeDivider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext());
        Context firstSwipeContext = getContext();
        Intrinsics.checkExpressionValueIsNotNull(firstSwipeContext, "context");
        firstSwipeDivider.size(firstSwipeContext.getResources().getDimensionPixelSize(R.dimen.dp_6));
        firstSwipeDivider.color(androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent));
        firstSwipeList.addItemDecoration(firstSwipeDivider.build());
        firstSwipeList.setAdapter(firstDealAdapter);
        firstDealAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                Intrinsics.checkParameterIsNotNull(view, "view");
                // First-deal taps are tagged type 2, so a pick here clears any pick in the deposit
                // list.
                updateSelection(new Selection(2, position));
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1<? super BindActivityTypeBean, Unit> onSelectCallback;
                // The callback is read into a local first; with none set, the click is ignored and
                // the popup stays open.
                if ((onSelectCallback = BindActivityPopup.this.onSelectCallback) != null) {
                    // Type 0 means no row has been picked, so the user is warned and the popup
                    // stays open. Otherwise the item at the stored index in the matching adapter
                    // is delivered, then the popup closes.
                    switch (selection.getType()) {
                        case 0:
                            ToastUtils.showLongToast("请选择活动");
                            break;

                        case 1:
                            onSelectCallback.invoke(depositAdapter.getItem(selection.getIndex()));
                            dismiss();
                            break;
                        case 2:
                            onSelectCallback.invoke(firstDealAdapter.getItem(selection.getIndex()));
                            dismiss();
                            break;
                    }
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.machine_select_bind_activity_type_popup);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "createPopupById(R.layout…bind_activity_type_popup)");
        return contentView;
    }

    /**
     * Choosing the row that is already selected returns early with no redraw. Otherwise the old
     * row, if any, is notified, the field is replaced, and the new row is notified. Because the
     * rebind happens later, both rows are drawn against the new selection. Example: going from (1,
     * 2) to (2, 0) notifies deposit row 2, which now draws unselected, and first-deal row 0, which
     * draws selected.
     */
    public final void updateSelection(Selection selection) {
        if (selection.getType() == this.selection.getType() && selection.getIndex() == this.selection.getIndex()) {
            return;
        }
        switch (this.selection.getType()) {
            // Coming from no selection there is no old row to clear, so only the new row is
            // redrawn.
            case 0: {
                this.selection = selection;
                if (selection.getType() == 1) {
                    depositAdapter.notifyItemChanged(selection.getIndex());
                } else if (selection.getType() == 2) {
                    firstDealAdapter.notifyItemChanged(selection.getIndex());
                }
            }
            break;
            case 1:
                depositAdapter.notifyItemChanged(this.selection.getIndex());
                this.selection = selection;
                if (selection.getType() == 1) {
                    depositAdapter.notifyItemChanged(selection.getIndex());
                } else if (selection.getType() == 2) {
                    firstDealAdapter.notifyItemChanged(selection.getIndex());
                }
                break;
            case 2:
                firstDealAdapter.notifyItemChanged(this.selection.getIndex());
                this.selection = selection;
                if (selection.getType() == 1) {
                    depositAdapter.notifyItemChanged(selection.getIndex());
                } else if (selection.getType() == 2) {
                    firstDealAdapter.notifyItemChanged(selection.getIndex());
                }
                break;
        }

        // The confirm button is dimmed to half opacity and made unclickable only when the
        // selection is the empty (0, -1) state.
        if (this.selection.getType() == 0 && this.selection.getIndex() == -1) {
            sureView.setClickable(false);
            sureView.setAlpha(0.5F);
        } else {
            sureView.setClickable(true);
            sureView.setAlpha(1F);
        }
    }

    /**
     * bean must be non-null. callback may be null, in which case confirm does nothing.
     */
    public final void show(BindActivityInfo bean, Function1<? super BindActivityTypeBean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        // Both lists are replaced on every show, and the selection starts over with them.
        selection = new Selection(0, -1);
        depositAdapter.setList(bean.getDepositMarketList());
        firstDealAdapter.setList(bean.getFirstDealMarketList());
        // The latest caller's callback replaces any earlier one, so only it receives the pick.
        this.onSelectCallback = callback;
        showPopupWindow();
    }


    /**
     * Row adapter used by both lists; the inner class reads the popup's current selection directly
     * when binding.
     */
    public final class BindActivityTypeAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BindActivityTypeBean, BaseViewHolder> {

        public BindActivityTypeAdapter(int listType) {
            super(R.layout.machine_bind_activity_item);
            this.listType = listType;
        }

        public int listType;

        @Override
        public void convert(BaseViewHolder holder, BindActivityTypeBean item) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(item, "item");

            holder.setText(R.id.tvContent, item.getDesc());

            HcRelativeLayout container = (HcRelativeLayout) holder.getView(R.id.rlContainer);
            ImageView checkIcon = (ImageView) holder.getView(R.id.ivIsCheck);
            // A row is highlighted only when both this adapter's list type and the row's adapter
            // position match the selection. Every other row is set back to the unselected stroke
            // and icon, because recycled views may still carry the selected look.
            if (listType == selection.getType() && holder.getAdapterPosition() == selection.getIndex()) {
                container.setStrokeColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_theme_color));
                container.refresh();
                checkIcon.setImageResource(R.drawable.common_ic_check_box_select);
            } else {
                container.setStrokeColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_bg_eee));
                container.refresh();
                checkIcon.setImageResource(R.drawable.common_ic_check_box_unselect);
            }
        }
    }

    /**
     * Pair of list type and row index. The shown code replaces the whole object on each change and
     * never changes its fields.
     */
    public final class Selection {

        public int type;
        public int index;

        public Selection(int type, int index) {
            this.type = type;
            this.index = index;
        }

        public final int getType() {
            return type;
        }

        public final int getIndex() {
            return index;
        }
    }
}

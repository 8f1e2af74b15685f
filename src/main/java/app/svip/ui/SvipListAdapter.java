/*
 * Lists membership plans, each showing the first part of its name, its price converted by
 * FormatUtils.fenToYuan and its period in days, and highlights one selected row. getItemViewType
 * picks the row layout by list size, so one plan, two plans, and three or more plans each get
 * their own layout. In the two- and three-plus layouts, the selected row gets a white gradient, a
 * solid color and two views toggled one way. The other rows get a three-color gradient at 45 with
 * the views toggled the other way. setSelectedPosition moves the highlight and rebinds both
 * affected rows.
 */
package app.svip.ui;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.peltedor.entity.SvipListBean;

import app.util.FormatUtils;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import ui.adapter.EmptyViewAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SvipListAdapter extends EmptyViewAdapter<SvipListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until a caller picks another.
     */
    public int selectedPosition;

    public final void setSelectedPosition(int position) {
        int previousPosition = this.selectedPosition;
        if (position == previousPosition) {
            return;
        }

        this.selectedPosition = position;

        // Both the new row and the previous row are rebound so the old highlight is cleared;
        // selecting the current row again does nothing.
        notifyItemChanged(position);
        notifyItemChanged(previousPosition);
    }

    // All items share one view type: the number of items, capped at 3
    @Override
    public int getItemViewType(int position) {
        // Example: with 2 plans every row is type 2, and with 7 plans every row is type 3; the
        // constructor registers a layout for each of types 1, 2 and 3.
        return getData().size() <= 3 ? getData().size() : 3;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public SvipListAdapter() {
        super(new ArrayList());
        addItemType(1, 2131493130);
        addItemType(2, 2131493131);
        addItemType(3, 2131493132);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, SvipListBean bean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(bean, "item");
        String vipName = bean.getVipName();
        if (vipName != null) {
            // Only the text before the first "·" is shown; a name without it is shown whole.
            List<String> nameParts = StringsKt.split(vipName, new String[]{"·"}, false, 0);
            viewHolder.setText(2131297367, String.valueOf(nameParts.get(0)));
            viewHolder.setText(2131297368, String.valueOf(FormatUtils.fenToYuan(bean.getVipPrice())));
            // The period number is followed by the literal suffix "天".
            viewHolder.setText(2131297366, bean.getVipPeriod() + "天");
            HcRelativeLayout bgView = viewHolder.getView(2131296903);
            switch (viewHolder.getItemViewType()) {
                case 1:
                    HcRelativeLayout typeOneBgView = viewHolder.getView(2131296897);
                    break;
                case 2:
                    // getAdapterPosition is compared with selectedPosition, so the highlight
                    // follows the row's current position in the adapter.
                    if (this.selectedPosition == viewHolder.getAdapterPosition()) {
                        viewHolder.setGone(2131297333, false);
                        viewHolder.setGone(2131297453, true);
                        bgView.setGradientColors(new int[]{Color.WHITE, Color.WHITE}, 0);
                        bgView.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), 2131099744));
                        bgView.applyBackground();
                        break;
                    } else {
                        viewHolder.setGone(2131297333, true);
                        viewHolder.setGone(2131297453, false);
                        int[] gradientColors = {androidx.core.content.ContextCompat.getColor(getContext(), 2131099697), androidx.core.content.ContextCompat.getColor(getContext(), 2131099695), androidx.core.content.ContextCompat.getColor(getContext(), 2131099696)};
                        bgView.setGradientColors(gradientColors, 45);
                        bgView.applyBackground();
                        break;
                    }
                case 3:
                    if (this.selectedPosition == viewHolder.getAdapterPosition()) {
                        viewHolder.setGone(2131297333, false);
                        viewHolder.setGone(2131297453, true);
                        bgView.setGradientColors(new int[]{Color.WHITE, Color.WHITE}, 0);
                        bgView.setSolidColor(androidx.core.content.ContextCompat.getColor(getContext(), 2131099744));
                        bgView.applyBackground();
                        return;
                    }
                    viewHolder.setGone(2131297333, true);
                    viewHolder.setGone(2131297453, false);
                    int[] gradientColors = {androidx.core.content.ContextCompat.getColor(getContext(), 2131099697), androidx.core.content.ContextCompat.getColor(getContext(), 2131099695), androidx.core.content.ContextCompat.getColor(getContext(), 2131099696)};
                    bgView.setGradientColors(gradientColors, 45);
                    bgView.applyBackground();
                    return;
                default:
                    return;
            }
            return;
        }
        // Reached only when vipName is null, which raises a NullPointerException before any view
        // is bound.
        Intrinsics.throwNpe();
        throw null;
    }
}

/*
 * Single-choice list adapter for a popup. Each string fills tvContent, and the row whose adapter
 * position equals selectedPosition gets the theme text color and a highlight fill; every other row
 * gets the light text color and the common background.
 */
package app.ui.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.R;

import androidx.core.content.ContextCompat;

public final class PopupSelectAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * -1 matches no adapter position, so at first no row is highlighted. setSelectedPosition only
     * stores the value, and rows change only when they are bound again.
     */
    public int selectedPosition = -1;

    public PopupSelectAdapter() {
        super(R.layout.business_popup_item_select, null);
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvContent, item);
        HcRelativeLayout rlContainer = helper.getView(R.id.rlContainer);
        // Both branches set the text color, the fill and the same dp_4 radius before refresh, so a
        // recycled row never keeps the other state's styling.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(getContext(), R.color.common_theme_color));
            rlContainer.setSolidColor(Color.parseColor("#1AFF8F3B"));
            rlContainer.setRadius(getContext().getResources().getDimension(R.dimen.dp_4));
            rlContainer.refresh();
        } else {
            helper.setTextColor(R.id.tvContent, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            rlContainer.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_bg));
            rlContainer.setRadius(getContext().getResources().getDimension(R.dimen.dp_4));
            rlContainer.refresh();
        }
    }

}

/*
 * Starts with no data and shows each string in its own row using common_item_select_view.
 */
package ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;

import kotlin.jvm.internal.Intrinsics;

public final class SelectAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder> {

    public SelectAdapter() {
        super(R.layout.common_item_select_view, null);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Puts the whole string, unchanged, into tv_select.
        helper.setText(R.id.tv_select, item);
    }
}

/*
 * Binds each real-name authentication entry into its row layout: a status icon from a drawable
 * resource, plus title and content text set through the holder's chained setText calls.
 */
package app.peltedor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.RealAutherInfoBean;

public final class RealAuthInfoAdapter extends BaseQuickAdapter<RealAutherInfoBean, BaseViewHolder> {
    public RealAuthInfoAdapter() {
        super(R.layout.item_real_auth_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, RealAutherInfoBean item) {
        holder.setImageResource(R.id.ivStatus, item.getRes());
        holder.setText(R.id.tvAuthTitle, item.getTitle()).setText(R.id.tvAuthContent, item.getContent());
    }
}

/*
 * Binds each IconInfoBean into the icon item layout: name text, a drawable resource as the icon,
 * and a notice badge that shows the bean's message text.
 */
package app.peltedor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.IconInfoBean;

public final class IconInfoAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {
    public IconInfoAdapter() {
        super(R.layout.item_icon_layout);
    }

    @Override
    public void convert(BaseViewHolder holder, IconInfoBean item) {
        holder.setText(R.id.tvIconName, item.getIconName());
        holder.setImageResource(R.id.ivIcon, item.getIconLocation());
        holder.setText(R.id.tvMsgFlag, item.getNoticeFlagMsg());
        // TextUtils.isEmpty is true for null as well as an empty string, so the badge is gone
        // whenever there is no message to show.
        boolean isMsgFlagEmpty = TextUtils.isEmpty(item.getNoticeFlagMsg());
        holder.setGone(R.id.tvMsgFlag, isMsgFlagEmpty);
    }
}

/*
 * Binds user messages in a multi-type list, with a layout chosen per message type. TEXT uses the
 * text row, while URL, HTML and NATIVE share the picture row. convert sets the time, title and
 * read flag for all rows, then uses the holder's view type to fill either the picture and
 * description or the plain content text.
 */
package app.peltedor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.MsgType;
import com.galbevo.peltedor.entity.UserMsgBean;

import ui.adapter.EmptyViewAdapter;
import app.util.DateUtils;
import app.util.ImageLoaderUtil;

import java.util.List;

public final class UserMsgAdapter extends EmptyViewAdapter<UserMsgBean, BaseViewHolder> {
    public UserMsgAdapter(List<UserMsgBean> list) {
        super(list);
        //TYPE_CONFIG          设置类型
        addItemType(MsgType.TEXT.getValue(), R.layout.item_user_text_msg_info);
        // These three types use the same layout, and convert treats them identically.
        addItemType(MsgType.URL.getValue(), R.layout.item_user_img_msg_info);
        addItemType(MsgType.HTML.getValue(), R.layout.item_user_img_msg_info);
        addItemType(MsgType.NATIVE.getValue(), R.layout.item_user_img_msg_info);
    }

    @Override
    public void convert(BaseViewHolder holder, UserMsgBean item) {
        holder.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tvTitle, item.getTitle());
        boolean read = item.isRead();
        if (read) {
            holder.setGone(R.id.tvReadFlag, true);
        } else {
            holder.setGone(R.id.tvReadFlag, false);
        }

        // The view type equals the registered message type and picks which views exist in the row.
        // An unmatched type skips both branches below.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == MsgType.HTML.getValue() || itemViewType == MsgType.URL.getValue()
                || itemViewType == MsgType.NATIVE.getValue()) {
            // With no picture URL, both the divider and the picture are hidden. Otherwise both are
            // shown again, which resets recycled rows, and the picture loads with 5dp corners.
            if (TextUtils.isEmpty(item.getBgPicUrl())) {
                holder.setGone(R.id.vLine, true);
                holder.setGone(R.id.ivPic, true);
            } else {
                holder.setGone(R.id.vLine, false);
                holder.setGone(R.id.ivPic, false);
                ImageLoaderUtil.loadCornerImage(item.getBgPicUrl(), holder.getView(R.id.ivPic),
                        getContext().getResources().getDimension(R.dimen.dp_5));
            }
            holder.setText(R.id.tvDesc, item.getSummary());
        } else if (itemViewType == MsgType.TEXT.getValue()) {
            holder.setText(R.id.tvContent, item.getSummary());
        }
    }
}

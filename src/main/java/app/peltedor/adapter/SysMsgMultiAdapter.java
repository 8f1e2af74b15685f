/*
 * Binds system messages in a multi-type list, with a layout chosen per message type. convert fills
 * in the time, title and read flag for every row, then branches on the holder's view type: picture
 * rows get the picture and description, and text rows get the content text.
 */
package app.peltedor.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.MsgType;
import com.galbevo.peltedor.entity.SysMsgBean;

import ui.adapter.EmptyViewAdapter;
import app.util.DateUtils;
import app.util.ImageLoaderUtil;

import java.util.List;

public final class SysMsgMultiAdapter extends EmptyViewAdapter<SysMsgBean, BaseViewHolder> {
    public SysMsgMultiAdapter(List<SysMsgBean> list) {
        super(list);
        //TYPE_CONFIG          设置类型
        addItemType(MsgType.TEXT.getValue(), R.layout.item_user_text_msg_info);
        // URL, HTML and NATIVE share one layout, and convert binds all three the same way.
        addItemType(MsgType.URL.getValue(), R.layout.item_user_img_msg_info);
        addItemType(MsgType.HTML.getValue(), R.layout.item_user_img_msg_info);
        addItemType(MsgType.NATIVE.getValue(), R.layout.item_user_img_msg_info);
    }

    @Override
    public void convert(BaseViewHolder holder, SysMsgBean item) {
        holder.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        holder.setText(R.id.tvTitle, item.getTitle());
        boolean read = item.isRead();
        if (read) {
            holder.setGone(R.id.tvReadFlag, true);
        } else {
            holder.setGone(R.id.tvReadFlag, false);
        }

        // The view type is the message type registered above, so it decides which views this row
        // has. A type matching neither branch gets only time, title and read flag.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == MsgType.HTML.getValue() || itemViewType == MsgType.URL.getValue()
                || itemViewType == MsgType.NATIVE.getValue()) {
            // Both outcomes set vLine and ivPic explicitly, so a recycled row is reset. A present
            // picture loads with 5dp corners.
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

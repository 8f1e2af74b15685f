/*
 * Binds system messages into card rows. convert fills in the title and summary, a read dot shown
 * only on unread items, the reformatted push time, and a status tag from setStatusStyle. It then
 * shapes the card: with no background picture every container corner is rounded, while with one
 * the picture is loaded with rounded corners and only the container's bottom corners keep a
 * radius. Text-type messages hide the divider and share action through setActionVisible.
 */
package app.peltedor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.MsgType;
import com.galbevo.peltedor.entity.SysMsgBean;

import ui.adapter.EmptyStateAdapter;
import app.util.DateUtils;
import app.util.ImageLoaderUtil;

public final class SysMsgAdapter extends EmptyStateAdapter<SysMsgBean, BaseViewHolder> {

    public SysMsgAdapter() {
        super(R.layout.item_sys_msg_info);
    }

    @Override
    public void convert(BaseViewHolder holder, SysMsgBean item) {
        ImageView ivBg = holder.getView(R.id.ivPic);
        HcRelativeLayout rlContainer = holder.getView(R.id.rlContainer);
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvContent, item.getSummary());
        boolean read = item.isRead();
        if (read) {
            holder.setGone(R.id.vReadFlag, true);
        } else {
            holder.setGone(R.id.vReadFlag, false);
        }
        holder.setText(R.id.tvTime, DateUtils.convertDateFormat(item.getPushTime(), "yyyyMMddHHmmsss", "yyyy-MM-dd HH:mm:ss"));
        setStatusStyle(item.getActiveStatus(), holder.getView(R.id.tvStatus));
        if (TextUtils.isEmpty(item.getBgPicUrl())) {
            ivBg.setVisibility(View.GONE);
            rlContainer.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.dp_10));
            rlContainer.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.dp_10));
            rlContainer.setLeftTopRadius(getContext().getResources().getDimension(R.dimen.dp_10));
            rlContainer.setRightTopRadius(getContext().getResources().getDimension(R.dimen.dp_10));
        } else {
            ivBg.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadCornerImage(item.getBgPicUrl(), holder.getView(R.id.ivPic), getContext().getResources().getDimension(R.dimen.dp_10));
            rlContainer.setLeftBottomRadius(getContext().getResources().getDimension(R.dimen.dp_10));
            rlContainer.setRightBottomRadius(getContext().getResources().getDimension(R.dimen.dp_10));
            // In the picture branch the container's top radius is zero, and loadCornerImage gives
            // the picture its own 10dp corners.
            rlContainer.setLeftTopRadius(0);
            rlContainer.setRightTopRadius(0);
        }
        // refresh() applies the radii set above. Both branches set all four corners, so a recycled
        // row never keeps the previous item's shape.
        rlContainer.refresh();
        // Only TEXT messages pass true. Every other type passes false, which shows vLine and
        // tvShare again on a recycled row.
        if (item.getMsgType() == MsgType.TEXT.getValue()) {
            setActionVisible(holder, true);
        } else {
            setActionVisible(holder, false);
        }
    }

    /**
     * Maps the activity status code to a label and colors: 100 not started in blue, 200 in
     * progress in green, 300 ended in the assist color. Each background is #AARRGGBB with a low
     * alpha, so #193DA7FF is the #3DA7FF text color at 0x19 (about 10%) opacity. Any other code
     * keeps the text and colors from the previous bind, and refresh() runs in every case.
     */
    public final void setStatusStyle(int status, HcTextView tvStatus) {
        switch (status) {
            case 100:
                tvStatus.setText("待开始");
                tvStatus.setSolidColor(Color.parseColor("#193DA7FF"));
                tvStatus.setTextColor(Color.parseColor("#3DA7FF"));
                break;
            case 200:
                tvStatus.setText("进行中");
                tvStatus.setSolidColor(Color.parseColor("#1930CB61"));
                tvStatus.setTextColor(Color.parseColor("#30CB61"));
                break;
            case 300:
                tvStatus.setText("已结束");
                tvStatus.setSolidColor(Color.parseColor("#14000000"));
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAssist));
                break;
        }
        tvStatus.refresh();
    }

    /**
     * Hides the action views when {@code gone} is true.
     */
    public final void setActionVisible(BaseViewHolder holder, boolean gone) {
        holder.setGone(R.id.vLine, gone);
        holder.setGone(R.id.tvShare, gone);
    }
}

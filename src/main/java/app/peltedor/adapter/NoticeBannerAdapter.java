/*
 * Shows system messages as picture banners and turns a tap into navigation through ARouter. Each
 * bind loads the bean's background picture into the holder's image and sets a click listener that
 * checks the message type. HTML messages open the message detail route with the title and content.
 * URL messages open the common web route with the content as the path. Any other type does nothing
 * on tap. The list is kept as passed in, and its position and size are read directly.
 */
package app.peltedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.peltedor.R;
import com.galbevo.peltedor.entity.MsgType;
import com.galbevo.peltedor.entity.SysMsgBean;

import app.util.ImageLoaderUtil;

import java.util.List;

public final class NoticeBannerAdapter extends RecyclerView.Adapter<BannerViewHolder> {
    public List<SysMsgBean> beanList;

    public NoticeBannerAdapter(List<SysMsgBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // The bean is captured as final, so the listener opens the message bound at this position.
        // Rebinding the holder replaces the listener with one for the new bean.
        final SysMsgBean bean = beanList.get(position);
        ImageLoaderUtil.loadImage(bean.getBgPicUrl(), holder.getImageView());
        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int msgType = bean.getMsgType();
                if (msgType == MsgType.HTML.getValue()) {
                    Postcard postcard = ARouter.getInstance().build("/business/msgDetail");
                    postcard.withString("MSG_TITLE", bean.getTitle());
                    postcard.withString("MSG_DETAIL", bean.getContent());
                    postcard.navigation();
                } else if (msgType == MsgType.URL.getValue()) {
                    Postcard postcard = ARouter.getInstance().build("/business/commonWeb");
                    postcard.withString("path", bean.getContent());
                    postcard.withString("title", bean.getTitle());
                    postcard.navigation();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }
}

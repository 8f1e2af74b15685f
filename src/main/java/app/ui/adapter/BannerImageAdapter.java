/*
 * Binds banner slides of StaticCommonBean to image views. onCreateHolder inflates one image layout
 * per slide, and onBindView pads that image and loads the bean's resource key. The round mode
 * given at construction chooses plain or rounded loading and, when nonzero, supplies the corner
 * radius.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.entity.StaticCommonBean;
import com.youth.banner.adapter.BannerAdapter;

import app.banner.holder.BannerViewHolder;
import app.util.DisplayUtils;
import app.util.ImageLoaderUtil;

import java.util.List;

public final class BannerImageAdapter extends BannerAdapter<StaticCommonBean, BannerViewHolder> {

    /**
     * 圆角尺寸资源 id，0 表示不使用圆角
     */
    public int roundMode = 0;

    /**
     * A mode of 0 selects plain loading; any other value must be a valid dimension resource id,
     * because onBindView passes it to getDimensionPixelSize.
     */
    public BannerImageAdapter(List<StaticCommonBean> bannerDatas, int mode) {
        super(bannerDatas);
        roundMode = mode;
    }

    /**
     * 绑定视图
     */
    @Override
    public void onBindView(BannerViewHolder holder,
                           StaticCommonBean data,
                           int position,
                           int size) {
        // The dp_15 padding is applied to left and right on every bind, so recycled views keep the
        // same inset; a null holder or image view skips it.
        int padding = DisplayUtils.getResources().getDimensionPixelSize(R.dimen.dp_15);
        if (holder != null && holder.getBannerImage() != null)
            holder.getBannerImage().setPadding(padding, 0, padding, 0);
        if (roundMode == 0) {
            // A null bean or holder is not rejected here: a null key or null view goes straight to
            // the loader.
            ImageLoaderUtil.load(data != null ? data.getResKey() : null,
                holder != null ? holder.getBannerImage() : null);
        } else {
            ImageLoaderUtil.loadRoundImg(data != null ? data.getResKey() : null,
                holder != null ? holder.getBannerImage() : null,
                DisplayUtils.getResources().getDimensionPixelSize(roundMode));
        }

    }

    /**
     * 创建视图
     */
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's list attaches the returned view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.common_banner_img, parent, false);
        return new BannerViewHolder(view);
    }
}

/*
 * Holds the banner item's image view, found once by ID at creation, so NoticeBannerAdapter can
 * load pictures into it and attach tap handlers.
 */
package app.peltedor.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.peltedor.R;

public final class BannerViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;

    public BannerViewHolder(View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.ivImg);
        this.imageView = (ImageView) view;
    }

    public final ImageView getImageView() {
        return imageView;
    }
}

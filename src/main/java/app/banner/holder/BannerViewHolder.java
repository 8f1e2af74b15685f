/*
 * Holds the banner ImageView, looked up once by id when the holder is built, so a RecyclerView
 * adapter can bind images without repeating the lookup.
 */
package app.banner.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.R;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
    public ImageView bannerImage;

    public BannerViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.bannerImg);
        this.bannerImage = (ImageView) findViewById;
    }

    public final ImageView getBannerImage() {
        return this.bannerImage;
    }
}

/*
 * Shows one list row: an optional icon, left and right texts, an optional right image and an
 * arrow, all configured from XML attributes. The constructor reads the attributes into fields,
 * inflates the row layout into this view, and then calls refresh(), which pushes the fields onto
 * the child views. refresh() must run after inflation because every child is found through
 * findCachedView. The setters change the child views directly and leave the fields alone, so a
 * later refresh() reapplies the XML values over them.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * @Description 列表Item
 */
public final class HcListItemView extends RelativeLayout {

    /**
     * Created lazily by findCachedView; maps a view id, boxed to Integer, to the child view found
     * for it.
     */
    public HashMap viewCache;

    @Nullable
    public String leftText;

    @Nullable
    public String rightText;

    /**
     * Zero means no icon, and refresh then leaves the icon view untouched.
     */
    public int iconResId;
    public int leftTextColor;
    /**
     * For both colours 0 means unset and refresh skips it, so a fully transparent colour given in
     * XML is never applied.
     */
    public int rightTextColor;

    public boolean arrowNeeded;
    public int rightImageRes;

    public HcListItemView(@NotNull Context context) {
        this(context, null, 0);
    }

    public HcListItemView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HcListItemView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // loadAttributes overwrites this with the attribute value, which also defaults to true.
        this.arrowNeeded = true;

        this.loadAttributes(attrs);
        LayoutInflater.from(context).inflate(R.layout.common_hc_list_item, this, true);
        this.refresh();
    }

    /**
     * Changes only the arrow's visibility and not arrowNeeded, so a later refresh() restores the
     * XML choice.
     */
    public final void setIsNeedArrow(boolean isNeedArrow) {
        ImageView ivArrow = (ImageView) this.findCachedView(R.id.ivArrow);
        ivArrow.setVisibility(isNeedArrow ? View.VISIBLE : View.GONE);
    }

    public final void setLeftText(@NotNull String leftText) {
        // Null or empty text is ignored rather than clearing the view, so the previous text and
        // visibility stay.
        if (!TextUtils.isEmpty(leftText)) {
            TextView tvLeftTxt = (TextView) this.findCachedView(R.id.tvLeftTxt);
            tvLeftTxt.setVisibility(View.VISIBLE);
            tvLeftTxt = (TextView) this.findCachedView(R.id.tvLeftTxt);
            tvLeftTxt.setText(leftText);
        }

    }

    public final void setLeftTextColor(int leftTextColor) {
        ((TextView) this.findCachedView(R.id.tvLeftTxt)).setTextColor(leftTextColor);
    }

    public final void setRightText(@NotNull String rightTxt) {
        if (!TextUtils.isEmpty(rightTxt)) {
            TextView tvRightTxt = (TextView) this.findCachedView(R.id.tvRightTxt);
            tvRightTxt.setVisibility(View.VISIBLE);
            tvRightTxt = (TextView) this.findCachedView(R.id.tvRightTxt);
            tvRightTxt.setText(rightTxt);
        }

    }

    public final void setRightTextColor(int rightTextColor) {
        ((TextView) this.findCachedView(R.id.tvRightTxt)).setTextColor(rightTextColor);
    }

    /**
     * When an attribute is absent, colours and resource ids default to 0 and the arrow flag to
     * true; the TypedArray is recycled once every value is read.
     */
    public final void loadAttributes(AttributeSet attrs) {
        TypedArray typeArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.HcListItemView);
        this.iconResId = typeArray.getResourceId(R.styleable.HcListItemView_hc_iconSrc, 0);
        this.leftText = typeArray.getString(R.styleable.HcListItemView_hc_leftTxt);
        this.rightText = typeArray.getString(R.styleable.HcListItemView_hc_rightTxt);
        this.leftTextColor = typeArray.getColor(R.styleable.HcListItemView_hc_leftTxtColor, 0);
        this.rightTextColor = typeArray.getColor(R.styleable.HcListItemView_hc_rightTxtColor, 0);
        this.arrowNeeded = typeArray.getBoolean(R.styleable.HcListItemView_hc_isArrowNeed, true);
        this.rightImageRes = typeArray.getResourceId(R.styleable.HcListItemView_hc_rightImageRes, 0);
        typeArray.recycle();
    }

    /**
     * Applies only what was configured: it can make the icon and texts visible but never hides
     * them, except that a right image hides the right text. The arrow is the one view it both
     * shows and hides, according to arrowNeeded.
     */
    public final void refresh() {
        if (this.iconResId != 0) {
            ImageView ivIcon = (ImageView) this.findCachedView(R.id.ivIcon);
            ivIcon.setVisibility(View.VISIBLE);
            ((ImageView) this.findCachedView(R.id.ivIcon)).setImageResource(this.iconResId);
        }

        if (!TextUtils.isEmpty(this.leftText)) {
            TextView tvLeftTxt = (TextView) this.findCachedView(R.id.tvLeftTxt);
            tvLeftTxt.setVisibility(View.VISIBLE);
            tvLeftTxt = (TextView) this.findCachedView(R.id.tvLeftTxt);
            tvLeftTxt.setText(this.leftText);
        }

        if (!TextUtils.isEmpty(this.rightText)) {
            TextView tvRightTxt = (TextView) this.findCachedView(R.id.tvRightTxt);
            tvRightTxt.setVisibility(View.VISIBLE);
            tvRightTxt = (TextView) this.findCachedView(R.id.tvRightTxt);
            tvRightTxt.setText(this.rightText);
        }

        if (this.leftTextColor != 0) {
            ((TextView) this.findCachedView(R.id.tvLeftTxt)).setTextColor(this.leftTextColor);
        }

        if (this.rightTextColor != 0) {
            ((TextView) this.findCachedView(R.id.tvRightTxt)).setTextColor(this.rightTextColor);
        }

        // A right image takes the right text's place: the text view is hidden even if rightText
        // was applied just above.
        if (this.rightImageRes != 0) {
            ((ImageView) this.findCachedView(R.id.ivRight)).setImageResource(this.rightImageRes);
            ImageView ivRight = (ImageView) this.findCachedView(R.id.ivRight);
            ivRight.setVisibility(View.VISIBLE);
            TextView tvRightTxt = (TextView) this.findCachedView(R.id.tvRightTxt);
            tvRightTxt.setVisibility(View.GONE);
        }

        ImageView ivArrow = (ImageView) this.findCachedView(R.id.ivArrow);
        ivArrow.setVisibility(this.arrowNeeded ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks the id up in the cache and, on a miss, falls back to findViewById and stores the
     * result. For example, the first call for ivArrow searches the view tree and later calls
     * return the stored view. A null result is stored too but reads back as a miss, so that id is
     * searched again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}

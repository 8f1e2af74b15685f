/*
 * Lays out a stack of at most CardConfig's max show count items, all centred in the RecyclerView.
 * Cards behind position 0 are shrunk and shifted down. Items are added from the last index to the
 * first, so position 0 is added last and drawn on top.
 */
package com.galbevo.commonbusiness.widget.swipeCard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.business.support.card.CardConfig;

public final class SwipeCardLayoutManager extends RecyclerView.LayoutManager {
  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    detachAndScrapAttachedViews(recycler);
    int itemCount = getItemCount();
    // Caps the stack: with 10 items and a max of 4, positions 3 down to 0 are laid out.
    if (itemCount >= CardConfig.Companion.getMaxShowCount()) {
      itemCount = CardConfig.Companion.getMaxShowCount();
    }
    for (int i = itemCount - 1; i >= 0; i--) {
      View viewForPosition = recycler.getViewForPosition(i);
      addView(viewForPosition);
      measureChild(viewForPosition, 0, 0);
      // Centring: a parent width of 1080 and a card width of 900 give a left edge of 90.
      int width = getWidth() - getDecoratedMeasuredWidth(viewForPosition);
      int height = getHeight() - getDecoratedMeasuredHeight(viewForPosition);
      int i2 = width / 2;
      int i3 = height / 2;
      layoutDecorated(viewForPosition, i2, i3, i2 + getDecoratedMeasuredWidth(viewForPosition), i3 + getDecoratedMeasuredHeight(
          viewForPosition));
      if (i > 0) {
        // The depth i scales each card: with a scaleGap of 0.05, position 2 gets scale 0.9 and is
        // moved down by twice translateGap.
        viewForPosition.setScaleX(1 - (CardConfig.Companion.getScaleGap() * i));
        viewForPosition.setScaleY(1 - (CardConfig.Companion.getScaleGap() * i));
        viewForPosition.setTranslationY(CardConfig.Companion.getTranslateGap() * (float) i);
      }
      // Position 0 is the last pass, so this return only ends the loop.
      if (i == 0) {
        return;
      }
    }
  }
}

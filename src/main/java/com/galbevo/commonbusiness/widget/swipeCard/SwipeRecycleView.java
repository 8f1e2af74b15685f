/*
 * A RecyclerView that declines to intercept a touch-down landing outside the card at adapter
 * position 0, which leaves that gesture to the child views. Touch-downs on that card and all other
 * events go through normal RecyclerView interception.
 */
package com.galbevo.commonbusiness.widget.swipeCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SwipeRecycleView extends RecyclerView {

  /**
   * Bit 2 of the mask replaces attributeSet with null and bit 4 replaces the style with 0. The
   * one-argument constructor passes 6, so both bits apply.
   */
  public SwipeRecycleView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
    this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
  }

  @Override // android.view.ViewGroup
  public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
    // Action 0 is ACTION_DOWN; later events of a gesture skip this check.
    if (motionEvent.getAction() == 0) {
      float x = motionEvent.getX();
      float y = motionEvent.getY();
      // With no holder bound for position 0, for example when the adapter is empty, the default
      // interception applies.
      RecyclerView.ViewHolder findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(0);
      View view = null;
      View view2 = (findViewHolderForAdapterPosition != null ? findViewHolderForAdapterPosition.itemView : null);
      if (view2 != null) {
        view = view2;
      }
      if (view != null) {
        float x2 = view.getX();
        float y2 = view.getY();
        float x3 = view.getX() + ((float) view2.getWidth());
        float y3 = view.getY() + ((float) view2.getHeight());
        // z is true only when x lies strictly right of the left edge, and becomes false at or past
        // the right edge. A card spanning x 100 to 900 therefore rejects a touch at 950, and so
        // does a touch exactly on an edge.
        boolean z = (x > x2 ? 1 : (x == x2 ? 0 : -1)) > 0;
        if (x >= x3) {
          z = false;
        }
        // 触点不在顶部卡片内时不拦截
        if (!z || !(y > y2 && y < y3)) {
          return false;
        }
      }
    }
    return super.onInterceptTouchEvent(motionEvent);
  }

  public SwipeRecycleView(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }


  public SwipeRecycleView(Context context) {
    this(context, null, 0, 6, null);
  }

  public SwipeRecycleView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0, 4, null);
  }
}

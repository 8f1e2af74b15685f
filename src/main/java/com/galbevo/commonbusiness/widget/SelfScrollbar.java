/*
 * A FrameLayout that inflates business_self_scrollbar into itself when constructed. setFirst and
 * setup have empty bodies, so the view shows only that layout.
 */
package com.galbevo.commonbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galbevo.commonbusiness.R;


public final class SelfScrollbar extends FrameLayout {

  public final void setFirst(boolean first) {
    // 当前无需处理
  }

  public final void setup() {
    // 当前无需额外初始化
  }

  public SelfScrollbar(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    LayoutInflater.from(context).inflate(R.layout.business_self_scrollbar, this, true);
    this.setup();
  }

  public SelfScrollbar(Context context, AttributeSet attributeSet) {
    // The shorter constructors pass null attributes and style 0 down, so inflation happens in one
    // place.
    this(context, attributeSet, 0);
  }

  public SelfScrollbar(Context context) {
    this(context, null, 0);
  }
}

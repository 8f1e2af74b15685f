package com.galbevo.commonbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galbevo.commonbusiness.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SelfScrollbar extends FrameLayout {

  public final void setFirst(boolean z) {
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

  public SelfScrollbar(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
    this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
  }

  public SelfScrollbar(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0, 4, null);
  }

  public SelfScrollbar(Context context) {
    this(context, null, 0, 6, null);
  }
}

/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: lets
 * the caller wire its own picker layout.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

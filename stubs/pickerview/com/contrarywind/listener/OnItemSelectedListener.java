/*
 * Stand-in for Android-PickerView / WheelView (com.contrarywind), which no registry here serves:
 * told the index a wheel settles on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

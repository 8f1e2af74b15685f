/*
 * Stand-in for Android-PickerView / WheelView (com.contrarywind), which no registry here serves:
 * the item a wheel shows, as the app's entities implement it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

/*
 * Stand-in for Android-PickerView / WheelView (com.contrarywind), which no registry here serves:
 * the items a wheel shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}

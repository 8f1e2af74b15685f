/*
 * Declares what a FlowLayout-based tag view needs from its data source: item count and lookup, a
 * view per item, initial selection, selection callbacks and registration of a data-change
 * listener; every method is abstract.
 */
package app.popup.tag;

import android.view.View;

import com.galbevo.commonbase.widget.FlowLayout.FlowLayout;

import java.util.HashSet;

public abstract class TagAdapter<T> {

    public abstract void setOnDataChangedListener(OnDataChangedListener onDataChangedListener);

    public interface OnDataChangedListener {

    }

    public abstract int getCount();

    public abstract T getItem(int position);

    public abstract View getView(FlowLayout parent, int position, T t);

    public abstract boolean setSelected(int position, T t);


    //返回选中项
    @Deprecated
    public abstract HashSet<Integer> getSelectedPositions();

    public abstract void onSelected(int position, View view);

    public abstract void unSelected(int position, View view);
}

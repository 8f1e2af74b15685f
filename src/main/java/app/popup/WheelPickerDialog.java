/*
 * Offers a bottom sheet with two non-cyclic picker wheels fed from IPickerViewData lists, and
 * reports the chosen index and item of each wheel on confirm. initView, run by the constructor,
 * binds the cancel and finish buttons and both wheels. setFirstWheelData and setSecondWheelData
 * must install adapters before the user taps finish. An empty second list hides the second wheel's
 * container and makes confirm report -1 and null for it. Each wheel also forwards every selection
 * change to its own optional listener.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.contrarywind.view.WheelView;
import com.galbevo.commonbase.R;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 2层滚轮的PickerDialog.
 */
public class WheelPickerDialog extends Dialog {
    /**
     * Container of the second wheel; setSecondWheelData switches it between GONE and VISIBLE.
     */
    public LinearLayout wheelContainer;

    public WheelView wheelView1, wheelView2;
    public OnFirstWheelSelectedListener firstWheelListener;
    public OnSecondWheelSelectedListener secondWheelListener;

    public OnConfirmListener confirmListener;

    public interface OnFirstWheelSelectedListener {
        void onWheelSelected(int index, Object item);
    }

    public interface OnSecondWheelSelectedListener {
        void onWheelSelected(int index, Object item);
    }

    public interface OnConfirmListener {
        /**
         * sel2Index is -1 and sel2Item is null when the second wheel holds no items.
         */
        void onConfirm(int sel1Index, Object sel1Item,
                       int sel2Index, Object sel2Item);
    }

    public WheelPickerDialog(Context context) {
        super(context, R.style.custom_dialog);
        initView();
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), making the dialog a full-width sheet
        // docked at the bottom with wrap-content height and no decor padding.
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    public final void initView() {
        setContentView(R.layout.common_two_line_pick_view);

        wheelContainer = findViewById(R.id.llWheelView2);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // Without a second adapter, finish does nothing and the dialog stays open, so
                    // setSecondWheelData must run first, even with an empty list.
                    if (wheelView2.getAdapter() == null) {
                        return;
                    } else {
                        if (wheelView2.getAdapter().getItemsCount() == 0) {
                            // Empty second wheel: the dialog closes first, then the listener gets
                            // only the first wheel's choice, for example (2, thirdItem, -1, null).
                            dismiss();
                            int sel1Index = wheelView1.getCurrentItem();
                            Object sel1Item = wheelView1.getAdapter().getItem(sel1Index);
                            confirmListener.onConfirm(sel1Index, sel1Item, -1, null);
                            return;
                        } else {
                            //选中的索引
                            int sel1Index = wheelView1.getCurrentItem();
                            Object sel1Item = wheelView1.getAdapter().getItem(sel1Index);
                            // Both positions are read when finish is tapped, and the listener runs
                            // before the dismiss below.
                            int sel2Index = wheelView2.getCurrentItem();
                            Object sel2Item = wheelView2.getAdapter().getItem(sel2Index);
                            confirmListener.onConfirm(sel1Index, sel1Item, sel2Index, sel2Item);
                        }
                    }
                }
                // Reached when no confirm listener is set or after a two-wheel confirm; the
                // empty-second-wheel path has already dismissed and returned.
                dismiss();
            }
        });
        wheelView1 = findViewById(R.id.wheelview1);
        wheelView1.setDividerColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_line));
        wheelView1.setTextColorCenter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        wheelView1.setTextColorOut(androidx.core.content.ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        // Non-cyclic: the wheel stops at its first and last items instead of wrapping around.
        wheelView1.setCyclic(false);
        wheelView1.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (firstWheelListener != null) {
                    // Looks the item up in the current adapter so the listener gets both index and
                    // item.
                    Object item = wheelView1.getAdapter().getItem(index);
                    firstWheelListener.onWheelSelected(index, item);
                }
            }
        });
        wheelView2 = findViewById(R.id.wheelview2);
        wheelView2.setDividerColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.common_line));
        wheelView2.setTextColorCenter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        wheelView2.setTextColorOut(androidx.core.content.ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        wheelView2.setCyclic(false);
        wheelView2.setOnItemSelectedListener(new com.contrarywind.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (secondWheelListener != null) {
                    Object item = wheelView2.getAdapter().getItem(index);
                    secondWheelListener.onWheelSelected(index, item);
                }
            }
        });
    }


    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setFirstWheelListener(OnFirstWheelSelectedListener firstWheelListener) {
        this.firstWheelListener = firstWheelListener;
    }

    public void setSecondWheelListener(OnSecondWheelSelectedListener secondWheelListener) {
        this.secondWheelListener = secondWheelListener;
    }

    /**
     * 设置第一个滚轮的数据
     */
    public <T extends IPickerViewData> void setFirstWheelData(List<T> data){
        // Replacing this adapter leaves the second wheel untouched, so second-wheel data has to be
        // set separately.
        com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T> adapter1 = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T>(data);
        wheelView1.setAdapter(adapter1);
        new ArrayList<>();
    }

    /**
     * 设置第二个滚轮的数据
     */
    public <T extends IPickerViewData> void setSecondWheelData(List<T> data){
        // Null and empty lists both hide the second wheel yet still install an empty adapter,
        // which the finish handler needs to take its one-wheel path.
        if (data == null || data.size() == 0) {
            wheelContainer.setVisibility(View.GONE);
            com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T> adapter2 = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T>(new ArrayList<T>());
            wheelView2.setAdapter(adapter2);
        } else {
            wheelContainer.setVisibility(View.VISIBLE);
            com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T> adapter2 = new com.bigkoo.pickerview.adapter.ArrayWheelAdapter<T>(data);
            wheelView2.setAdapter(adapter2);
        }
    }

    /**
     * Returns null until setFirstWheelData has installed an adapter; otherwise the item at the
     * wheel's current position.
     */
    public Object getSelectedFirstItem() {
        if (wheelView1.getAdapter() != null) {
            int currentItem = wheelView1.getCurrentItem();
            Object item = wheelView1.getAdapter().getItem(currentItem);
            return item;
        }
        return null;
    }
}

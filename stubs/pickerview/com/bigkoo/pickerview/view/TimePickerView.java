/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: a date
 * picker at the bottom of the screen with year, month and day wheels kept within the range, that
 * hands the chosen date to its listener on returnData().
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final String[] IDS = {"year", "month", "day"};
    private static final String[] UNITS = {"年", "月", "日"};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final View root;
    private final WheelView[] wheels = new WheelView[3];
    private final List<List<Integer>> values = new ArrayList<>();

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        for (int i = 0; i < 3; i++) {
            values.add(new ArrayList<Integer>());
            int id = options.context.getResources().getIdentifier(IDS[i], "id", options.context.getPackageName());
            wheels[i] = id == 0 ? null : (WheelView) root.findViewById(id);
            if (wheels[i] == null) {
                continue;
            }
            wheels[i].setVisibility(options.type.length > i && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setDividerColor(options.dividerColor);
            wheels[i].setTextColorCenter(options.textColorCenter);
            wheels[i].setTextColorOut(options.textColorOut);
            wheels[i].setTextSize(options.contentTextSize);
            wheels[i].setLineSpacingMultiplier(options.lineSpacingMultiplier);
            final int level = i;
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fill(level + 1, selected());
                }
            });
        }
        if (options.customListener != null) {
            options.customListener.customLayout(root);
        }
        Calendar start = options.startDate != null ? options.startDate : year(1900);
        Calendar end = options.endDate != null ? options.endDate : year(2100);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        if (date.before(start)) {
            date = start;
        } else if (date.after(end)) {
            date = end;
        }
        fill(0, date);
        // This stub always shows the picker in a dialog, unlike the library, which by default adds
        // it to the activity's decor view.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Calendar year(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private int field(int level) {
        return level == 0 ? Calendar.YEAR : level == 1 ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
    }

    /** Refills the wheels from level on for the range, keeping each at the value of date. */
    private void fill(int level, Calendar date) {
        Calendar start = options.startDate != null ? options.startDate : year(1900);
        Calendar end = options.endDate != null ? options.endDate : year(2100);
        for (int i = level; i < 3; i++) {
            int low = i == 0 ? start.get(Calendar.YEAR) : i == 1 ? 0 : 1;
            int high = i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 11 : date.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (sameUpTo(i, date, start)) {
                low = start.get(field(i));
            }
            if (sameUpTo(i, date, end)) {
                high = end.get(field(i));
            }
            List<Integer> list = values.get(i);
            list.clear();
            List<String> labels = new ArrayList<>();
            for (int v = low; v <= high; v++) {
                list.add(v);
                int shown = i == 1 ? v + 1 : v;
                // With centerLabel set, this stub shows no unit at all, unlike the library, which
                // draws the unit once beside the selected item.
                labels.add(options.centerLabel ? String.valueOf(shown) : shown + UNITS[i]);
            }
            int value = Math.max(low, Math.min(high, date.get(field(i))));
            date.set(field(i), value);
            if (wheels[i] != null) {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(labels));
                wheels[i].setCurrentItem(list.indexOf(value));
            }
        }
    }

    private static boolean sameUpTo(int level, Calendar a, Calendar b) {
        return level == 0 || (a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && (level == 1 || a.get(Calendar.MONTH) == b.get(Calendar.MONTH)));
    }

    private Calendar selected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 3; i++) {
            List<Integer> list = values.get(i);
            if (wheels[i] != null && !list.isEmpty()) {
                calendar.set(field(i), list.get(Math.min(wheels[i].getCurrentItem(), list.size() - 1)));
            }
        }
        return calendar;
    }

    /** Hands the date on the wheels to the listener. */
    public void returnData() {
        if (options.listener != null) {
            Date date = selected().getTime();
            // This stub always passes the picker's root, unlike the library, which passes the view
            // given to show(View).
            options.listener.onTimeSelect(date, root);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

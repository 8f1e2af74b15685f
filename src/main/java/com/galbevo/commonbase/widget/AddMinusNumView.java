/*
 * Number picker with a minus button, an editable number field and a plus button, inflated into
 * this FrameLayout. Button clicks step the value by one and clamp it to the range minNum to
 * maxNum, while typed text is clamped only above maxNum. Every change to the field's text, whether
 * typed or set by code, is passed as a string to the optional OnNumChangeListener.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galbevo.commonbase.R;

import java.util.HashMap;

public final class AddMinusNumView extends FrameLayout implements View.OnClickListener {

    public OnNumChangeListener onNumChangeListener;

    public HashMap<Integer, View> viewCache;

    /**
     * Field initializers run before the constructor body, so initView already sees 1 and puts it
     * in the field.
     */
    public int minNum = 1;

    public int maxNum = 1000;

    public AddMinusNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        // All constructors lead here. Inflating with attachToRoot true makes the layout's views
        // children of this view, which initView then looks up.
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_add_minus_num_view, this, true);
        this.initView();
    }

    public AddMinusNumView(Context context) {
        this(context, null, 0);
    }

    public AddMinusNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final int getEtNum() {
        EditText etNum = (EditText) this.findViewCached(R.id.etNum);
        String text = etNum.getText().toString();
        // An empty field counts as 0. With minNum 1, plus on an empty field gives 1, and minus
        // gives -1, which is clamped back to 1.
        return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
    }

    public final int getMinNum() {
        return this.minNum;
    }

    public final void setMinNum(int minNum) {
        // Setting the minimum also overwrites the field with it, even when the current value was
        // already in range, and this fires the change listener.
        this.minNum = minNum;
        ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(minNum));
    }

    public final void setMaxNum(int maxNum) {
        // Only the bound changes; a value already above the new maximum stays until the next click
        // or edit.
        this.maxNum = maxNum;
    }

    public final OnNumChangeListener getOnNumChangeListener() {
        return this.onNumChangeListener;
    }

    public final void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;

        int hlMinus = R.id.hlMinus;
        if (id != null && id == hlMinus) {
            int num = this.getEtNum() - 1;

            // Example with minNum 1: the field shows 1, minus gives 0, which is below the minimum,
            // so the field is set back to 1.
            if (num < this.minNum) {
                ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(this.minNum));
            } else {
                ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(num));
            }
        } else {
            int hlAdd = R.id.hlAdd;
            if (id != null && id == hlAdd) {
                int num = this.getEtNum() + 1;
                // Example with maxNum 1000: the field shows 1000, plus gives 1001, so the field
                // stays at 1000.
                if (num > this.maxNum) {
                    ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(this.maxNum));
                } else {
                    ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(num));
                }
            }
        }
    }

    public final void initView() {
        ((EditText) this.findViewCached(R.id.etNum)).setText(String.valueOf(this.minNum));
        ((HcFrameLayout) this.findViewCached(R.id.hlMinus)).setOnClickListener(this);
        ((HcFrameLayout) this.findViewCached(R.id.hlAdd)).setOnClickListener(this);
        ((EditText) this.findViewCached(R.id.etNum)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The listener sees the raw text before clamping. Typing 1500 with maxNum 1000
                // reports "1500"; the setText below then fires this callback again and reports
                // "1000", which is not above the maximum and ends the cycle.
                OnNumChangeListener listener = AddMinusNumView.this.getOnNumChangeListener();
                if (listener != null) {
                    listener.onNumChanged(String.valueOf(editable));
                }
                // Clamp manually typed values to the maximum
                if (!TextUtils.isEmpty(String.valueOf(editable)) && Double.parseDouble(String.valueOf(editable)) > AddMinusNumView.this.maxNum) {
                    ((EditText) AddMinusNumView.this.findViewCached(R.id.etNum)).setText(String.valueOf(AddMinusNumView.this.maxNum));
                }
            }
        });
    }

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public interface OnNumChangeListener {
        void onNumChanged(String num);
    }
}

/*
 * Numeric keypad for password entry: it inflates business_keyboard_pwd into itself, wires ten
 * digit keys and a delete key to one click handler, and reports each press to the IndexCallback
 * listener. Digits are reported as their own value from 0 to 9 and delete as -1. When no listener
 * is set, presses are ignored, and the view holds no other state.
 */
package com.galbevo.commonbusiness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbusiness.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.popup2.IndexCallback;

/**
 * 密码输入数字键盘
 */
public final class KeyBoardPwdView extends RelativeLayout implements View.OnClickListener {

    /**
     * Null until setKeyBoardClickListener is called; every press checks it before calling
     * onIndexSelected.
     */
    @Nullable
    public IndexCallback keyBoardClickListener;

    /**
     * The nested checks compare the view id with the keys zero through nine in order, then delete,
     * and report the first match. Tapping tvNumSeven fails seven checks, matches the eighth and
     * reports 7; a null view or an unknown id reports nothing.
     */
    @Override
    public void onClick(@Nullable View view) {
        // Boxing the id lets a null view be treated as a missing id instead of failing on getId.
        Integer id = null != view ? view.getId() : null;
        if (id == null || id.intValue() != R.id.tvNumZero) {
            if (id == null || id.intValue() != R.id.tvNumOne) {
                if (id == null || id.intValue() != R.id.tvNumTwo) {
                    if (id == null || id.intValue() != R.id.tvNumThree) {
                        if (id == null || id.intValue() != R.id.tvNumFour) {
                            if (id == null || id.intValue() != R.id.tvNumFive) {
                                if (id == null || id.intValue() != R.id.tvNumSix) {
                                    if (id == null || id.intValue() != R.id.tvNumSeven) {
                                        if (id == null || id.intValue() != R.id.tvNumEight) {
                                            if (id == null || id.intValue() != R.id.tvNumNine) {
                                                // Delete is reported as -1, outside the digit range
                                                // 0 to 9, so the listener can tell it apart from a
                                                // digit.
                                                if (id != null && id.intValue() == R.id.rlDelete) {
                                                    IndexCallback it = this.keyBoardClickListener;
                                                    if (it != null) {
                                                        it.onIndexSelected(-1);
                                                    }
                                                }
                                            } else {
                                                IndexCallback it = this.keyBoardClickListener;
                                                if (it != null) {
                                                    it.onIndexSelected(9);
                                                }
                                            }
                                        } else {
                                            IndexCallback it = this.keyBoardClickListener;
                                            if (it != null) {
                                                it.onIndexSelected(8);
                                            }
                                        }
                                    } else {
                                        IndexCallback it = this.keyBoardClickListener;
                                        if (it != null) {
                                            it.onIndexSelected(7);
                                        }
                                    }
                                } else {
                                    IndexCallback it = this.keyBoardClickListener;
                                    if (it != null) {
                                        it.onIndexSelected(6);
                                    }
                                }
                            } else {
                                IndexCallback it = this.keyBoardClickListener;
                                if (it != null) {
                                    it.onIndexSelected(5);
                                }
                            }
                        } else {
                            IndexCallback it = this.keyBoardClickListener;
                            if (it != null) {
                                it.onIndexSelected(4);
                            }
                        }
                    } else {
                        IndexCallback it = this.keyBoardClickListener;
                        if (it != null) {
                            it.onIndexSelected(3);
                        }
                    }
                } else {
                    IndexCallback it = this.keyBoardClickListener;
                    if (it != null) {
                        it.onIndexSelected(2);
                    }
                }
            } else {
                IndexCallback it = this.keyBoardClickListener;
                if (it != null) {
                    it.onIndexSelected(1);
                }
            }
        } else {
            IndexCallback it = this.keyBoardClickListener;
            if (it != null) {
                it.onIndexSelected(0);
            }
        }
    }

    @Nullable
    public final IndexCallback getKeyBoardClickListener() {
        return this.keyBoardClickListener;
    }

    /**
     * Passing null detaches the listener; later presses then report nothing.
     */
    public final void setKeyBoardClickListener(@Nullable IndexCallback listener) {
        this.keyBoardClickListener = listener;
    }

    /**
     * The order matters: inflating with attachToRoot true makes the layout's keys children of this
     * view, and only then can bindNumberKeys find them by id.
     */
    public KeyBoardPwdView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttrs(attrs);
        LayoutInflater.from(context).inflate(R.layout.business_keyboard_pwd, this, true);
        this.bindNumberKeys();
    }

    /**
     * Code-created instance with no attributes and default style 0, routed to the three-argument
     * constructor.
     */
    public KeyBoardPwdView(@NotNull Context context) {
        this(context, null, 0);
    }

    /**
     * Constructor used for XML inflation; it passes style 0 to the three-argument constructor.
     */
    public KeyBoardPwdView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Empty body, so no custom attributes are read and attrs has no effect.
     */
    public final void initAttrs(AttributeSet attrs) {
    }

    /**
     * The layout must hold all eleven ids with these view types; the casts fail on a different
     * type, and a missing id leaves findViewById returning null before setOnClickListener.
     */
    public final void bindNumberKeys() {
        ((TextView) this.findViewById(R.id.tvNumZero)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumOne)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumTwo)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumThree)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumFour)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumFive)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumSix)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumSeven)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumEight)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.tvNumNine)).setOnClickListener(this);
        ((RelativeLayout) this.findViewById(R.id.rlDelete)).setOnClickListener(this);
    }
}

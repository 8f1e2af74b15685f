/*
 * Builds a divider row: it reads left and right padding and a background resource from XML
 * attributes, then inflates a layout containing vLine. The paddings become vLine's left and right
 * margins, and the background goes on the whole row. Attributes are read before applyLayout runs
 * because it uses those fields.
 */
package com.galbevo.commonbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.galbevo.commonbase.R

import androidx.core.content.ContextCompat

class HcLineView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var leftPadding = 0F
    private var rightPadding = 0F
    private var lineBgRes = 0
    init {
        readAttributes(attrs)
        LayoutInflater.from(context).inflate(R.layout.common_hc_line, this, true)

        applyLayout()
    }

    fun readAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.HcLineView).run {
            leftPadding = getDimension(R.styleable.HcLineView_hc_leftPadding, 0F)
            rightPadding = getDimension(R.styleable.HcLineView_hc_rightPadding, 0F)
            lineBgRes = getResourceId(R.styleable.HcLineView_hc_lineBg, 0)
            recycle()
        }
    }

    fun applyLayout() {
        (findViewById<View>(R.id.vLine).layoutParams as RelativeLayout.LayoutParams).leftMargin = leftPadding.toInt()
        (findViewById<View>(R.id.vLine).layoutParams as RelativeLayout.LayoutParams).rightMargin = rightPadding.toInt()
        // A lineBgRes of 0 means the attribute was absent, which gives a white background colour.
        // Any other resource is applied to this row, not to vLine.
        when (lineBgRes) {
            0 -> {
                setBackgroundColor( ContextCompat.getColor(context, R.color.common_bg_white))
            }
            else -> {
                setBackgroundResource(lineBgRes)
            }
        }
    }
}

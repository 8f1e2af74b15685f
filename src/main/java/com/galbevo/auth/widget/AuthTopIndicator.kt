/*
 * Draws a three-step progress header by inflating its layout into itself and restyling the step
 * badges, labels and progress bar when setStep is called. setStep first sets the bar's layout
 * weight through setVStepView, then colours the badges through applyStepStyle and sets each
 * label's text colour. Step 0 highlights the first badge only, step 1 the first two and step 2 all
 * three. Any other value still sets the bar weight to 1 but leaves every badge and label colour as
 * it was.
 */
package com.galbevo.auth.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.galbevo.auth.R
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbase.widget.HcView

import androidx.core.content.ContextCompat

class AuthTopIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.auth_view_main_top_indicator, this, true)
        init()
    }

    fun init() {

    }


    /**
     * A selected badge gets the theme fill with white text, and an unselected one gets a light
     * grey fill with grey text. Both branches set the colours first and call updateBackground
     * last.
     */
    fun applyStepStyle(view: HcTextView, select: Boolean) {
        if (select) {
            view.setSolidColor(ContextCompat.getColor(context, R.color.common_theme_color))
            view.setTextColor(ContextCompat.getColor(context, R.color.common_text_color_white))
            view.updateBackground()
        } else {
            view.setSolidColor(ContextCompat.getColor(context, R.color.common_bg_eee))
            view.setTextColor(ContextCompat.getColor(context, R.color.common_text_color_four))
            view.updateBackground()
        }
    }

    /**
     * setVStepView runs before the colour branches, so the bar weight changes even for step values
     * with no branch here. For example, setStep(1) gives weight 3 and highlights the first two
     * badges and labels.
     */
    fun setStep(step: Int) {
        setVStepView(step)
        when (step) {
            1 -> {
                applyStepStyle(findViewById(R.id.tvStepOne), true)
                applyStepStyle(findViewById(R.id.tvStepTwo), true)
                applyStepStyle(findViewById(R.id.tvStepThree), false)

                findViewById<TextView>(R.id.txtStepOne).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
                findViewById<TextView>(R.id.txtStepTwo).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
                findViewById<TextView>(R.id.txtStepThree).setTextColor(ContextCompat.getColor(context, R.color.common_text_color_four))
            }
            2 -> {
                applyStepStyle(findViewById(R.id.tvStepOne), true)
                applyStepStyle(findViewById(R.id.tvStepTwo), true)
                applyStepStyle(findViewById(R.id.tvStepThree), true)

                findViewById<TextView>(R.id.txtStepOne).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
                findViewById<TextView>(R.id.txtStepTwo).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
                findViewById<TextView>(R.id.txtStepThree).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
            }
            0 -> {
                applyStepStyle(findViewById(R.id.tvStepOne), true)
                applyStepStyle(findViewById(R.id.tvStepTwo), false)
                applyStepStyle(findViewById(R.id.tvStepThree), false)

                findViewById<TextView>(R.id.txtStepOne).setTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
                findViewById<TextView>(R.id.txtStepTwo).setTextColor(ContextCompat.getColor(context, R.color.common_text_color_four))
                findViewById<TextView>(R.id.txtStepThree).setTextColor(ContextCompat.getColor(context, R.color.common_text_color_four))
            }
        }
    }


    /**
     * Weights are 1 to 3F, 2 to 4F, and everything else, including 0, to 1F. The cast needs
     * vStep's parent to be a LinearLayout, or it throws ClassCastException.
     */
    fun setVStepView(step: Int) {
        val weight = when (step) {
            1 -> 3F
            2 -> 4F
            else -> 1F
        }

        findViewById<HcView>(R.id.vStep).run {
            val layParam = layoutParams as LinearLayout.LayoutParams
            layParam.weight = weight
            // The layout params are assigned back so that the new weight takes effect on the next
            // layout pass.
            layoutParams = layParam
        }
    }

}

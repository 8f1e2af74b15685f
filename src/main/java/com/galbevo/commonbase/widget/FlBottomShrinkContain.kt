/*
 * Slides a bottom sheet (llBottomContainer, holding rvList) up and down by changing its bottom
 * margin, between mMaxBottomMargin (collapsed, negative) and 0 (fully open). The children are
 * bound in onFinishInflate, and the collapsed margin is computed in onSizeChanged once the list
 * has a measured height. Drags on the sheet, or on the list at its edges, move the margin through
 * scrollContainer. On release, settleContainer reads the velocity tracker that dispatchTouchEvent
 * feeds and animates the sheet fully open or collapsed.
 */
package com.galbevo.commonbase.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller

import androidx.recyclerview.widget.RecyclerView

import com.galbevo.commonbase.R

import com.orhanobut.logger.Logger

class FlBottomShrinkContain @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in bindViews, so reading it before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llBottomContainer: View

    lateinit var rvList: RecyclerView

    //缩放的动画
    private var animator: ValueAnimator? = null

    //底部的缩放偏移量
    private var bottomOffset = 0
    //缩放最大的高度
    var mMaxBottomMargin = 0

    //触控的上一次x
    var mLastX = 0
    //触控的上一次y
    var mLastY = 0

    //rv的滚动点
    var mLastRvX = 0
    var mLastRvY = 0

    //Y 轴移动的距离
    var dyDistance = 0

    private val mScroller: Scroller = Scroller(context)

    /**
     * dispatchTouchEvent feeds this tracker every event before the children see it, so drags on
     * either the sheet or the list add to it.
     */
    private var velocityTracker: VelocityTracker? = VelocityTracker.obtain()

    private val maximumVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    private val minimumVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    /**
     * A value of 0 means fully open and mMaxBottomMargin means fully collapsed; values in between
     * are negative.
     */
    val bottomMargin: Int
        get() {
            val lp = llBottomContainer.layoutParams as FrameLayout.LayoutParams
            return lp.bottomMargin
        }

    /**
     * bottomOffset is how much shorter than the list the collapsed hiding distance is. The views
     * must be bound before setupTouchListeners attaches listeners to them.
     */
    fun bindViews() {
        llBottomContainer = findViewById(R.id.id_bottom_shrink_contanier)
        rvList = findViewById(R.id.id_bottom_shrink_rv)
        bottomOffset = context.resources.getDimensionPixelSize(R.dimen.dp_80)

        setupTouchListeners()
    }

    fun setupTouchListeners() {
        // The sheet consumes every event it receives. A downward drag gives a positive delta,
        // which lowers the margin and collapses the sheet.
        llBottomContainer.setOnTouchListener { _, event ->
            val curX = event.rawX.toInt()
            val curY = event.rawY.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mLastX = curX
                    mLastY = curY
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, moving from rawY 500 to 520 gives 20, so scrollContainer lowers
                    // the margin by 20px.
                    dyDistance = curY - mLastY
                    scrollContainer(dyDistance)
                    mLastY = curY
                    mLastX = curX
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    settleContainer()
                }
            }
            true
        }

        // Where the listener does not consume an event itself, it returns this container's
        // inherited onTouchEvent result. The RecyclerView runs its own scrolling only when that
        // result is false.
        rvList.setOnTouchListener { _, event ->
            val curX = event.rawX.toInt()
            val curY = event.rawY.toInt()

            // Position 0 for the first attached child means the first item is showing, so the list
            // is at or near its top.
            val rvChildAt = rvList.getChildAt(0)
            val childAdapterPosition = rvList.getChildAdapterPosition(rvChildAt)


            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mLastRvX = curX
                    mLastRvY = curY
                    super.onTouchEvent(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    Logger.d("=== childAdapterPosition $childAdapterPosition")
                    val yDistance = curY - mLastRvY
                    mLastRvX = curX
                    mLastRvY = curY
                    Logger.d("=== getBottomMargin()= ${bottomMargin}")

                    // Pulling down while the first item shows collapses the sheet instead of
                    // scrolling the list.
                    if (childAdapterPosition == 0) {
                        if (yDistance > 0) {
                            //先缩放容器，缩放到位置之后再滚动rv
                            scrollContainer(yDistance)
                            return@setOnTouchListener true
                        }
                    }

                    // Pulling up while the sheet is not fully open (margin below 0) opens the
                    // sheet before the list is allowed to scroll.
                    if (yDistance < 0) {
                        if (bottomMargin < 0) {
                            //先缩放容器，缩放到位置之后再滚动rv
                            scrollContainer(yDistance)
                            return@setOnTouchListener true
                        }
                    }
                    super.onTouchEvent(event)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_OUTSIDE -> {
                    // A fully open sheet stays open, and the up event reaches the list as a tap.
                    if (childAdapterPosition == 0 && bottomMargin < 0) {
                        settleContainer()
                        return@setOnTouchListener true
                    }

                    // Any release while the sheet is partly closed settles it and consumes the
                    // event. At margin 0 the event goes on to the default handling.
                    if (bottomMargin < 0) {
                        settleContainer()
                        return@setOnTouchListener true
                    }
                    super.onTouchEvent(event)
                }
                else -> {
                    super.onTouchEvent(event)
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        velocityTracker!!.addMovement(ev)
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Child views exist only once inflation finishes, so binding them here is the earliest point
     * that is safe.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Worked example: with a list measured at 1000px and bottomOffset 240px, mMaxBottomMargin is
     * -760, so 760px of the sheet start below the bottom edge. The params are changed in place
     * without being reassigned.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val lp = llBottomContainer.layoutParams as FrameLayout.LayoutParams
        //根据测量到的rv的高度，计算最大隐藏距离
        mMaxBottomMargin = -rvList.measuredHeight + bottomOffset
        //设置底部的margin，以此来实现其于底部的距离
        lp.bottomMargin = mMaxBottomMargin
        // The sheet's height is pinned to its measured height, so changing the margin moves the
        // sheet instead of resizing it.
        lp.height = llBottomContainer.measuredHeight
    }

    /**
     * 处理滑动松开之后的收紧或者弹出
     */
    fun settleContainer() {
        if (velocityTracker == null) return
        // The units are pixels per second, and a positive yVelocity means the finger was moving
        // down.
        velocityTracker!!.computeCurrentVelocity(1000)
        val velocityY = velocityTracker!!.yVelocity
        Logger.d("=== velocityY $velocityY")
        val duration = computeDuration(velocityY)
        animateSettle(velocityY, duration)
    }

    fun applyBottomMargin(margin: Int) {
        val lp = llBottomContainer.layoutParams as FrameLayout.LayoutParams
        lp.bottomMargin = margin
        llBottomContainer.layoutParams = lp
    }


    /**
     * A positive velocity measures the distance left to the collapsed margin; zero or negative
     * measures the distance to 0. Example: mMaxBottomMargin -760, margin -200, velocity 2000 gives
     * 560px and 3 * 280 = 840ms, which animateSettle caps at 600. With zero velocity the result is
     * 150 * (1 + remaining / height).
     */
    fun computeDuration(velocityY: Float): Int {
        val remaining: Int = if (velocityY > 0) {
            //值为负的绝对值，还剩多少距离
            Math.abs(-mMaxBottomMargin - -bottomMargin)
        } else {
            Math.abs(bottomMargin)
        }
        val velocity = Math.abs(velocityY)

        val durationMs = if (velocity > 0) {
            3 * Math.round(1000 * (remaining / velocity))
        } else {
            //匀速滑动到时间为150毫秒
            val travelDuration = 150
            (travelDuration * (1 + remaining.toFloat() / height)).toInt()
        }
        return durationMs
    }

    /**
     * One ValueAnimator is created lazily and reused, and a running animation is cancelled before
     * it is retargeted. Each run starts from the current margin.
     */
    fun animateSettle(velocityY: Float, settleDuration: Int) {
        if (animator == null) {
            animator = ValueAnimator()
            animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    if (valueAnimator.animatedValue is Int) {
                        val margin = valueAnimator.animatedValue as Int
                        applyBottomMargin(margin)
                    }
                }
            })
        } else {
            animator?.cancel()
        }
        animator?.duration = Math.min(settleDuration, 600).toLong()
        // The direction depends only on the velocity sign, not on position. A release with zero
        // velocity therefore collapses the sheet.
        if (velocityY >= 0) {
            // 向下滑动，收起到最大隐藏位置
            animator?.setIntValues(bottomMargin, mMaxBottomMargin)
            animator?.start()
        } else {
            // 向上滑动，完全展开
            animator?.setIntValues(bottomMargin, 0)
            animator?.start()
        }
    }

    /**
     * Subtracts the finger delta and clamps the result to the range from mMaxBottomMargin to 0.
     * Example: margin -300 with distance -50 (finger moving up) gives -250. The early returns skip
     * reassigning params when the margin already sits at that limit.
     */
    fun scrollContainer(distance: Int) {
        Logger.d("=== dyDistance $distance")
        val lp = llBottomContainer.layoutParams as FrameLayout.LayoutParams
        //从开始到目前为止，getBottomMargin()减去移动的距离等于想要到达的新的高度
        val newBottomMargin = lp.bottomMargin - distance
        //如果新的高度大于最底部依旧滑动，直接设置到底部
        if (newBottomMargin >= 0) {
            if (lp.bottomMargin == 0) return
            lp.bottomMargin = 0
            llBottomContainer.layoutParams = lp
        } else if (newBottomMargin <= mMaxBottomMargin) {
            if (lp.bottomMargin == mMaxBottomMargin) return
            lp.bottomMargin = mMaxBottomMargin
            llBottomContainer.layoutParams = lp
        } else {
            // 滚动到了最大高度和底部之间
            lp.bottomMargin = newBottomMargin
            llBottomContainer.layoutParams = lp
        }
    }
}

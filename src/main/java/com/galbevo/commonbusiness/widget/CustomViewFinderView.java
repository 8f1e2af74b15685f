/*
 * Draws a QR scanner overlay above the camera preview: a dimming mask outside the framing
 * rectangle, four L-shaped corner marks, a light image sweeping downward inside the frame, and a
 * hint string. onDraw runs the mask, border and scan-line drawing only once the framing rectangle
 * exists, and always draws the hint. An animator started in initView invalidates the view on every
 * frame, and each redraw moves scanLineY down by scanStep, so the sweep speed follows the frame
 * rate. The animator is cancelled on detach and restarted on attach.
 */
package com.galbevo.commonbusiness.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import com.galbevo.commonbusiness.R;

import app.util.DisplayUtils;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Replaces the drawing of the barcode scanner library's ViewFinderView, which supplies the framing
 * rectangle and the mask and laser paints.
 */
public class CustomViewFinderView extends ViewFinderView {
    public static final int[] ALPHA_VALUES = {};

    public final Paint textPaint = new Paint();
    public final Paint framePaint = new Paint();

    /**
     * These initializers run after the ViewFinderView constructor returns and before initView, so
     * the colour, hint string and bitmap are ready when initView and the draw methods use them.
     */
    public final int frameColor = getResources().getColor(R.color.yellow);
    public final String scanHint = getResources().getString(R.string.scan_qr);
    public final Bitmap scanLightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.business_scan_light);

    /**
     * Height in pixels of the scan light image, 85dp; it also sets how far below the frame the
     * line moves before it wraps.
     */
    public final float scanRange = DisplayUtils.dpToPx(85);

    /**
     * 从ALPHA_VALUES取Alpha值的下标
     */
    public int alphaIndex;

    /**
     * 扫描线Y值
     */
    public int scanLineY = 0;

    /**
     * 扫描线每次移动的距离
     */
    public int scanStep = 4;

    /**
     * Created in startScanAnimation; its only job is to trigger redraws, and its values are never
     * read.
     */
    public ValueAnimator scanAnimator;

    public CustomViewFinderView(Context context) {
        super(context);
        initView();
    }

    public CustomViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    /**
     * The hint paint is white, anti-aliased and 11sp, converted to pixels with the display
     * metrics.
     */
    private void initView() {
        //hint text
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                11, getResources().getDisplayMetrics());
        textPaint.setTextSize(textPixelSize);

        setSquareViewFinder(true);

        //边框
        framePaint.setColor(frameColor);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);

        // This later FILL style replaces STROKE, so corner rectangles and the scan bitmap drawn
        // with framePaint are filled.
        framePaint.setStyle(Paint.Style.FILL);
        startScanAnimation();
    }

    /**
     * 绘制扫描框中间闪烁的横线
     *
     * @param canvas Canvas
     */
    @Override
    public void drawLaser(Canvas canvas) {
        Rect framingRect = getFramingRect();
        mLaserPaint.setAlpha(ALPHA_VALUES[alphaIndex]);
        alphaIndex = (alphaIndex + 1) % ALPHA_VALUES.length;
        // The laser is a bar about three pixels high at the frame's vertical middle; for a frame
        // with top 100 and height 200, middle is 200 and the bar covers 199 to 202. A redraw of
        // the frame enlarged by 10 pixels is then scheduled 80 ms later.
        int middle = framingRect.height() / 2 + framingRect.top;
        canvas.drawRect(framingRect.left + 2, middle - 1, framingRect.right - 1, middle + 2, mLaserPaint);
        postInvalidateDelayed(80, framingRect.left - 10, framingRect.top - 10, framingRect.right + 10, framingRect.bottom + 10);
    }

    @Override
    public void drawViewFinderMask(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Rect framingRect = getFramingRect();

        // Four rectangles cover top, left, right and bottom around the frame; the +1 offsets start
        // the mask one pixel past the right and bottom edges.
        canvas.drawRect(0, 0, width, framingRect.top, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, framingRect.bottom + 1, width, height, mFinderMaskPaint);
    }

    @Override
    public void drawViewFinderBorder(Canvas canvas) {
        // Each corner is two filled rectangles, a bar of cornerLength by cornerWeight along each
        // edge, forming an L. At 3x density (66 and 12 px), with frame left 100 and top 200, the
        // top-left corner is 100..112 by 200..266 and 112..166 by 200..212.
        int cornerLength = DisplayUtils.dpToPx(22);
        int cornerWeight = DisplayUtils.dpToPx(4);

        Rect framingRect = getFramingRect();

        Rect leftTopRect1 = new Rect(framingRect.left, framingRect.top, framingRect.left + cornerWeight, framingRect.top + cornerLength);
        Rect leftTopRect2 = new Rect(framingRect.left + cornerWeight, framingRect.top, framingRect.left + cornerLength, framingRect.top + cornerWeight);

        Rect rightTopRect1 = new Rect(framingRect.right - cornerLength, framingRect.top, framingRect.right, framingRect.top + cornerWeight);
        Rect rightTopRect2 = new Rect(framingRect.right - cornerWeight, framingRect.top + cornerWeight, framingRect.right, framingRect.top + cornerLength);

        Rect leftBottomRect1 = new Rect(framingRect.left, framingRect.bottom - cornerLength, framingRect.left + cornerWeight, framingRect.bottom);
        Rect leftBottomRect2 = new Rect(framingRect.left + cornerWeight, framingRect.bottom - cornerWeight, framingRect.left + cornerLength, framingRect.bottom);

        Rect rightBottomRect1 = new Rect(framingRect.right - cornerLength, framingRect.bottom - cornerWeight, framingRect.right, framingRect.bottom);
        Rect rightBottomRect2 = new Rect(framingRect.right - cornerWeight, framingRect.bottom - cornerLength, framingRect.right, framingRect.bottom - cornerWeight);

        //绘制四个角
        canvas.drawRect(leftTopRect1, framePaint);
        canvas.drawRect(leftTopRect2, framePaint);

        canvas.drawRect(rightTopRect1, framePaint);
        canvas.drawRect(rightTopRect2, framePaint);

        canvas.drawRect(leftBottomRect1, framePaint);
        canvas.drawRect(leftBottomRect2, framePaint);

        canvas.drawRect(rightBottomRect1, framePaint);
        canvas.drawRect(rightBottomRect2, framePaint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scan line moves again after a detach cancelled it.
        if (null != scanAnimator && !scanAnimator.isStarted()) {
            scanAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the per-frame invalidate calls while the view is off screen.
        if (null != scanAnimator) {
            scanAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect framingRect = getFramingRect();
        // getFramingRect is null until the superclass has worked out the frame, so only the hint
        // can be drawn before then.
        if (framingRect != null) {
            drawViewFinderMask(canvas);
            drawViewFinderBorder(canvas);
            drawScanLine(canvas);
        }
        drawHintText(canvas);
    }

    /**
     * 绘制扫描线
     *
     * @param canvas Canvas
     */
    public final void drawScanLine(Canvas canvas) {
        Rect framingRect = getFramingRect();
        // Zero means the line has not been placed yet, so the first draw starts it at the frame
        // top.
        if (this.scanLineY == 0) {
            this.scanLineY = framingRect.top;
        }
        // The image spans scanLineY-scanRange-50 to scanLineY-50, so it starts above the frame and
        // wraps only when fully below it. With top 200, bottom 800 and scanRange 255, it wraps at
        // 1305, when the image sits at 1000..1255; at 4 pixels per frame a sweep takes about 277
        // frames.
        if (this.scanLineY >= framingRect.bottom + scanRange + 50) {
            this.scanLineY = framingRect.top;
        } else {
            this.scanLineY = scanLineY + scanStep;
        }
        // save and restore keep the frame clip limited to this bitmap, so parts above or below the
        // frame are hidden and later drawing is not clipped.
        canvas.save();
        canvas.clipRect(framingRect);
        Rect scanRect = new Rect(framingRect.left, scanLineY - (int) scanRange - 50, framingRect.right, scanLineY - 50);
        canvas.drawBitmap(scanLightBitmap, null, scanRect, framePaint);
        canvas.restore();
    }

    /**
     * 绘制扫描框下方文字提示
     *
     * @param canvas Canvas
     */
    public final void drawHintText(Canvas canvas) {
        Rect framingRect = getFramingRect();
        float textWidth;
        float textX;
        float textY;
        if (framingRect != null) {
            // With a frame, the hint is centred under it, its baseline 20dp plus one text size
            // below the bottom edge; without one, it is centred on the canvas with its baseline
            // 20dp from the top.
            textY = framingRect.bottom + textPaint.getTextSize() + DisplayUtils.dpToPx(20);
            textWidth = textPaint.measureText(scanHint);
            textX = framingRect.left + ((framingRect.right - framingRect.left) - textWidth) / 2;
        } else {
            textY = DisplayUtils.dpToPx(20);
            textX = (canvas.getWidth() - textPaint.measureText(scanHint)) / 2;
        }
        canvas.drawText(scanHint, textX, textY, textPaint);
    }

    /**
     * 扫码线开始动画
     */
    public void startScanAnimation() {
        //启动一个类似Handler机制的调用
        scanAnimator = ObjectAnimator.ofInt(new int[]{0, 150});
        scanAnimator.setInterpolator(new LinearInterpolator());
        // A duration of Integer.MAX_VALUE ms, about 24.8 days, keeps the animator running. The
        // 0..150 values are unused; only the per-frame update that calls invalidate matters.
        scanAnimator.setDuration(Integer.MAX_VALUE);
        scanAnimator.start();
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //不停的调用invalidate()方法绘制图形
                invalidate();
            }
        });
    }
}

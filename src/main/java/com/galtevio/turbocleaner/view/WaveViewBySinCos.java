package com.galtevio.turbocleaner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * WaveViewBySinCos
 * (正弦/余弦波浪)
 * Two translucent white waves filled down to the bottom edge: a sine wave in front and a cosine
 * wave behind it. While animated, one full wave period passes every two seconds.
 */
public class WaveViewBySinCos extends View {
    private static final long WAVE_PERIOD_MS = 2000;
    /**
     * How many wave periods fit across the view's width.
     */
    private static final float WAVES_PER_WIDTH = 1.5f;

    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFrontPath = new Path();
    private final Path mBackPath = new Path();

    private ValueAnimator mAnimator;
    /**
     * The phase shown while no animation runs; stopAnimation keeps the last animated one.
     */
    private float mPhase = 0f;

    public WaveViewBySinCos(Context context) {
        this(context, null);
    }

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrontPaint.setStyle(Paint.Style.FILL);
        mFrontPaint.setColor(0x80FFFFFF);
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setColor(0x40FFFFFF);
    }

    /**
     * Starts moving the waves; does nothing while they already move. Each animation frame asks
     * for a redraw through WaveViewUpdateListener.
     */
    public void startAnimation() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mPhase, mPhase + (float) (2 * Math.PI));
        mAnimator.setDuration(WAVE_PERIOD_MS);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new WaveViewUpdateListener(this));
        mAnimator.start();
    }

    /**
     * Freezes the waves where they are.
     */
    public void stopAnimation() {
        if (mAnimator == null) {
            return;
        }
        mPhase = currentPhase();
        mAnimator.cancel();
        mAnimator = null;
        invalidate();
    }

    private float currentPhase() {
        if (mAnimator != null) {
            return (Float) mAnimator.getAnimatedValue();
        }
        return mPhase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float phase = currentPhase();
        float amplitude = height / 4f;
        float centerY = height / 2f;
        double k = 2 * Math.PI * WAVES_PER_WIDTH / width;

        mFrontPath.reset();
        mBackPath.reset();
        mFrontPath.moveTo(0, height);
        mBackPath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            double angle = k * x + phase;
            mFrontPath.lineTo(x, centerY + amplitude * (float) Math.sin(angle));
            mBackPath.lineTo(x, centerY + amplitude * (float) Math.cos(angle));
        }
        mFrontPath.lineTo(width, height);
        mBackPath.lineTo(width, height);
        mFrontPath.close();
        mBackPath.close();

        canvas.drawPath(mBackPath, mBackPaint);
        canvas.drawPath(mFrontPath, mFrontPaint);
    }
}

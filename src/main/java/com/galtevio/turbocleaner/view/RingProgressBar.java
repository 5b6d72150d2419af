/*
 * Draws a circular progress ring in three concentric layers: a faint wide outer ring, and an
 * opaque progress arc inside it that starts at twelve o'clock. The arc sweeps 3.6 degrees per
 * unit, so 100 closes the circle, and a faint filled disc sits inside it. All radii are derived
 * from the view width on every draw. startRefresh drives progress upward one unit per step on a
 * Handler until it passes 100; then stopRefresh resets it to 0 and the listener, if set, is
 * called.
 */
package com.galtevio.turbocleaner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.galtevio.turbocleaner.R;
import com.orhanobut.logger.Logger;

/**
 * RingProgressBar
 * (环形进度条)
 */
public class RingProgressBar extends View {

    private onProgressCompleteListener listener;

    private int solidCircleColor;
    private int hollowCircleColor;
    private int progressBarColor;

    private Paint solidCirclePaint;
    private Paint hollowCirclePaint;
    private Paint progressBarPaint;

    private RefreshRunnable refreshRunnable;
    private Handler refreshHandler;

    private float hollowCircleWidth;
    private float progressBarWidth;
    private float solidCircleRadius;
    private float progressBarRadius;
    private float hollowCircleRadius;
    /**
     * Starts at 0, so a first startRefresh climbs from 1 to 100 before finishing.
     */
    private int progress;

    /**
     * When false, startRefresh does nothing, but a chain already running keeps going.
     */
    private boolean isRefresh = true;

    public void addOnProgressCompleteListener(onProgressCompleteListener listener){
        this.listener = listener;
    }

    public void removeProgressCompleteListener(){
        listener = null;
    }

    public interface onProgressCompleteListener{
        void onComplete();
    }

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Only attributes set in XML are visited, so an unset width keeps the default set first.
        // The case numbers are indices into R.styleable.RingProgressBar.
        hollowCircleWidth = getResources().getDimension(R.dimen.dp_20);
        progressBarWidth = getResources().getDimension(R.dimen.dp_10);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RingProgressBar, defStyleAttr, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++){
            int index = typedArray.getIndex(i);
            switch (index){
                case R.styleable.RingProgressBar_ringHollowWidth:  // 空心圆宽度
                    hollowCircleWidth = typedArray.getDimension(index, getResources().getDimension(R.dimen.dp_20));
                    break;
                case R.styleable.RingProgressBar_ringProgressWidth:  // 进度条宽度
                    progressBarWidth = typedArray.getDimension(index, getResources().getDimension(R.dimen.dp_10));
                    break;
            }
        }
        typedArray.recycle();
        // All three colors are fixed white; only the two widths come from XML attributes.
        solidCircleColor = getResources().getColor(android.R.color.white);
        hollowCircleColor = getResources().getColor(android.R.color.white);
        progressBarColor = getResources().getColor(android.R.color.white);
        initPaint();
        // Bound to the looper of the constructing thread, normally the UI thread, so every refresh
        // step runs there.
        refreshHandler = new Handler();
    }

    private void initPaint() {
        // 实心圆画笔
        solidCirclePaint = new Paint();
        solidCirclePaint.setAntiAlias(true);
        solidCirclePaint.setDither(true);
        solidCirclePaint.setStyle(Paint.Style.FILL);
        solidCirclePaint.setColor(solidCircleColor);
        // setAlpha must come after setColor because setColor replaces the alpha too; 30 of 255
        // leaves the disc faint.
        solidCirclePaint.setAlpha(30);
        // 空心圆画笔
        hollowCirclePaint = new Paint();
        hollowCirclePaint.setAntiAlias(true);
        hollowCirclePaint.setDither(true);
        hollowCirclePaint.setStyle(Paint.Style.STROKE);
        hollowCirclePaint.setColor(hollowCircleColor);
        hollowCirclePaint.setStrokeWidth(hollowCircleWidth);
        // Same order for the outer ring, which stays translucent while the progress paint keeps
        // full opacity.
        hollowCirclePaint.setAlpha(30);
        // 进度条画笔
        progressBarPaint = new Paint();
        progressBarPaint.setAntiAlias(true);
        progressBarPaint.setDither(true);
        progressBarPaint.setStyle(Paint.Style.STROKE);
        progressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        progressBarPaint.setColor(progressBarColor);
        progressBarPaint.setStrokeWidth(progressBarWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radii come from the width only. The outer ring's stroke ends at the view edge, the
        // progress stroke's outer edge lies progressBarWidth inside the ring's centre line, and
        // the disc ends at the progress stroke's inner edge. With width 200 px, ring 20 px and bar
        // 10 px, the radii are 90, 75 and 70: the ring covers 80 to 100, the bar 70 to 80, and the
        // disc 0 to 70.
        super.onDraw(canvas);
        // 设置画布转体坐标
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // 设置半径
        hollowCircleRadius = getWidth() / 2f - hollowCircleWidth / 2f;
        progressBarRadius = hollowCircleRadius - progressBarWidth - progressBarWidth / 2f;
        solidCircleRadius = progressBarRadius - progressBarWidth / 2f;
        // 绘制背景色
        drawHollowCircle(canvas);
        // 绘制进度条
        drawProgressBar(canvas);
        // 绘制实心圆
        drawSolidCircle(canvas);
    }



    /**
     * 按键事件日志
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only logs, then returns the default View result, so the key event is not consumed here.
        Logger.d(keyCode + "" + "---" + event.getAction());
        switch(event.getAction()){
            case KeyEvent.ACTION_DOWN:
                Logger.d(keyCode + "---0");
                Logger.d("ACTION_DOWN");
                break;
            case KeyEvent.ACTION_UP:
                Logger.d("ACTION_UP");
                break;
            case KeyEvent.ACTION_MULTIPLE:
                Logger.d("ACTION_MOVE");
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------- 绘制实心圆 --------------------------
    private void drawSolidCircle(Canvas canvas) {   // 绘制 内实心圆
        // Drawn last, but its radius stops at the progress stroke's inner edge, so it does not
        // cover the arc.
        canvas.drawCircle(0, 0, solidCircleRadius, solidCirclePaint);
    }

    // ---------------------- 绘制背景色 --------------------------
    private void drawHollowCircle(Canvas canvas){
        canvas.drawCircle(0, 0, hollowCircleRadius, hollowCirclePaint);
    }

    // ---------------------- 绘制 进度条 --------------------------
    private void drawProgressBar(Canvas canvas) {
        // Starts at -90, twelve o'clock, and sweeps clockwise by progress times 3.6. 25 reaches
        // three o'clock and 100 a full circle; there is no clamp, and any sweep of 360 or more
        // draws the whole circle.
        canvas.drawArc(new RectF(-progressBarRadius, -progressBarRadius, progressBarRadius, progressBarRadius), -90, (float)(progress * 3.6), false, progressBarPaint);
    }

    /**
     * 设置进度
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setRefreshProgress(boolean isRefresh){
        this.isRefresh = isRefresh;
    }

    /**
     * 线程刷新进度条
     * @param time  执行时间
     */
    public void startRefresh(int time) {
        if (isRefresh) {
            // A run still pending is dropped, so only one chain advances the progress.
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshRunnable = new RefreshRunnable(time);
            // A delay of 0 posts the first step at once.
            refreshHandler.postDelayed(refreshRunnable, 0);
        }
    }


    /**
     * 结束动画
     */
    public void stopRefresh(){
        refreshHandler.removeCallbacks(refreshRunnable);
        // Progress returns to 0 and the view redraws, so the ring shows no arc afterwards.
        progress = 0;
        postInvalidate();
    }

    private class RefreshRunnable implements Runnable {

        private int maxProgress = 100;
        private int time;

        RefreshRunnable(int time){
            this.time = time;
        }

        @Override
        public void run() {
            progress = progress + 1;
            if (progress <= maxProgress){
                setProgress(progress);
                // Steps are time / 100 ms apart by integer division. startRefresh(2000) gives 20
                // ms steps, about 2 s from 0 to 100, and any time below 100 gives 0 ms steps. It
                // posts the field, which is this runnable unless startRefresh has replaced it.
                refreshHandler.postDelayed(refreshRunnable, time / maxProgress);
            }else {
                // Reached on the step that makes progress 101; progress is back at 0 before the
                // listener runs.
                stopRefresh();
                if (listener != null){
                    listener.onComplete();
                }
            }
        }
    }


}

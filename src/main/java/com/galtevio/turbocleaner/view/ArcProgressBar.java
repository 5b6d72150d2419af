/*
 * Draws a stroked arc gauge: a fixed 260-degree background arc with a gap at the bottom, overlaid
 * by a second arc whose sweep is 2.6 degrees per unit of progress, so 100 fills it. startRefresh
 * chains a RefreshRunnable on the view's Handler that adds one to progress per step until it
 * passes 100. Then stopRefresh resets progress to 0 and the listener, if set, is told.
 * setProgress, the runnable and stopRefresh all share the progress field and redraw through
 * postInvalidate.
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
 * ArcProgressBar
 * (弧形进度条)
 */
public class ArcProgressBar extends View {

    /**
     * Only one listener is held; adding another replaces it.
     */
    private onProgressCompleteListener listener;

    private int progressBarColor;

    private Paint backgroundArcPaint;
    private Paint progressBarPaint;

    private RefreshRunnable refreshRunnable;
    private Handler refreshHandler;

    private float progressBarWidth;
    private int backgroundArcColor;
    private float progressBarRadius;
    /**
     * Starts at 50 and startRefresh does not reset it, so a first run climbs from 51 and takes 50
     * steps.
     */
    private int progress = 50;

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

    public ArcProgressBar(Context context) {
        this(context, null);
    }

    public ArcProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgressBar, defStyleAttr, 0);
        // Only attributes actually set in XML are visited, so an unset one keeps the opaque
        // default set here. The case numbers are indices into R.styleable.ArcProgressBar, so they
        // follow its attribute order.
        progressBarWidth = getResources().getDimension(R.dimen.dp_10);
        backgroundArcColor = 0xFFD8D8D8;
        progressBarColor = 0xFFFFFFFF;
        for (int i = 0; i < typedArray.getIndexCount(); i++){
            int index = typedArray.getIndex(i);
            switch (index){
                case R.styleable.ArcProgressBar_arcBarWidth:   // 进度条宽度
                    progressBarWidth = typedArray.getDimension(index, getResources().getDimension(R.dimen.dp_10));
                    break;

                case R.styleable.ArcProgressBar_arcBgColor: //  背景色
                    backgroundArcColor = typedArray.getColor(index, 0xD8D8D8);
                    break;

                case R.styleable.ArcProgressBar_arcProgressColor:   // 进度条颜色
                    progressBarColor = typedArray.getColor(index, 0xFFFFFF);
                    break;
            }
        }
        typedArray.recycle();
        initPaint();
        // Bound to the looper of the constructing thread, normally the UI thread, so every refresh
        // step runs there.
        refreshHandler = new Handler();
    }

    private void initPaint() {
        // 背景色画笔
        backgroundArcPaint = new Paint();
        backgroundArcPaint.setAntiAlias(true);
        backgroundArcPaint.setDither(true);
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundArcPaint.setColor(backgroundArcColor);
        backgroundArcPaint.setStrokeWidth(progressBarWidth);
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
        // The canvas is moved to the view centre, and the radius is half the width less half the
        // stroke, so the stroke ends at the side edges. Only the width is used, so a view shorter
        // than it is wide clips the arc at the top.
        super.onDraw(canvas);
        // 设置画布转体坐标
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        // 设置半径
        progressBarRadius = getWidth() / 2f - progressBarWidth / 2f;
        // 绘制背景色
        drawHollowCircle(canvas);
        // 绘制进度条
        drawProgressBar(canvas);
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

    // ---------------------- 绘制背景色 --------------------------
    private void drawHollowCircle(Canvas canvas){
        // Canvas angles run clockwise from three o'clock: starting at 140 and sweeping 260 ends at
        // 400, that is 40, leaving a 100-degree gap centred on the bottom.
        canvas.drawArc(new RectF(-progressBarRadius, -progressBarRadius, progressBarRadius, progressBarRadius), 140, 260, false, backgroundArcPaint);
    }

    // ---------------------- 绘制 进度条 --------------------------
    private void drawProgressBar(Canvas canvas) {
        // Sweep is progress times 2.6, so 50 gives 130 degrees, reaching twelve o'clock, and 100
        // gives the full 260. The value is not clamped, so above 100 the arc runs past the
        // background arc.
        canvas.drawArc(new RectF(-progressBarRadius, -progressBarRadius, progressBarRadius, progressBarRadius), 140, (float)(progress * 2.6), false, progressBarPaint);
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
        // Progress returns to 0 and the view redraws, so the bar shows empty after completion or
        // cancellation.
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
                // Steps are time / 100 ms apart by integer division. startRefresh(3000) gives 30
                // ms steps, about 3 s from 0 to 100; any time below 100 gives 0 ms steps. It posts
                // the field, which is this runnable unless startRefresh has replaced it.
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

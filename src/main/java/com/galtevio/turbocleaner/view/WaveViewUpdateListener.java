/*
 * Redraws the held WaveViewBySinCos on every frame of the ValueAnimator it is registered with, by
 * invalidating the view on each update.
 */
package com.galtevio.turbocleaner.view;

import android.animation.ValueAnimator;

/**
 * WaveViewUpdateListener
 * (动态更新图案)
 */
class WaveViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WaveViewBySinCos waveView;

    WaveViewUpdateListener(WaveViewBySinCos waveView) {
        this.waveView = waveView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        waveView.invalidate();
    }
}

/*
 * A TypeEvaluator giving a back ease-out curve: the value passes endValue and then settles back on
 * it. Because calculate divides elapsed time by the same duration, the duration value only decides
 * whether the curve runs (positive) or the end value is returned at once (zero, the default).
 */
package com.lanvovia.appdlg.view;

import android.animation.TypeEvaluator;

/**
 * 回弹估值器（back ease-out）：先冲过终点一点再退回，用于发布菜单按钮的弹出 / 收回。
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    /** 冲过终点的幅度 */
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        return calculate(t, b, c, d);
    }

    /**
     * t 已用时间，b 起始值，c 变化量，d 总时长；d 为 0 时直接取终点
     */
    private float calculate(float t, float b, float c, float d) {
        if (d <= 0) {
            return b + c;
        }
        float p = t / d - 1;
        // p runs from -1 at fraction 0 to 0 at fraction 1, giving b at the start and b + c at the
        // end.
        return c * (p * p * ((OVERSHOOT + 1) * p + OVERSHOOT) + 1) + b;
    }
}

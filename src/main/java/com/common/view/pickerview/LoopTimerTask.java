/*
 * Animates a fling on a LoopView through repeated Timer ticks. On its first run it clamps the
 * start velocity to ±2000, then each run turns the velocity into a pixel step on totalScrollY,
 * eases the velocity toward zero by 20, and posts code 1000 to redraw. Once the speed is 20 or
 * less, it cancels the timer and posts code 2000. For non-looping views, the offset is clamped at
 * the first and last item.
 */
package com.common.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
    final Timer timer;
    final LoopView loopView;
    final float initialVelocity;
    float velocity;

    LoopTimerTask(LoopView loopview, float velocityY, Timer timer) {
        this.loopView = loopview;
        initialVelocity = velocityY;
        this.timer = timer;
        // Placeholder that marks the velocity as not yet derived; run replaces it on the first
        // tick.
        velocity = 2.147484E+009F;
    }

    @Override
    public final void run() {
        // E.g. a start velocity of 3500 becomes 2000, -2600 becomes -2000, and -500 stays -500.
        if (velocity == 2.147484E+009F)
            if (Math.abs(initialVelocity) > 2000F)
                if (initialVelocity > 0.0F)
                    velocity = 2000F;
                else
                    velocity = -2000F;
            else
                velocity = initialVelocity;

        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Step per tick is a hundredth of the velocity, e.g. 2000 gives 20 px and 500 gives 5 px;
        // subtracting it means a positive velocity lowers totalScrollY.
        int i = (int) (10F * velocity / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {

            float itemHeight = loopView.lineSpacing * loopView.textHeight;
            // The offset ranges from the first item (-positon rows) to the last item (size - 1 -
            // positon rows), measured in rows of lineSpacing * textHeight pixels.
            if (loopView.totalScrollY <= (int) (-loopView.positon * itemHeight)) {
                // After clamping, the velocity is set to ±40, which the decay below cuts to ±20,
                // so the next tick ends the fling.
                velocity = 40F;
                loopView.totalScrollY = (int) (-loopView.positon * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * itemHeight);
                velocity = -40F;
            }

        }
        if (velocity < 0.0F)
            velocity = velocity + 20F;
        else
            velocity = velocity - 20F;
        loopView.handler.sendEmptyMessage(1000);
    }
}

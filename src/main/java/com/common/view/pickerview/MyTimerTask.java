/*
 * Scrolls a LoopView to a given item index at a fixed speed through repeated Timer ticks. The
 * first run derives the pixel distance from the current selection to the target and picks the
 * direction. Each run then moves up to 10 px, reduces the remaining distance, and posts code 1000
 * to redraw. When less than 1 px remains, it cancels the timer and posts code 2000.
 */
package com.common.view.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    final Timer timer;
    final LoopView loopView;
    final int targetItem;
    float remainingDistance;
    float scrollSpeed;

    MyTimerTask(LoopView loopview, int selectedIndex, Timer timer) {
        this.loopView = loopview;
        targetItem = selectedIndex;
        this.timer = timer;
        remainingDistance = 2.147484E+009F;
        scrollSpeed = 0.0F;
    }

    @Override
    public final void run() {
        if (remainingDistance == 2.147484E+009F) {
            // E.g. target 5, current selection 2 and a row height of 40 px give 120 px remaining;
            // speed -1000 makes step -10, so totalScrollY rises by 10 px per tick for 12 ticks.
            remainingDistance = (float) (targetItem - LoopView.getSelectItem(loopView)) * loopView.lineSpacing * loopView.textHeight;
            if (targetItem > LoopView.getSelectItem(loopView))
                scrollSpeed = -1000F;
            else
                scrollSpeed = 1000F;
        }
        if (Math.abs(remainingDistance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int step = (int) (10F * scrollSpeed / 1000F);
        // The last step is cut to the leftover distance, e.g. 4 px left with step -10 becomes step
        // -4, so the scroll stops exactly on the target.
        if (Math.abs(remainingDistance) < Math.abs(step))
            step = (int) (-remainingDistance);
        loopView.totalScrollY = loopView.totalScrollY - step;
        remainingDistance = remainingDistance + (float) step;
        loopView.handler.sendEmptyMessage(1000);
    }
}

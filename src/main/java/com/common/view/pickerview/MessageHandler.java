/*
 * Runs on the looper it was created on and passes the timer tasks' codes to LoopView: 1000 redraws
 * the view, 2000 reports that scrolling has finished, and 3000 reports the selected item.
 */
package com.common.view.pickerview;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1000)
            loopView.invalidate();
        if (message.what == 2000)
            LoopView.scrollFinished(loopView);
        else if (message.what == 3000)
            loopView.itemSelected();
        super.handleMessage(message);
    }
}

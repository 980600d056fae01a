/*
 * Posts a message with what=4 to the activity's handler every 1.5 seconds, and ViewPageHandler
 * turns each one into refresh(). The loop ends once pollingStopped is set or the thread is
 * interrupted.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.os.Message;

class DownloadPollingRunnable implements Runnable {
    final ViewPageActivity activity;

    DownloadPollingRunnable(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The message goes out before the sleep, so the first refresh is requested at once.
        do {
            if (this.activity.pollingStopped || Thread.currentThread().isInterrupted())
                break;
            try {
                Message message = new Message();
                message.what = 4;
                this.activity.handler.sendMessage(message);
                Thread.sleep(1500L);
            } catch (InterruptedException ex) {
                // Restoring the interrupt flag makes the check at the top end the loop on the next
                // pass.
                Thread.currentThread().interrupt();
            }
        }while (true);
    }
}

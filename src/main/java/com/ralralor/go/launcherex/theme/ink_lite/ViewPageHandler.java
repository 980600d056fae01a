/*
 * Handler for ViewPageActivity: a message with what=4, as posted by DownloadPollingRunnable, calls
 * refresh(), and all other codes are ignored.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.os.Handler;
import android.os.Message;

class ViewPageHandler extends Handler {
    final ViewPageActivity activity;

    ViewPageHandler(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 4:
            this.activity.refresh();
            break;
        }
    }
}

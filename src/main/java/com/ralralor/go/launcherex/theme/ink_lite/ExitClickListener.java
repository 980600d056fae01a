/*
 * Dialog button listener that finishes the NotificationActivity whichever button is pressed.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final NotificationActivity activity;

    ExitClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

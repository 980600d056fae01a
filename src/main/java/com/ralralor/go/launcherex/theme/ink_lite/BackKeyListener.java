/*
 * Dialog key listener that finishes its NotificationActivity when the back key arrives, whatever
 * the key action.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener{
    final NotificationActivity activity;

    BackKeyListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            this.activity.finish();
        // Returning false leaves the event unconsumed, so the dialog still handles it as usual.
        return false;
    }

}

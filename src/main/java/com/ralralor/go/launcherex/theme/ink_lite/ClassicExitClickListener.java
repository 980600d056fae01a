/*
 * Dialog button listener that finishes its Classic activity for any button, ignoring which one was
 * pressed.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

class ClassicExitClickListener implements DialogInterface.OnClickListener {
    final Classic activity;

    ClassicExitClickListener(Classic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

/*
 * Dialog button listener that applies the ThemeInfo fixed at construction through
 * NotificationActivity.applyTheme, whatever button was pressed.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

class ThemeApplyClickListener implements
DialogInterface.OnClickListener {
    final NotificationActivity activity;
    private final ThemeInfo theme;

    ThemeApplyClickListener(NotificationActivity activity,
            ThemeInfo theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.applyTheme(theme);
    }
}

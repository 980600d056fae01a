/*
 * Dialog button listener that applies the one ThemeInfo captured at construction through
 * Classic.applyTheme, whichever button fired it.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

class ClassicThemeClickListener implements
DialogInterface.OnClickListener {
    final Classic activity;
    /**
     * Fixed at construction, so every click applies the same theme.
     */
    private final ThemeInfo theme;

    ClassicThemeClickListener(Classic activity,
            ThemeInfo theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.applyTheme(theme);
    }
}

/*
 * List dialog listener that takes the clicked position as an index into themes and applies that
 * ThemeInfo through Classic.applyTheme.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

import java.util.ArrayList;

class ThemeListClickListener implements
DialogInterface.OnClickListener {
    final Classic activity;
    private final ArrayList<ThemeInfo> themes;

    ThemeListClickListener(Classic activity,
            ArrayList<ThemeInfo> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // themes must follow the dialog's item order; a position outside the list throws
        // IndexOutOfBoundsException.
        ThemeInfo themeInfo = themes.get(id);
        this.activity.applyTheme(themeInfo);
    }
}

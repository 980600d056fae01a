/*
 * Click listener that runs ViewPageActivity's download-or-install step only when GoDownloadService
 * is not already running. It then marks the current theme for applying and records the click time
 * in seconds. While the service runs, a click does nothing.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.view.View;

import java.util.Date;

class DownloadClickListener implements View.OnClickListener {
    final ViewPageActivity activity;

    DownloadClickListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ThemePrefs.isServiceRunning(this.activity, GoDownloadService.class.getName())) {
            this.activity.downloadOrInstall();
            ThemePrefs.setApplyCurrentTheme(this.activity);
            ThemePrefs.setClickDownloadTime(this.activity, new Date().getTime() / 1000L);
        }
    }
}

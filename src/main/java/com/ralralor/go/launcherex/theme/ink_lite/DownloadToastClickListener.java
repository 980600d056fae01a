/*
 * Click listener with two outcomes. If GoDownloadService is not running, it starts
 * ViewPageActivity's download-or-install step, marks the current theme for applying and stores the
 * click time in seconds. If the service is already running, it shows a long toast instead.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.view.View;
import android.widget.Toast;

import java.util.Date;
import java.util.Locale;

class DownloadToastClickListener implements View.OnClickListener {
    final ViewPageActivity activity;

    DownloadToastClickListener(ViewPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ThemePrefs.isServiceRunning(this.activity, GoDownloadService.class.getName())) {
            this.activity.downloadOrInstall();
            ThemePrefs.setApplyCurrentTheme(this.activity);
            ThemePrefs.setClickDownloadTime(this.activity, new Date().getTime() / 1000L);

            // Returning here limits the toast to the already-running case.
            return;
        }
        // Only a default language of exactly "zh" picks the Chinese text; every other language,
        // including an empty one, gets the English text.
        String lan = Locale.getDefault().getLanguage();
        String message = "";
        if (lan.equals("zh"))
            message = "正在下载中，请查看通知栏";
        else {
            message = "Being downloaded, please view the notification bar";
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }
}

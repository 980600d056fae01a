package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Classic's twin of ThemeEnableTask: enables the launcher off the main thread, then tells it to
 * apply the theme or shows the failure toast. Classic finishes either way.
 */
class ApplyTask extends AsyncTask<Void, Void, Boolean> {
    final Classic activity;
    boolean alreadyActive = false;
    private final String themePackage;
    private final ThemeInfo themeInfo;

    ApplyTask(Classic activity, String themePackage, ThemeInfo themeInfo) {
        this.activity = activity;
        this.themePackage = themePackage;
        this.themeInfo = themeInfo;
    }

    @Override
    protected void onPreExecute() {
        // Read on the main thread before doInBackground starts the launcher, so it shows whether
        // the launcher was already running. Read after the start, it would reflect the start
        // itself.
        this.alreadyActive = LauncherHelper
                .isThemeActive(this.activity, this.themePackage);
        this.activity.progressDialog = ProgressDialog
                .show(this.activity, null, ThemeEnableTask.startingText(), true);
    }

    /**
     * Waits one second before enabling; any Throwable from the enable call yields false.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        SystemClock.sleep(1000L);
        try {
            LauncherHelper.enableTheme(this.activity, this.themePackage, this.themeInfo.component);
            return true;
        } catch (Throwable e) {
        }
        // Reached only when enableTheme threw, including runtime exceptions such as an unstartable
        // component. onPostExecute then shows the failure toast.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean enabled) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        if (!enabled) {
            Toast.makeText(this.activity, ThemeEnableTask.failedText(), Toast.LENGTH_LONG).show();
        } else {
            // Give the launcher time to start when the theme was not active yet
            if (!this.alreadyActive) {
                SystemClock.sleep(3000L);
            }
            this.activity.applyAndFinish(this.themePackage);
        }
        // Runs on both paths, so on success the activity finishes right after applyAndFinish.
        this.activity.finish();
    }
}

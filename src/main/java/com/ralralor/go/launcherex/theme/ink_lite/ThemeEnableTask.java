package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import java.util.Locale;

/**
 * Enables the launcher off the main thread, then tells it to apply the theme or shows the failure
 * toast.
 */
class ThemeEnableTask
        extends AsyncTask<Void, Void, Boolean> {
    final NotificationActivity activity;
    boolean alreadyActive = false;
    private final String themePackage;
    private final ThemeInfo themeInfo;

    ThemeEnableTask(NotificationActivity activity, String themePackage, final ThemeInfo themeInfo) {
        this.activity = activity;
        this.themePackage = themePackage;
        this.themeInfo = themeInfo;
    }

    /**
     * Waits one second before enabling; an interrupt is printed and the enable still proceeds. Any
     * Throwable from the enable call yields false instead of propagating.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            LauncherHelper.enableTheme(this.activity, this.themePackage, this.themeInfo.component);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }


    /**
     * Runs on the UI thread, so the three-second sleep below blocks the UI. The activity always
     * finishes, on success or failure.
     */
    @Override
    protected void onPostExecute(Boolean enabled) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        // Failure shows a long toast in Chinese, Korean or English depending on the default
        // locale's language code.
        if (!enabled) {
            Toast.makeText(activity, failedText(), Toast.LENGTH_LONG).show();

        } else {

            // Give the launcher time to start when the theme was not active yet
            if (!this.alreadyActive) {
                SystemClock.sleep(3000L);
            }

            // The launcher is told to apply the theme only after a successful enable.
            this.activity.applyAndFinish(this.themePackage);

        }

        this.activity.finish();
    }

    /**
     * Failure text in Chinese, Korean or English depending on the default locale's language code;
     * ApplyTask shows it too.
     */
    static String failedText() {
        String lang = Locale.getDefault().getLanguage();


        String info;
        if (lang.equals("zh")) {
            info = "\u0047\u004f\u684C\u9762\u542F\u7528\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u5B89\u88C5GO\u684c\u9762";
        } else if (lang.equals("ko")) {
            info = "\u0047\u004F\uB7F0\uCC98EX\uB97C \uC5F4 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4. \uB2E4\uC2DC \uC124\uCE58\uD574\uBCF4\uC2ED\uC2DC\uC624. ";
        } else {
            info = "Start GO Launcher EX failed, please reinstall GO Launcher EX";
        }
        return info;
    }


    /**
     * Runs on the UI thread before the background work; it stores the dialog on the activity so
     * onPostExecute can dismiss it.
     */
    @Override
    protected void onPreExecute() {
        this.alreadyActive = LauncherHelper
                .isThemeActive(this.activity, this.themePackage);
        this.activity.progressDialog = ProgressDialog
                .show(this.activity, null, startingText(), true);
    }

    /**
     * Progress text in Chinese, Korean or English; ApplyTask shows it too.
     */
    static String startingText() {
        String lang = Locale.getDefault().getLanguage();


        String info;
        if (lang.equals("zh")) {
            info = "\u0047\u004f\u684C\u9762\u542F\u7528\u4E2D\uFF0C\u8BF7\u7A0D\u540E";
        } else if (lang.equals("ko")) {
            info = "\u0047\u004F\uB7F0\uCC98\uB97C \uC5F4\uACE0 \uC788\uC2B5\uB2C8\uB2E4. \uC7A0\uC2DC \uAE30\uB2E4\uB824\uC8FC\uC2ED\uC2DC\uC624.";
        } else {
            info = "Starting GO Launcher\uff0cplease wait";
        }
        return info;
    }
}

package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * Where the launcher's apk is downloaded to, and whether it is there.
 */
public class ThemeLoader {
    public static String getApkPath() {
        // GoDownloadService writes here and getStatus checks here, so both must use this one path.
        return new File(Environment.getExternalStorageDirectory(), "go_launcher_ex.apk").getPath();
    }

    /**
     * Ready (2) when the apk file is there, else 0.
     */
    public static ThemeStatus getStatus(Context context) {
        ThemeStatus status = new ThemeStatus();
        status.path = getApkPath();
        // Only existence is checked, so even an empty file counts as ready.
        status.status = new File(status.path).exists() ? 2 : 0;
        return status;
    }

    /**
     * Reads the status off the main thread and sends the handler one message whose what is that
     * status.
     */
    public static void startStatusCheck(final Handler handler, final Context context) {
        new Thread() {
            @Override
            public void run() {
                // Each call starts a new thread and sends exactly one message.
                handler.sendEmptyMessage(getStatus(context).status);
            }
        }.start();
    }
}

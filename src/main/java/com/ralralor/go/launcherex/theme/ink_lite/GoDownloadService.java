/*
 * Streams the URL into a temporary file beside the target path and renames it into place only
 * after the stream ends without error. Each start gets its own thread and its own notification,
 * keyed by the start id. The finally block removes that notification and calls stopSelf(startId),
 * which stops the service only once its most recent start has finished.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the launcher's apk from the URL extra to ThemeLoader.getApkPath(), one thread per
 * start, with a notification while it runs. The apk appears only once it is complete, so a broken
 * download never counts as ready.
 */
public class GoDownloadService extends Service {
    /**
     * Intent extra key holding the URL to download; the tests set it the same way.
     */
    static final String EXTRA_URL = "url";

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service, so binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra(EXTRA_URL);
        new Thread() {
            @Override
            public void run() {
                download(url, startId);
            }
        }.start();
        // Not sticky, so a killed process is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    private void download(String url, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.downloading))
                .setOngoing(true)
                .build();
        // The start id doubles as the notification id, so concurrent downloads each show and
        // cancel only their own notification.
        notificationManager.notify(startId, notification);
        File apk = new File(ThemeLoader.getApkPath());
        File temp = new File(apk.getPath() + ".tmp");
        try {
            // Creates the storage directory when it is absent, before the temp file is opened.
            apk.getParentFile().mkdirs();
            // Both streams close when the copy ends or throws, so the file is complete and closed
            // before the rename.
            try (InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // Reached only when the whole body was copied; an HTTP error such as 404 makes
            // openStream throw first, so nothing is renamed.
            temp.renameTo(apk);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // After a successful rename the temp path no longer exists; after a failure this
            // removes the partial file.
            temp.delete();
            notificationManager.cancel(startId);
            stopSelf(startId);
        }
    }
}

/*
 * Tests GoDownloadService against the local server. A held response keeps the download running, so
 * the notification and the not-yet-ready status can be checked before the latch is released. A 404
 * answer leaves neither the apk nor the temp file behind.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GoDownloadServiceTest extends TestSupport {
    private GoDownloadService start() {
        Intent intent = new Intent(app, GoDownloadService.class).putExtra(GoDownloadService.EXTRA_URL, server.url());
        // startCommand(0, 1) passes start id 1, which the service also uses as the notification
        // id.
        return Robolectric.buildService(GoDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void downloadsTheApkWithANotificationWhileItRuns() throws Exception {
        server.response = "apk body".getBytes("UTF-8");
        // The server blocks its reply on this latch until the test counts it down.
        server.hold = new CountDownLatch(1);
        GoDownloadService service = start();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        until(() -> notifications.size() == 1);
        Notification running = notifications.getAllNotifications().get(0);
        assertEquals("Ink Lite", running.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Downloading", running.extras.getString(Notification.EXTRA_TEXT));
        // Bytes go to the .tmp file, so the apk path does not exist yet.
        assertFalse(ThemeLoader.getStatus(app).isReady());

        server.hold.countDown();
        // stopSelf runs in the finally block after the rename and the cancel, so this waits for
        // the whole download.
        until(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(ThemeLoader.getStatus(app).isReady());
        assertArrayEquals(server.response, Files.readAllBytes(new File(ThemeLoader.getApkPath()).toPath()));
        assertEquals(0, notifications.size());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // With the status 404, openStream throws before any file is written.
        server.status = 404;
        GoDownloadService service = start();

        until(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(new File(ThemeLoader.getApkPath()).exists());
        // The finally block deletes the temp file even when nothing was renamed.
        assertFalse(new File(ThemeLoader.getApkPath() + ".tmp").exists());
        assertFalse(ThemeLoader.getStatus(app).isReady());
    }
}

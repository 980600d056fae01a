/*
 * Robolectric tests of Classic's startup paths. With no launcher it sends the activation record
 * and opens the preview. With the apk present it waits for the background status check. With one
 * launcher, OK on the info dialog enables it and broadcasts the theme. With an unstartable
 * launcher picked from the chooser, it shows the failure toast. The tests rely on TestSupport's
 * local server and until() to wait on the app's threads.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest extends TestSupport {
    @Test
    public void noLauncherSendsActivationRecordAndOpensPreview() throws Exception {
        Classic classic = Robolectric.buildActivity(Classic.class).setup().get();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(classic.isFinishing());
        // The activate flag clears only after the server answers 200, so waiting for it ensures
        // the body has been recorded.
        until(() -> !ThemePrefs.isActivateUnsent(app));
        // With no launcher installed, the extra field is -1 rather than a version.
        assertTrue(server.bodies.contains(encrypted(record(app, "0", "-1"))));
    }

    @Test
    public void readyApkWaitsForStatusThenOpensPreview() throws Exception {
        File apk = new File(ThemeLoader.getApkPath());
        apk.getParentFile().mkdirs();
        // An empty file at the apk path is enough for ThemeLoader to report ready.
        assertTrue(apk.createNewFile());
        ActivityController<Classic> controller = Robolectric.buildActivity(Classic.class).setup();
        Classic classic = controller.get();

        // The status arrives by handler message from a background thread, so the activity finishes
        // only after the looper delivers it.
        until(() -> classic.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void okOnInfoDialogAppliesThemeToTheLauncher() throws Exception {
        // addLauncher installs version 3.2, which the activation record later carries.
        ComponentName home = addLauncher(app, "com.gau.go.launcherex");
        Classic classic = Robolectric.buildActivity(Classic.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ApplyTask sleeps 1 s in the background, then 3 s more when the launcher is not running;
        // until() allows up to 10 s.
        until(() -> classic.isFinishing());

        assertEquals(home, shadowOf(app).getNextStartedActivity().getComponent());
        Intent applied = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.gau.go.launcherex.MyThemes.mythemeaction", applied.getAction());
        // Type 1 together with both package names tells the launcher which theme to apply.
        assertEquals(1, applied.getIntExtra("type", 0));
        assertEquals(app.getPackageName(), applied.getStringExtra("pkgname"));
        assertEquals("com.gau.go.launcherex", applied.getStringExtra("launcher_pkgname"));
        assertTrue(app.getSharedPreferences("theme", 0).getBoolean("apply_current_theme", false));
        // The activation record carries the launcher's version.
        until(() -> server.bodies.contains(encrypted(record(app, "1", "3.2"))));
    }

    @Test
    public void aNewResumeReplacesTheInfoDialog() {
        addLauncher(app, "com.gau.go.launcherex");
        ActivityController<Classic> controller = Robolectric.buildActivity(Classic.class).setup();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Pausing and resuming shows a fresh info dialog and dismisses the first one.
        controller.pause().resume();

        assertFalse(first.isShowing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void launcherThatCannotStartShowsToastAndFinishes() throws Exception {
        addBrokenLauncher(app, "com.gau.go.launcherex.broken");
        addLauncher(app, "com.gau.go.launcherex");
        Classic classic = Robolectric.buildActivity(Classic.class).setup().get();

        ShadowAlertDialog chooser = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        // The broken package shares the launcher prefix, so both appear in the chooser.
        assertEquals(2, chooser.getItems().length);
        chooser.clickOnItem(java.util.Arrays.asList(chooser.getItems()).indexOf("com.gau.go.launcherex.broken"));
        until(() -> classic.isFinishing());

        assertEquals(ThemeEnableTask.failedText(), ShadowToast.getTextOfLatestToast());
        // The enable call threw, so applyAndFinish never ran and no theme broadcast was sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}

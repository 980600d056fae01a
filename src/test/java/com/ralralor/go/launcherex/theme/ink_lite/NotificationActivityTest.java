/*
 * Tests NotificationActivity. On a first open with no launcher, it adds one install-shortcut
 * broadcast and opens the preview. With several matching launchers, it shows a chooser and applies
 * the one picked. A launcher that cannot start leads to the failure toast. With the upgrade extra
 * set, it shows a dialog whose OK opens a store page or the preview, depending on SIM operator and
 * installed store, and whose Back only finishes. until() and the main-looper idle let the app's
 * background work and posted messages complete before the assertions.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest extends TestSupport {
    /**
     * The broadcast action a launcher listens to for adding home-screen shortcuts.
     */
    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    private NotificationActivity open(boolean upgrade) {
        // The boolean upgrade extra selects the upgrade dialog instead of the normal launcher
        // flow.
        Intent intent = new Intent(app, NotificationActivity.class).putExtra("upgrade", upgrade);
        return Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
    }

    private List<Intent> shortcuts() {
        List<Intent> found = new ArrayList<Intent>();
        // Only shortcut broadcasts are kept, since theme-apply broadcasts share the same list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (SHORTCUT.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    @Test
    public void firstOpenWithoutLauncherAddsShortcutOnceAndOpensPreview() {
        NotificationActivity first = open(false);

        assertEquals(ViewPageActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals(1, shortcuts().size());
        Intent shortcut = shortcuts().get(0);
        assertEquals("Ink Lite", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // A false duplicate extra asks the launcher not to add a second copy of the shortcut.
        assertFalse(shortcut.getBooleanExtra("duplicate", true));
        Intent back = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut reopens this same activity.
        assertEquals(new ComponentName(app, NotificationActivity.class), back.getComponent());
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getResources().getResourceName(R.drawable.icon), icon.resourceName);

        open(false);
        // Opening again sends no second shortcut broadcast.
        assertEquals(1, shortcuts().size());
    }

    @Test
    public void chooserAppliesThePickedLauncher() throws Exception {
        addLauncher(app, "com.gau.go.launcherex");
        ComponentName second = addLauncher(app, "com.gau.go.launcherex.hd");
        // This package lacks the launcher prefix, so only the first two appear in the chooser.
        addLauncher(app, "org.other.launcher");
        NotificationActivity activity = open(false);

        ShadowAlertDialog chooser = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        List<CharSequence> items = java.util.Arrays.asList(chooser.getItems());
        assertEquals(2, items.size());
        assertTrue(items.contains("com.gau.go.launcherex"));
        chooser.clickOnItem(items.indexOf("com.gau.go.launcherex.hd"));
        until(() -> activity.isFinishing());

        assertEquals(second, shadowOf(app).getNextStartedActivity().getComponent());
        Intent applied = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.gau.go.launcherex.MyThemes.mythemeaction", applied.getAction());
        assertEquals("com.gau.go.launcherex.hd", applied.getStringExtra("launcher_pkgname"));
        assertTrue(app.getSharedPreferences("theme", 0).getBoolean("apply_current_theme", false));
        // Applying a theme through the chooser adds no shortcut.
        assertTrue(shortcuts().isEmpty());
    }

    @Test
    public void launcherThatCannotStartShowsToastAndFinishes() throws Exception {
        // With a single matching launcher the info dialog appears instead of the chooser, so OK
        // enables this unstartable one.
        addBrokenLauncher(app, "com.gau.go.launcherex");
        NotificationActivity activity = open(false);
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.isFinishing());

        assertEquals(ThemeEnableTask.failedText(), ShadowToast.getTextOfLatestToast());
        // The enable call failed, so no theme broadcast was sent.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    /**
     * Each call opens a new activity with the upgrade extra, presses OK and returns what it
     * started, so one test can check several setups in turn.
     */
    private Intent okOnUpgradeDialog() {
        NotificationActivity activity = open(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void upgradeOpensTheStoreOrThePreview() {
        addLauncher(app, "com.gau.go.launcherex");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // The SIM is ready with this operator code, so OK leads to the store rather than the
        // preview.
        shadowOf(telephony).setSimOperator("310260");

        Intent web = okOnUpgradeDialog();
        assertEquals(NotificationActivity.playStoreUrl, web.getDataString());
        // Without the store package installed, OK opens the web URL with no package set.
        assertNull(web.getPackage());

        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        // Installing the store package switches OK to a market URI aimed at that package.
        shadowOf(app.getPackageManager()).installPackage(vending);
        Intent store = okOnUpgradeDialog();
        assertEquals("market://details?id=com.gau.go.launcherex", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        shadowOf(telephony).setSimOperator("46001");
        // With this operator code, OK opens the preview instead of any store.
        assertEquals(ViewPageActivity.class.getName(), okOnUpgradeDialog().getComponent().getClassName());
    }

    @Test
    public void backOnUpgradeDialogFinishes() {
        addLauncher(app, "com.gau.go.launcherex");
        NotificationActivity activity = open(true);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back cancels the dialog, which finishes the activity without starting anything.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

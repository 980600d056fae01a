/*
 * Robolectric tests for the theme preview activity: its page count, its position dots, the
 * auto-advance that refresh drives, and where the Download button sends the user. Most tests open
 * the screen through openQuiet, which sets pollingStopped before the lifecycle runs so the test
 * itself calls refresh step by step. The download tests set up the SIM, locale, running services
 * or a ready apk file first, then check which service, activity, preference or toast the click
 * produced.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewPageActivityTest extends TestSupport {
    /**
     * Every path that starts the download service is expected to pass this exact URL as its extra.
     */
    private static final String DOWNLOAD_URL = "http://cache.3g.cn/gosoft/go_launcher/qudao/go_launcher_ex_555.apk";

    /** The preview screen with its polling thread stopped before it starts, so the test drives refresh. */
    private ViewPageActivity openQuiet(Intent intent) {
        ActivityController<ViewPageActivity> controller = Robolectric.buildActivity(ViewPageActivity.class, intent);
        // The flag goes on the unstarted instance because setup runs the whole lifecycle at once.
        controller.get().pollingStopped = true;
        return controller.setup().get();
    }

    /**
     * Checks that the current dot is the only disabled one and every other dot is enabled.
     */
    private static void assertCurrentDot(ViewPageActivity activity, int current) {
        LinearLayout dots = activity.findViewById(R.id.llayout);
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i != current, dots.getChildAt(i).isEnabled());
        }
    }

    /**
     * The operator string decides the download route: "46000" leads to the service download and
     * "310260" to the store search.
     */
    private void setSim(int state, String operator) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(state);
        shadowOf(telephony).setSimOperator(operator);
    }

    private void clickDownload(ViewPageActivity activity) {
        activity.findViewById(R.id.download).performClick();
    }

    @Test
    public void opensWithOneDotPerPreviewAndAdvancesByItself() throws Exception {
        ViewPageActivity activity = Robolectric.buildActivity(ViewPageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        assertEquals(32, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.llayout)).getChildCount());
        assertEquals("Download", ((Button) activity.findViewById(R.id.download)).getText().toString());
        // The scroller is private in ViewPager, so reflection is the only way to check that the
        // activity swapped in its own.
        Field scroller = ViewPager.class.getDeclaredField("mScroller");
        scroller.setAccessible(true);
        assertTrue(scroller.get(pager) instanceof FixedSpeedScroller);

        until(() -> pager.getCurrentItem() == 16);
        // Polling is stopped once the target page is reached so a further auto-advance cannot move
        // the dots during the checks.
        activity.pollingStopped = true;
        assertCurrentDot(activity, 1);
        // A swipe moves the dot too.
        pager.setCurrentItem(20);
        assertCurrentDot(activity, 2);
    }

    @Test
    public void refreshAdvancesUntilADragOrTheEndOfTheCycle() {
        ViewPageActivity activity = openQuiet(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The expected dots match item mod 3: 16 gives 1, 17 gives 2, and 20 in the first test
        // gives 2.
        assertCurrentDot(activity, 0);
        activity.refresh();
        assertEquals(16, pager.getCurrentItem());
        assertCurrentDot(activity, 1);
        activity.refresh();
        assertEquals(17, pager.getCurrentItem());
        assertCurrentDot(activity, 2);

        // The flag is cleared first so the assert below shows that refresh itself set it after the
        // drag.
        activity.pollingStopped = false;
        // A down at x=10 then a move to x=5 is a 5-pixel horizontal drag; after it refresh no
        // longer advances.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 10, 0));
        activity.refresh();
        assertEquals(17, pager.getCurrentItem());
        assertTrue(activity.pollingStopped);

        activity = openQuiet(null);
        pager = activity.findViewById(R.id.viewpager);
        activity.pollingStopped = false;
        // Sixteen refreshes on a new screen step from 16 up to the last page, 31, and polling is
        // still on.
        for (int i = 16; i < 32; i++) {
            activity.refresh();
        }
        assertEquals(31, pager.getCurrentItem());
        assertFalse(activity.pollingStopped);
        // One refresh past the last page leaves the item unchanged and stops polling, which ends
        // the cycle.
        activity.refresh();
        assertEquals(31, pager.getCurrentItem());
        assertTrue(activity.pollingStopped);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void smallChineseScreenGetsTheChineseLayout() {
        ViewPageActivity activity = openQuiet(null);
        assertEquals("下载", ((Button) activity.findViewById(R.id.download)).getText().toString());
    }

    @Test
    public void chinaUsersDownloadThroughTheService() {
        setSim(TelephonyManager.SIM_STATE_READY, "46000");
        ViewPageActivity activity = openQuiet(null);
        clickDownload(activity);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, GoDownloadService.class), service.getComponent());
        assertEquals(DOWNLOAD_URL, service.getStringExtra(GoDownloadService.EXTRA_URL));
        assertTrue(app.getSharedPreferences("theme", 0).getBoolean("apply_current_theme", false));
        // The stored click time is compared with currentTimeMillis / 1000, so it is in seconds; up
        // to 60 seconds of drift is accepted.
        long clicked = app.getSharedPreferences("activate_theme", 0).getLong("statistics_click_download_time", 0);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000L - clicked) < 60);

        // With no SIM the locale decides; a tap on a preview does the same as the button.
        setSim(TelephonyManager.SIM_STATE_ABSENT, "");
        Locale.setDefault(Locale.CHINA);
        activity = openQuiet(null);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Child 0 is a page the pager has created; its preview view carries the same click handler
        // as the button.
        pager.getChildAt(0).findViewById(R.id.preview).performClick();
        assertEquals(DOWNLOAD_URL, shadowOf(app).getNextStartedService().getStringExtra(GoDownloadService.EXTRA_URL));
    }

    @Test
    public void otherUsersGoToTheStoreSearchElseTheDownload() {
        setSim(TelephonyManager.SIM_STATE_READY, "310260");
        ViewPageActivity activity = openQuiet(null);
        clickDownload(activity);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://search?q=sampledev&c=apps"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(activity.isFinishing());

        // With this on, Robolectric fails startActivity when nothing resolves the intent, so the
        // store search fails and the click falls back to the service download.
        shadowOf(app).checkActivities(true);
        activity = openQuiet(null);
        clickDownload(activity);
        assertEquals(DOWNLOAD_URL, shadowOf(app).getNextStartedService().getStringExtra(GoDownloadService.EXTRA_URL));
    }

    @Test
    public void readyApkIsInstalled() throws Exception {
        File apk = new File(ThemeLoader.getApkPath());
        apk.getParentFile().mkdirs();
        // createNewFile returning true proves no apk was there before, so the new button label
        // comes from this file alone.
        assertTrue(apk.createNewFile());
        ViewPageActivity activity = openQuiet(null);
        assertEquals("Install GO Launcher", ((Button) activity.findViewById(R.id.download)).getText().toString());
        clickDownload(activity);

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whileTheServiceRunsTheButtonOnlyToasts() {
        // Faking GoDownloadService as running in ActivityManager is what switches the button to
        // its toast-only branch.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, GoDownloadService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ViewPageActivity activity = openQuiet(null);
        clickDownload(activity);

        assertEquals("Being downloaded, please view the notification bar", ShadowToast.getTextOfLatestToast());
        // Neither a service nor an activity may start while the download is already running.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goToDownloadExtraActsAtOnce() {
        setSim(TelephonyManager.SIM_STATE_READY, "46000");
        // The gotodownload extra makes the download run during setup with no click, and the
        // activity then finishes.
        ViewPageActivity activity = openQuiet(new Intent(app, ViewPageActivity.class).putExtra("gotodownload", 2));

        assertEquals(DOWNLOAD_URL, shadowOf(app).getNextStartedService().getStringExtra(GoDownloadService.EXTRA_URL));
        assertTrue(activity.isFinishing());
        assertTrue(app.getSharedPreferences("theme", 0).getBoolean("apply_current_theme", false));
    }
}

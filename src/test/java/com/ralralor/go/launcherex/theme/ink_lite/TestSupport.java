package com.ralralor.go.launcherex.theme.ink_lite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** A local statistics server for each test, waiting on the app's own threads, and the launcher stand-in. */
abstract class TestSupport {
    Application app;
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a fresh server, and StatisticsUploader posts to it.
        server = new LocalServer().receiveStatistics();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten-second limit.
        for (int i = 0; i < 200; i++) {
            // Idling before the first check lets conditions met by queued main-thread work pass
            // without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** Installs a package with a labelled home-screen activity, as a launcher would. */
    static ComponentName addLauncher(Context context, String packageName) {
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // This version is what activation records carry as their last field.
        info.versionName = "3.2";
        packageManager.installPackage(info);
        ComponentName home = new ComponentName(packageName, packageName + ".Home");
        // Every test launcher has the label "Home", so labels cannot tell launchers apart.
        packageManager.addActivityIfNotPresent(home).nonLocalizedLabel = "Home";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(home, filter);
        return home;
    }

    /** Lists a launcher's home screen with no activity behind it, so it cannot be started. */
    static void addBrokenLauncher(Context context, String packageName) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = packageName;
        home.activityInfo.name = packageName + ".Home";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The home entry resolves, but no activity is registered behind it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, home);
        // With activity checking on, starting an unregistered activity throws. This stays on for
        // the whole test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /** The "||"-joined record that StatisticsUploader sends, with this device's first three fields. */
    static String record(Context context, String countryCode, String extra) {
        return StatisticsUploader.getDeviceId(context) + "||" + StatisticsUploader.getCountryCode(context)
                + "||" + StatisticsUploader.getPackageName(context) + "||1000||-1||-1||-1||-1||"
                + countryCode + "||1||-1||0||-1||-1||" + extra;
    }

    static String encrypted(String record) {
        // This must be the key StatisticsUploader encrypts with, or body comparisons never match.
        return CryptUtil.encrypt(record, "STATISTICS_KEY_PLACEHOLDER");
    }
}

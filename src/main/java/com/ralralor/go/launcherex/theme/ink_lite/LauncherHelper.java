package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds, starts and checks the installed launchers that this theme can be applied to.
 */
public class LauncherHelper {
    /**
     * This is a prefix match, so "com.gau.go.launcherex.hd" also qualifies, as does any name that
     * merely starts with these characters.
     */
    private static final String LAUNCHER_PACKAGE = "com.gau.go.launcherex";

    /**
     * Home-screen activities of the launcher's packages, in the package manager's order; label
     * holds the home activity's display label.
     */
    public static ArrayList<ThemeInfo> getLaunchers(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList<ThemeInfo> launchers = new ArrayList<ThemeInfo>();
        for (ResolveInfo home : homes) {
            String packageName = home.activityInfo.packageName;
            // Packages outside the prefix are skipped even when they are home-screen apps. Tests
            // expect two items from three launchers.
            if (packageName.startsWith(LAUNCHER_PACKAGE)) {
                ThemeInfo info = new ThemeInfo();
                info.component = new ComponentName(packageName, home.activityInfo.name);
                info.packageName = packageName;
                info.label = home.loadLabel(context.getPackageManager()).toString();
                launchers.add(info);
            }
        }
        return launchers;
    }

    /**
     * Starts the launcher's activity in a new task; throws when it cannot be started.
     */
    public static void enableTheme(Context context, String packageName, ComponentName component) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(component);
        // NEW_TASK is required to start an activity from a non-Activity context. It also runs the
        // launcher in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An unresolvable component makes this throw. ApplyTask turns that into its failure toast.
        context.startActivity(intent);
    }

    /**
     * True when a running process bears the package's name.
     */
    public static boolean isThemeActive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager
                .getRunningAppProcesses();
        // The list is null when there are no processes, which counts as not active.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // This is an exact match, so a process named with a ":" suffix does not count.
                if (process.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

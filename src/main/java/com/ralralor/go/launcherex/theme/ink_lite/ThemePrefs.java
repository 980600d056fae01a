/*
 * Static helpers over three private SharedPreferences files. "activate_theme" holds the
 * download-click time and three statistics-unsent flags, "open_theme" holds the first-open flag,
 * and "theme" holds the apply-current-theme flag. Each setter writes one key and commits
 * synchronously, ignoring commit's result. The class also sends a launcher broadcast and checks
 * whether a service class is running.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

public class ThemePrefs {
    /**
     * Stored exactly as given; the shown callers pass seconds, computed as milliseconds divided by
     * 1000.
     */
    public static void setClickDownloadTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate_theme",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("statistics_click_download_time", time);
        editor.commit();
    }

    public static void sendLauncherBroadcast(Context context,
            String launcherPackageName) {
        // The extras carry type 1, this app's own package name and the launcher package passed in.
        Intent i = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
        i.putExtra("type", 1);
        i.putExtra("pkgname", context.getPackageName());
        i.putExtra("launcher_pkgname", launcherPackageName);
        context.sendBroadcast(i);
    }

    public static void setFirstOpen(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                "open_theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_first_open", value);
        editor.commit();
    }

    public static boolean isFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "open_theme", Context.MODE_PRIVATE);
        // Defaults to true, so until setFirstOpen writes a value, every open counts as a first
        // open.
        return sp.getBoolean("is_first_open", true);
    }

    public static void setActivateUnsent(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate_theme",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_statistics_activate_unsend", value);
        editor.commit();
    }

    public static boolean isActivateUnsent(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate_theme",
                Context.MODE_PRIVATE);
        // Defaults to true: until an upload succeeds and StatisticsUploader writes false, the
        // activation record counts as unsent.
        return sp.getBoolean("is_statistics_activate_unsend", true);
    }

    /**
     * 判断服务是否启动
     * 
     * @param className
     *            启动服务的名字
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to Integer.MAX_VALUE entries, so the list is not capped. It then looks for
        // an exact, case-sensitive match on each service's class name, and an empty list returns
        // false at once.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void setApplyCurrentTheme(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only ever writes true; nothing in this class sets the flag back to false.
        editor.putBoolean("apply_current_theme", true);
        editor.commit();
    }

    public static void setApplyUnsent(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate_theme",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_statistics_apply_unsend", value);
        editor.commit();
    }

    public static void setDriveInstallUnsent(Context context, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(
                "activate_theme",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_statistics_drive_install_unsend", value);
        editor.commit();
    }

}

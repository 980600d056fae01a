package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    /**
     * The package's versionName, or null when it is not installed.
     */
    public static String getPackageVersion(Context context, String packageName) {
        try {
            // versionName can be null even for an installed package when its manifest sets none.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Converts density-independent pixels to physical pixels for the current display.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;

public class DensityUtil {
    /**
     * Pixels for the display's density, rounded.
     */
    public static int dipToPx(int dip, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result, so 3 dip at density 1.5 gives 5.
        return (int) (dip * density + 0.5f);
    }
}

/*
 * Dialog button listener that picks one of three routes and then finishes the
 * NotificationActivity. When ViewPageActivity.isChinaSim is true it opens ViewPageActivity. When
 * the com.android.vending package is installed it sends a market details intent. Otherwise it
 * opens NotificationActivity.playStoreUrl through openUrl.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class GoMarketClickListener implements DialogInterface.OnClickListener {
    final NotificationActivity activity;

    GoMarketClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ViewPageActivity.isChinaSim(this.activity)) {
            Intent toViewPageActivityIntent = new Intent();
            toViewPageActivityIntent.setClass(
                    this.activity, ViewPageActivity.class);
            activity.startActivity(toViewPageActivityIntent);
        } else if (NotificationActivity.isPackageInstalled(this.activity,
                "com.android.vending")) {
            // The intent is pinned to NotificationActivity.vendingPackage and started in a new
            // task. If starting it throws, the exception is swallowed and the only visible effect
            // is the finish below.
            Intent launchGoMarket = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.gau.go.launcherex"));
            launchGoMarket.setPackage(NotificationActivity.vendingPackage);
            launchGoMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.activity.startActivity(launchGoMarket);
            } catch (ActivityNotFoundException ex) {
            } catch (Exception e) {
            }
        } else {
            NotificationActivity.openUrl(this.activity,
                    NotificationActivity.playStoreUrl);
        }
        // Runs after each branch, including after a swallowed start failure.
        activity.finish();
    }
}

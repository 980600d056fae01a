package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Any message opens ViewPageActivity and closes Classic (or NotificationActivity, through
 * ServiceHandler); the message code is not checked.
 */
class ClassicHandler extends Handler {
    final Activity activity;

    ClassicHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent toViewPageActivity = new Intent();
        toViewPageActivity.setClass(this.activity, ViewPageActivity.class);
        this.activity.startActivity(toViewPageActivity);
        this.activity.finish();
    }
}

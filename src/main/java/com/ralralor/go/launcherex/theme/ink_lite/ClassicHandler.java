package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Any message opens ViewPageActivity and closes Classic; the message code is not checked.
 */
class ClassicHandler extends Handler {
    final Classic activity;

    ClassicHandler(Classic activity) {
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

package com.ralralor.go.launcherex.theme.ink_lite;

/**
 * NotificationActivity's ClassicHandler: any message opens ViewPageActivity and closes the
 * activity.
 */
class ServiceHandler extends ClassicHandler {
    /**
     * Adds nothing to ClassicHandler; only the activity type passed differs.
     */
    ServiceHandler(NotificationActivity activity) {
        super(activity);
    }
}

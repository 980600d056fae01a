/*
 * Background thread that sends one StatisticsInfo under the activate key. An HTTP 200 clears the
 * activate unsent flag in ThemePrefs.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

class ClassicUnsentStatisticsThread extends Thread {
    final Classic activity;
    private final StatisticsInfo info;

    ClassicUnsentStatisticsThread(Classic activity,
            StatisticsInfo info) {
        super();
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Running inside run() keeps the blocking network call off the thread that calls start().
        StatisticsUploader.sendStatistics(this.activity,
                "is_statistics_activate_unsend", info);
    }
}

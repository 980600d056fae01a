/*
 * Background thread that uploads one StatisticsInfo under the activate key. On an HTTP 200 the
 * uploader clears the activate unsent flag; otherwise the flag stays unchanged.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

class ClassicUnsentStatisticsRetryThread extends Thread {
    final Classic activity;
    private final StatisticsInfo info;

    ClassicUnsentStatisticsRetryThread(Classic activity,
            StatisticsInfo info) {
        super();
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        StatisticsUploader.sendStatistics(this.activity,
                "is_statistics_activate_unsend", info);
    }
}

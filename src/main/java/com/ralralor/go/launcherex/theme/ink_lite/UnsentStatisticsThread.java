/*
 * Sends the given statistics through StatisticsUploader with a fixed label, on its own thread once
 * start is called.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

class UnsentStatisticsThread
  extends Thread
{
  final NotificationActivity activity;
  private final StatisticsInfo statistics;
  
  UnsentStatisticsThread(NotificationActivity activity, StatisticsInfo statistics)
  {
    this.activity = activity;
    this.statistics = statistics;
  }
  
  public void run()
  {
    // Calling run directly rather than start would do this upload on the caller's thread.
    StatisticsUploader.sendStatistics(this.activity, "is_statistics_activate_unsend", this.statistics);
  }
}

package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

import java.util.ArrayList;

class ThemeChoiceListener
  implements DialogInterface.OnClickListener
{
  final NotificationActivity activity;
  private final ArrayList themes;
  
  ThemeChoiceListener(NotificationActivity paramNotificationActivity, ArrayList paramArrayList)
  {
    this.activity = paramNotificationActivity;
    this.themes = paramArrayList;
  }
  
  /**
   * paramInt is the clicked item's position, so the list order must match the order of the
   * dialog's items, or the wrong theme is selected or get throws.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ThemeInfo localThemeInfo = (ThemeInfo)this.themes.get(paramInt);
    this.activity.applyTheme(localThemeInfo);
  }
}

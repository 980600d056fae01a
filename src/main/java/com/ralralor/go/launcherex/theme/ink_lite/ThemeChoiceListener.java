package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;

import java.util.ArrayList;

class ThemeChoiceListener
  implements DialogInterface.OnClickListener
{
  final NotificationActivity activity;
  private final ArrayList<ThemeInfo> themes;
  
  ThemeChoiceListener(NotificationActivity activity, ArrayList<ThemeInfo> themes)
  {
    this.activity = activity;
    this.themes = themes;
  }
  
  /**
   * which is the clicked item's position, so the list order must match the order of the
   * dialog's items, or the wrong theme is selected or get throws.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.applyTheme(this.themes.get(which));
  }
}

/*
 * Public mutable record of one theme: its component, label, package name and a selected flag.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.ComponentName;

public class ThemeInfo {
    public ComponentName component;
    public String label;
    public String packageName;
    public boolean selected;
}

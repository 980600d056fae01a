/*
 * Keeps a Context and a String given to its constructor in private fields, with no accessors.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.Context;

public class ContextStringHolder {
    private String value = "";
    private Context context;

    public ContextStringHolder(Context context, String value) {
        this.context = context;
        this.value = value;
    }
}

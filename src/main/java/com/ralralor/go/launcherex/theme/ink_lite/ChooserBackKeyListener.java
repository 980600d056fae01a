/*
 * Finishes the given NotificationActivity when a dialog gets a Back key event, then returns false
 * so the dialog still handles that key itself.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChooserBackKeyListener implements DialogInterface.OnKeyListener {

	final NotificationActivity activity;
	
	
	
	ChooserBackKeyListener(NotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {	
			activity.finish();
		}
		return false;
	}

}

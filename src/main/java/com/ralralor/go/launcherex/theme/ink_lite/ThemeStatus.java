package com.ralralor.go.launcherex.theme.ink_lite;

public class ThemeStatus {
	
	public String path = null;
	public int status = 0;
	
	/**
	 * Only status 2 counts as ready.
	 */
	public boolean isReady() {
		return status == 2;
	}

}

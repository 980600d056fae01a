/*
 * Asks LauncherHelper for the installed launchers on every resume and steers the user toward
 * applying this theme. Several launchers get a chooser of package names and one launcher gets a
 * confirm dialog; in both cases the window is hidden so only the dialog shows. Choosing a launcher
 * leads to applyTheme, which may start a statistics thread and then runs an ApplyTask for that
 * package. With no launcher it records statistics, then either passes its ClassicHandler to
 * ThemeLoader's status check when the status is ready, or opens ViewPageActivity and finishes.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Locale;

public class Classic extends Activity {
	private boolean stopped = false;
	/**
	 * Shared by both dialog builders, each of which dismisses and drops the previous dialog first;
	 * onDestroy dismisses whatever is left.
	 */
	private AlertDialog dialog = null;
	ProgressDialog progressDialog = null;
	ThemeStatus themeStatus = null;
	private Handler handler = new ClassicHandler(this); 
	
	
	private void showInfoDialog(final ThemeInfo info) {
		String title = "Info";
	    String content = "Press OK button to launch GO Launcher EX";
	    String strOk = "OK";
	    String str_cancel = "Cancel";
	    // Only the default locale's language picks the text: "zh" and "ko" have their own strings,
	    // and every other language keeps English.
	    String language = Locale.getDefault().getLanguage();
	    if(language.equals("zh")) { //chinese
	    	title = "信息";
		    content = "点击确定立刻启用桌面支持软件";
		    strOk = "确定";
		    str_cancel = "取消";
	    } else if(language.equals("ko")) {
	    	title = "확인";
		    content = "GO런처EX를 바로 실행하시겠습니까?";
		    strOk = "예";
		    str_cancel = "아니요";
	    }
		if(dialog != null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = new AlertDialog.Builder(this).setTitle(title)
			.setMessage(content).setPositiveButton(strOk,
				new ClassicThemeClickListener(this, info))
			.setNegativeButton(str_cancel, new ClassicExitClickListener(this))
			.setOnKeyListener(new ClassicKeyListener(this))
			.show();
	}
	
	/**
	 * Sends the launcher broadcast and the apply-current-theme preference through ThemePrefs, then
	 * finishes; if either throws, the trace is printed and the activity stays open.
	 */
	void applyAndFinish(String packageName) {
		try {
			ThemePrefs.sendLauncherBroadcast(this, packageName);
			ThemePrefs.setApplyCurrentTheme(this);
			finish();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showLauncherChooser(ArrayList<ThemeInfo> result) {
		if(dialog != null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		// The items are package names in result's order, and the same list goes to
		// ThemeListClickListener.
		String[] packagenames = new String[result.size()];
		for(int i=0;i<result.size();i++) {
			ThemeInfo apkInfo = result.get(i);
			packagenames[i] = apkInfo.packageName;
		}
		String title = "Select a launcher to apply";
		String language = Locale.getDefault().getLanguage();
	    if(language.equals("zh")) { //chinese
		    title = "请选择应用桌面";
	    }
		dialog = new AlertDialog.Builder(this).setTitle(title)
			.setItems(packagenames, 
					new ThemeListClickListener(this, result))
			.setOnKeyListener(new ClassicBackKeyListener(this))
			.show();
	}
	
	/**
	 * A null package name falls back to the GO Launcher EX package; otherwise it is the target.
	 */
	final void applyTheme(ThemeInfo info) {
		String packageName = null;
		if(info.packageName == null) {
			packageName = "com.gau.go.launcherex";
		} else {
			packageName = info.packageName;				
		}
		// Statistics are built only while ThemePrefs reports them unsent, with the launcher's
		// version as extra, or "-1" if none is found; the apply task below runs either way.
		if(ThemePrefs.isActivateUnsent(this)) {
			String version = PackageUtil.getPackageVersion(this, packageName);
			if(version == null) {
				version = "-1";
			}
			StatisticsInfo statisticsInfo = new StatisticsInfo();
			statisticsInfo.setAppKey(StatisticsUploader.getDeviceId(this));
			statisticsInfo.setChannelId(StatisticsUploader.getCountryCode(this));
			statisticsInfo.setProductVersion(StatisticsUploader.getPackageName(this));
			statisticsInfo.setCountryCode("1");	
			statisticsInfo.setLanguage("1");
			statisticsInfo.setModel("-1");
			statisticsInfo.setOsVersion("-1");
			statisticsInfo.setSubId("-1");
			statisticsInfo.setExtra(version);
			
			ClassicUnsentStatisticsRetryThread statisticsThread = new ClassicUnsentStatisticsRetryThread(this, statisticsInfo);
			statisticsThread.start();
		}
		ApplyTask applyTask = new ApplyTask(this, packageName, info);
		applyTask.execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before super.onDestroy so that neither outlives the activity
		// window.
		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<ThemeInfo> list = LauncherHelper.getLaunchers(this);
		boolean installed = true;
		int launcherCount = list.size();
		if(launcherCount <= 0)
			installed = false;
		if(installed) {
			if(launcherCount > 1) {//more than one Launcher is Installed, let user choose to apply theme
				showLauncherChooser(list);
			} else if(launcherCount ==1) {//only one Launcher is installed, let user do it directly
				showInfoDialog(list.get(0));
			}
			// Hides the activity window; the dialog stays visible on its own.
			setVisible(false);
		} else {//no Launcher is installed
			if(ThemePrefs.isActivateUnsent(this)) {
				StatisticsInfo statisticsInfo = new StatisticsInfo();
				statisticsInfo.setAppKey(StatisticsUploader.getDeviceId(this));
				statisticsInfo.setChannelId(StatisticsUploader.getCountryCode(this));
				statisticsInfo.setProductVersion(StatisticsUploader.getPackageName(this));
				// Differs from applyTheme's record in countryCode "0" instead of "1" and a fixed
				// "-1" extra, and it uses ClassicUnsentStatisticsThread instead of the retry
				// thread class.
				statisticsInfo.setCountryCode("0");	
				statisticsInfo.setLanguage("1");
				statisticsInfo.setModel("-1");
				statisticsInfo.setOsVersion("-1");
				statisticsInfo.setSubId("-1");
				statisticsInfo.setExtra("-1");
				ClassicUnsentStatisticsThread statisticsThread = new ClassicUnsentStatisticsThread(this, statisticsInfo);
				statisticsThread.start();
			}
			setVisible(false);
			// A ready status starts ThemeLoader's check with this activity's handler and keeps the
			// window hidden; a null or any other status opens the preview pager and finishes this
			// activity.
			themeStatus = ThemeLoader.getStatus(this);
			if(themeStatus != null && themeStatus.isReady()) {				
				ThemeLoader.startStatusCheck(handler, this); 
				setVisible(false);
			} else {
				Intent intent = new Intent();
				intent.setClass(Classic.this, ViewPageActivity.class);			
				startActivity(intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(stopped) {
			stopped = false;
		}
	}
}

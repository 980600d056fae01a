/*
 * On each resume, asks ThemeLoader for a theme status: a ready status hands the ServiceHandler to
 * ThemeLoader's status check and hides the window, and any other status goes to checkAndNavigate.
 * checkAndNavigate counts launchers from LauncherHelper; with none it records statistics, sends a
 * one-time shortcut-install broadcast, opens ViewPageActivity and finishes. With launchers it
 * shows an upgrade dialog when the starting intent has "upgrade" set to true, and otherwise a
 * chooser or confirm dialog as in Classic. Confirming calls applyTheme, which runs a
 * ThemeEnableTask for the chosen package. All three dialogs share one field, so showing one
 * dismisses the previous one.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

public class NotificationActivity extends Activity {
    /**
     * Not read anywhere in this class; openUrl takes its URL as an argument.
     */
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.gau.go.launcherex";
    public static String vendingPackage = "com.android.vending";
	private boolean busy = false;
	ProgressDialog progressDialog = null;
	private AlertDialog dialog = null;
	private ThemeStatus themeStatus = null;
	private Handler handler = new ServiceHandler(this);

     /**
      * Returns true only if the view intent starts; a null URL, no activity to handle it, or any
      * other exception gives false. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
      */
     public static boolean openUrl(Context ctx, String urlString)  {
    	boolean success = false;
    	if(urlString != null) {
    		Uri uri = Uri.parse(urlString);
    		if(uri != null) {
	    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
	    		try {
	    			ctx.startActivity(intent);
	    			success = true;
	    		} catch(ActivityNotFoundException e) {
	    		} catch(Exception e) {
	    		}
    		}
    	}
    	return success;
      }
  
    /**
     * GET_SHARED_LIBRARY_FILES is passed through to getPackageInfo as it stands; any lookup failure
     * counts as not installed.
     */
    public static boolean isPackageInstalled(final Context context, String packageName) {
    	boolean installed = false;
        // A null context or package name returns false without a lookup.
        if ( (context != null) && (packageName != null)) {
        	try {
        		context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SHARED_LIBRARY_FILES);
        		installed = true;
            } catch (PackageManager.NameNotFoundException e) {

            } catch (Exception e) {

            }
        }    
        return installed;
	}
    
    /**
     * Called from onResume only when the theme status is null or not ready.
     */
    final void checkAndNavigate() {
    	ArrayList<ThemeInfo> result = LauncherHelper.getLaunchers(this);
		boolean installed = true;
		int launcherCount = result.size();
		if(launcherCount <= 0) {
			installed = false;
		} 
		if(!installed) {//no Launcher is installed
			// Same no-launcher statistics as in Classic.
			if(ThemePrefs.isActivateUnsent(this)) {
				StatisticsInfo statisticsInfo = new StatisticsInfo();
				statisticsInfo.setAppKey(StatisticsUploader.getDeviceId(this));
				statisticsInfo.setChannelId(StatisticsUploader.getCountryCode(this));
				statisticsInfo.setProductVersion(StatisticsUploader.getPackageName(this));
				// countryCode "0" here, versus "1" in applyTheme, separates the no-launcher
				// record.
				statisticsInfo.setCountryCode("0");	
				statisticsInfo.setLanguage("1");
				statisticsInfo.setModel("-1");
				statisticsInfo.setOsVersion("-1");
				statisticsInfo.setSubId("-1");
				statisticsInfo.setExtra("-1");
				UnsentStatisticsThread statisticsThread = new UnsentStatisticsThread(this, statisticsInfo);
				statisticsThread.start();
			}
			// The shortcut broadcast goes out only while ThemePrefs still reports a first open;
			// "duplicate" set to false asks the launcher not to add a second copy, and tapping the
			// shortcut reopens this activity.
			if(ThemePrefs.isFirstOpen(this)) {
				Intent mIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				String appName = getString(R.string.app_name);
				mIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
				mIntent.putExtra("duplicate", false);
				Intent cIntent = new Intent();
				cIntent.setComponent(new ComponentName(getPackageName(), NotificationActivity.class.getName()));
				mIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, cIntent);
				Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
						R.drawable.icon);
				mIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
				sendBroadcast(mIntent);
				// Cleared straight after sending, so later opens skip the broadcast whether or not
				// any launcher accepted it.
				ThemePrefs.setFirstOpen(this, false);
			}
			Intent intent = new Intent();
			intent.setClass(NotificationActivity.this, ViewPageActivity.class);			
			startActivity(intent);
			finish();
		} else {
			// A missing "upgrade" extra defaults to false, so a plain launch goes straight to the
			// chooser or the confirm dialog.
			boolean upgrade = getIntent().getBooleanExtra("upgrade", false);
			if(upgrade) {//installed Launcher needs an upgrade
				showUpgradeDialog();
			} else {
				if(launcherCount > 1) {//more than one Launcher is Installed, let user choose to apply theme
					showLauncherChooser(result);
				} else if(launcherCount ==1) {//only one Launcher is installed, let user do it directly
					showInfoDialog(result.get(0));
				}
				// Only the chooser and confirm paths hide the window; the upgrade path leaves it
				// visible.
				setVisible(false);
			}
		}
    	
    }
    
	private void showInfoDialog(final ThemeInfo info) {
		String title = "Info";
	    String content = "Press OK button to launch GO Launcher EX";
	    String strOk = "OK";
	    String str_cancel = "Cancel";
	    // Language "zh" or "ko" picks the translated text; any other language keeps English.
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
	    
	    // The shared field is replaced only after the old dialog is dismissed, which keeps a
	    // single dialog alive.
	    if(dialog != null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = new AlertDialog.Builder(this).setTitle(title)
			.setMessage(content).setPositiveButton(strOk,
					new ThemeApplyClickListener(this, info))
			.setNegativeButton(str_cancel, new ExitClickListener(this))
			.setOnKeyListener(new BackKeyListener(this))
			.show();
	}
	
	/**
	 * As in Classic, the broadcast and the preference update go through ThemePrefs and the
	 * activity then finishes; an exception is printed and leaves the activity open.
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
		// The items are package names in result's order, and ThemeChoiceListener gets the same
		// list.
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
				new ThemeChoiceListener(this, result))
			.setOnKeyListener(new ChooserBackKeyListener(this))
			.show();
	}
	
private void showUpgradeDialog() {
	String title = "Info";
    String content = "GO LauncherEX is not the newest. Please update it.";
    String ok = "OK";
    String cancle = "Cancel";
    String language = Locale.getDefault().getLanguage();
    // Only "zh" is translated here; Korean and every other language get English.
    if(language.equals("zh")) { //chinese
    	title = "信息";
	    content = "您的手机GO桌面EX版本过低，请先下载更新。";
	    ok = "确定";
	    cancle = "取消";
    }
	
	if(dialog != null) {
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
	dialog = new AlertDialog.Builder(this).setTitle(title)
		.setMessage(content).setPositiveButton(ok,
			new GoMarketClickListener(this))
		.setNegativeButton(cancle, new CloseClickListener(this))
		.setOnKeyListener(new BackKeyListener(this))
		.show();
}

    /**
     * Mirrors Classic.applyTheme, but uses UnsentStatisticsThread and ThemeEnableTask.
     */
    final void applyTheme(ThemeInfo info) {
    	String packageName = null;
		if(info.packageName == null) {
			packageName = "com.gau.go.launcherex";
		} else {
			packageName = info.packageName;				
		}
		// Statistics are sent only while ThemePrefs reports them unsent; a null version lookup
		// becomes "-1".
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
			statisticsInfo.setExtra(version);
			statisticsInfo.setOsVersion("-1");
			statisticsInfo.setSubId("-1");
			
			UnsentStatisticsThread statisticsThread = new UnsentStatisticsThread(this, statisticsInfo);
			statisticsThread.start();
		}
		// The enable task starts whether or not the statistics thread was started.
		ThemeEnableTask task = new ThemeEnableTask(this, packageName, info);
		task.execute();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onDestroy() {
		// Both dialogs are dismissed before super.onDestroy so that neither outlives the window.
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
		// Rechecked on every resume, so coming back to this activity can switch between the status
		// check and the launcher flow.
		themeStatus = ThemeLoader.getStatus(this);
		if(themeStatus != null && themeStatus.isReady()) {					
			ThemeLoader.startStatusCheck(handler, this);
			setVisible(false);
		} else {
			checkAndNavigate();
			busy = false;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(busy) {
			busy = false;
		}
	}
}

/*
 * Shows a swipeable preview of the theme with one indicator dot per distinct preview and a
 * download button. onCreate reads the theme status, picks a layout by screen height and country,
 * reads preview names from the themecfg.xml asset, fills the pager with 32 pages that repeat those
 * previews, and then builds the dots. For each polling message from the background
 * DownloadPollingRunnable, refresh advances one page until the cycle ends or the user drags, and
 * then sets pollingStopped. downloadOrInstall installs a local APK, starts GoDownloadService with
 * a URL, or opens a market search.
 */
package com.ralralor.go.launcherex.theme.ink_lite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPageActivity extends Activity implements ViewPager.OnPageChangeListener,
View.OnTouchListener {
	private ViewPager viewPager;
	private ViewPagerAdapter pageAdapter;
	private List<View> views;
	private Button downloadButton;
	/**
	 * There is one dot per distinct preview (pageCount), while the pager holds itemCount pages, so
	 * page positions map to dots modulo pageCount.
	 */
	private ImageView[] dots;
	private int pageCount;
	/**
	 * The total number of pager pages, set to maxPreviews * 8 = 32 in loadThemePages.
	 */
	private int itemCount;
	private int currentDot;
	private ArrayList<String> previewNames;
	/**
	 * Set when showNextPage reaches the last page or when a drag is seen; refresh then stops the
	 * polling.
	 */
	boolean cycleDone = false;
	/**
	 * Read by DownloadPollingRunnable's thread; once set it sends no more refresh messages.
	 */
	volatile boolean pollingStopped = false;
	private final int maxPreviews = 4;
	/**
	 * The page showNextPage moves to next: starting at 16 of 32 pages, the auto cycle visits pages
	 * 16 through 31 and ends when this value reaches 32.
	 */
	private int currentPage = 16;
	private ThemeStatus themeStatus = null;
	Handler handler = new ViewPageHandler(this);
	
	/**
	 * Maps each name to a drawable id in this package, and getIdentifier gives 0 for a name it
	 * cannot find. An empty list returns null, which loadThemePages turns into the single default
	 * preview.
	 */
	private ArrayList<Integer> resolvePreviewIds(ArrayList<String> names, Resources rs) {
		if (names.size() > 0) {
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < names.size(); i++) 
				ids.add(rs.getIdentifier(
						names.get(i), "drawable", this.getPackageName()));
			return ids;
		} 
		else
			return null;
	}
	
	/**
	 * Hands the URL to GoDownloadService as an extra rather than downloading here.
	 */
	private void openDownloadUrl(String url) {
		Intent intent = new Intent(this, GoDownloadService.class);
		intent.putExtra(GoDownloadService.EXTRA_URL, url);
		startService(intent);
	}

	/**
	 * Opens the platform package installer for the file; NEW_TASK is set because an application
	 * context is passed in.
	 */
	private void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * True when a ready SIM's operator code begins with "460". With no operator code, an empty one
	 * or a SIM that is not ready, it falls back to whether the default locale's country contains
	 * "CN". A null context gives false.
	 */
	public static boolean isChinaSim(Context context) {
		boolean isChina = false;
		if (context != null) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean simNotReady = tm.getSimState() != TelephonyManager.SIM_STATE_READY;
			String strSimOperator = tm.getSimOperator();
			if ((strSimOperator != null) 
					&& (!(strSimOperator.equals("")))
					&& (!simNotReady)) {
				if ((strSimOperator.length() >= 3)
						&& (strSimOperator.substring(0, 3).equals("460"))) {
					isChina = true;
				}
			} else {
				String str = Locale.getDefault().getCountry();
				if ((str != null) && (str.contains("CN"))) {
					isChina = true;
				}
			}
		}
		return isChina;
	}
	
	private void loadThemePages() {
		InputStream inputStream = null;
		views = new ArrayList<View>();
		LayoutInflater inflater = this.getLayoutInflater();
		XmlPullParserFactory factory;
		XmlPullParser parser = null;
		try {
			inputStream = getAssets().open("themecfg.xml");
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			parser = factory.newPullParser();
			parser.setInput(inputStream, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (parser != null) {
			try {
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
				{
				    if (parser.getEventType() == XmlPullParser.START_TAG)
				    {
				    	if(parser.getName().equals("preview")) {
							// Each attribute of the first preview tag is one name. For example, 6
							// attributes are cut to 4, and if one of those 4 starts with 't',
							// pageCount ends at 3 and that name is skipped.
							pageCount = parser.getAttributeCount();
							if(pageCount > maxPreviews)
								pageCount = maxPreviews;
							int total = pageCount;
							for(int i=0;i<total;i++)
							{
								String tmp =  parser.getAttributeValue(i);
								if(tmp.charAt(0) == 't')
									--pageCount;
							}
							previewNames = new ArrayList<String>(pageCount);
							for(int i=0;i<total;i++)
							{
								String tmp =  parser.getAttributeValue(i);
								if(tmp.charAt(0) != 't')
									previewNames.add(tmp);
							}
				    		break;
				    	}
				    }
				    parser.next();
				} //end of while	
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		try {
			if(inputStream != null)
				inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		ArrayList<Integer> previews = resolvePreviewIds(previewNames, getResources());
		// An empty name list falls back to one default preview and one dot, so pageCount is at
		// least 1 from here on.
		if(previews == null) {
			previews = new ArrayList<Integer>();
			previews.add(R.drawable.themepreview);
			pageCount = 1;
		}
		int index = 0;
		
		// Builds 32 pages that cycle through the previews: with 3 previews, page 7 shows preview 7
		// % 3 = 1.
		itemCount = maxPreviews * 8;
		for (int i = 0; i < itemCount; i++) {
			View item = inflater.inflate(R.layout.viewitem, null);
			ImageView preview = (ImageView) item.findViewById(R.id.preview);
			int resId = previews.get(index);
			preview.setBackgroundResource(resId);
			preview.setOnClickListener(new DownloadClickListener(this));
			views.add(item);
			index = index + 1;
			if (index >= previews.size()) 
				index = 0;
		}
		
		pageAdapter = new ViewPagerAdapter(views);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(this);
		// Replaces the pager's private mScroller field with a FixedSpeedScroller by reflection; if
		// the field is missing or inaccessible, the trace is printed and the default scroller
		// stays.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);

			FixedSpeedScroller mScroller = new FixedSpeedScroller(
					viewPager.getContext(), new AccelerateInterpolator());
			field.set(viewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	private void setupViews() {
		// Assumes the theme_Bg background is a BitmapDrawable and tiles it in both directions.
		BitmapDrawable drawable = (BitmapDrawable)((RelativeLayout)this.findViewById(
				R.id.theme_Bg)).getBackground();
		drawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		
		LinearLayout viewLayout = (LinearLayout) this
		.findViewById(R.id.llayout);
		// Runs after loadThemePages because pageCount sizes the array; dot 0 starts disabled to
		// mark the current page.
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			
			dots[i] = createDot();
			dots[i].setEnabled(true);
			dots[i].setTag(i);
			viewLayout.addView(dots[i]);
		}
		currentDot = 0;
		dots[currentDot].setEnabled(false);
		
		downloadButton = (Button) this
		.findViewById(R.id.download);
		if(themeStatus != null && themeStatus.isReady()) {
			String language = Locale.getDefault().getLanguage();
		    if(language.equals("zh")) { //chinese	    	
		    	downloadButton.setText("安装GO桌面");
		    } else {
		    	downloadButton.setText("Install GO Launcher");
		    } 
		    
		}
		downloadButton.setOnClickListener(new DownloadToastClickListener(this));
	}
	

	private void goToPage(int position) {
		if(position >=0 && position < itemCount)
			viewPager.setCurrentItem(position);
	}
	
	/**
	 * With a ready status, it installs the APK at ThemeLoader's path if the file exists, otherwise
	 * starts the download service, and then finishes. Without one, a matching SIM or locale starts
	 * the download service; everyone else gets a market search limited to the store package,
	 * falling back to the download service if no activity handles it.
	 */
	final void downloadOrInstall() {
		if(themeStatus != null && themeStatus.isReady()) {
			String path = ThemeLoader.getApkPath();
			File file = new File(path);
			if (file != null && file.exists()) {
				installApk(getApplicationContext(), path);
			} else {
				openDownloadUrl("http://cache.3g.cn/gosoft/go_launcher/qudao/go_launcher_ex_555.apk");
			}	
			finish();
		} else if(isChinaSim(this)) {//user from China or have used a China SIM
			openDownloadUrl("http://cache.3g.cn/gosoft/go_launcher/qudao/go_launcher_ex_555.apk");
		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://search?q=sampledev&c=apps"));
			intent.setPackage("com.android.vending");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
				finish();
			} catch(ActivityNotFoundException e) {
				openDownloadUrl("http://cache.3g.cn/gosoft/go_launcher/qudao/go_launcher_ex_555.apk");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callers already pass a position reduced modulo pageCount. For example, with 3 dots, pager
	 * page 7 arrives as 1: the old dot is re-enabled and dot 1 is disabled.
	 */
	private void updateDot(int pos) {
		
		if (pos < 0 || pos > itemCount - 1 || currentDot == pos) {
			return;
		}

		dots[currentDot].setEnabled(true);
		dots[pos % pageCount].setEnabled(false);
		currentDot = pos % pageCount;

	}
	
	/**
	 * Screens 480 px tall or less get the mini layouts; country CN, or one ending in TW, gets the
	 * non-English variant.
	 */
	private int getLayoutId() {
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int id = R.layout.main;
		int height = dm.heightPixels;
		String locale = this.getResources().getConfiguration().locale.getCountry();
		if(height <= 480) {
			id = locale.equals("CN") || locale.endsWith("TW") ? R.layout.main_mini : R.layout.main_mini_english;
		} else {
			id = locale.equals("CN") || locale.endsWith("TW") ? R.layout.main : R.layout.main_english;
		}

		return id;
	}
	
	private ImageView createDot() {
		ImageView imageView = new ImageView(this.getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		imageView.setClickable(true);	
		int padding = DensityUtil.dipToPx(5, this);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setImageResource(R.drawable.guide_round);
		imageView.setLayoutParams(params);
		return imageView;
	}
	
	public void showNextPage() {
		if(currentPage < 0 || currentPage > itemCount)
			return;
		goToPage(currentPage);
		updateDot(currentPage%pageCount);
		++currentPage;
		if(currentPage == itemCount || currentPage == 0)
		{
			cycleDone = true;
		}
	}
	
	/**
	 * Called for each polling message: the next page until the cycle is done, then the polling
	 * stops.
	 */
	void refresh() {
		if(cycleDone) {
			pollingStopped = true;
		} else {
			showNextPage();
		}
	}
	
	@Override
	public void onPageSelected(int pos) {		
		updateDot(pos % pageCount);
	}
	
	@Override
	public void onPageScrolled(int pos, float offset, int offsetsignal) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		themeStatus = ThemeLoader.getStatus(this);
		// An intent extra "gotodownload" equal to 2 runs downloadOrInstall, calls
		// ThemePrefs.setApplyCurrentTheme and finishes.
		int value = getIntent().getIntExtra("gotodownload", -1);
		if(value == 2) {
			downloadOrInstall();
			ThemePrefs.setApplyCurrentTheme(this);
			finish();
		}
		ContextStringHolder contextString = new ContextStringHolder(this, this.getPackageName());
		// The content view must be set before loadThemePages and setupViews look up the pager, the
		// dot layout and the button.
		setContentView(getLayoutId());
		
        loadThemePages();
		setupViews();
		// The polling thread starts last, after the pager and dots that refresh uses already
		// exist.
		new Thread(new DownloadPollingRunnable(this)).start();
	}
	@Override
	protected void onResume() {
		super.onResume();			
	}	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A user drag marks the auto cycle done, and returning false lets the pager still handle
		// the touch.
		if(MotionEvent.ACTION_MOVE == event.getAction()) {
			cycleDone = true;
		}
		return false;
	}
	
	
}

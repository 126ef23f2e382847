/*
 * Hosts the Unity game as its activity and connects it to native services: interstitial and
 * feature-view ads from the Platform library, rewarded video, in-app billing through
 * PurchaseHelper, Flurry analytics, sharing, toasts, notifications and server time. onCreate must
 * run first, because it creates prefs, purchaseHelper, fakeLoading, the video ad manager and the
 * server-time source that the later public methods read. Most public methods that touch UI or
 * billing do not act directly; they post a code to MyHandler, which then runs the work on the main
 * thread. The cached adsFree flag, loaded from and saved to preferences, gates every ad-showing
 * entry point. When the small fullscreen ad closes, the game's "Platform" object is told through
 * UnityPlayer.UnitySendMessage.
 */
package com.oblaria.prisonstorm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Set only on API 9 and above, in onCreate; it is the UnityAdsMgr that is also registered as
	 * the UnityAds listener.
	 */
	VideoAds m_oVideoAds;
	
	/**
	 * Public billing message code, kept far above the private 0–10 codes so it cannot clash with
	 * them in MyHandler's switch.
	 */
	public static final int MSG_CALL_BILLING = 100001;
	
	/**
	 * Cached copy of the "adsFree" preference; true means no ads, and each show and ready-check
	 * below tests it first.
	 */
	private boolean adsFree;
	
	private SharedPreferences prefs;
	
	/**
	 * Wall-clock deadline in milliseconds, set 5000 ms after layout in onCreate and read by
	 * internalGetTimeLeft.
	 */
	private long endLoadingTime;

	private RelativeLayout fakeLoading;

	private PurchaseHelper purchaseHelper;
	
	/**
	 * Private message codes for MyHandler; each public entry point below posts one of them instead
	 * of acting directly.
	 */
	private final int HANDLER_RATING = 0;
	private final int HANDLER_FEATURE_VIEW_SHOW = 1;
	private final int HANDLER_FEATURE_VIEW_HIDE = 2;
	private final int HANDLER_FAKE_LOADING_HIDE = 3;
	private final int HANDLER_MOREGAMES = 4;
	private final int HANDLER_FULL_SCREEN_SMALL_SHOW = 5;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = 6;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE = 7;
	private final int HANDLER_BILLING_CREATE = 8;
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	/**
	 * Created while the activity is constructed, so the Handler binds to that thread's Looper, the
	 * main thread, and every posted message runs there.
	 */
	private MyHandler myHandler = new MyHandler();
	// The raw numbers sent to the platform handler are its message codes
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			try{
				// A single try covers the whole switch, so any failure, such as a
				// ClassCastException from a non-String obj, is printed and dropped and the looper
				// keeps running.
				switch (msg.what) {
				case HANDLER_FULL_SCREEN_SMALL_SHOW:
					// Each platform case forwards only when Platform has an activity, so a request
					// made before Platform.onCreate or after it is torn down is dropped.
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendEmptyMessage(9);
					}
					break;
				case HANDLER_FEATURE_VIEW_SHOW:
					LogUtils.out("show feature view!");
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendMessage(Message.obtain(Platform.getHandler(MainActivity.this), 
								5, 
								14, 12, Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
					}
					break;
				case HANDLER_FEATURE_VIEW_HIDE:
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendEmptyMessage(6);
					}
					break;
				case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
					LogUtils.out("show full screen small exit!");
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendMessage(Platform.getHandler(MainActivity.this).obtainMessage(17, true));
					}
					break;
				case HANDLER_FULL_SCREEN_SMALL_HIDE:
					LogUtils.out("hide full screen small");
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendEmptyMessage(16);
					}
					break;
				case HANDLER_MOREGAMES:
					if(Platform.getActivity() != null){
						Platform.getHandler(MainActivity.this).sendEmptyMessage(2);
					}
					break;
				case HANDLER_FAKE_LOADING_HIDE:
					// Hides the overlay from R.layout.main that was placed over the game view in
					// onCreate.
					fakeLoading.setVisibility(View.GONE);
					break;
				case HANDLER_RATING:
					Intent rateIntent = new Intent(Intent.ACTION_VIEW);
					// Builds a store URI from the running package name; if no installed app can
					// open it, startActivity throws and the toast is shown instead.
					String url = "market://details?id=" + getPackageName();
					rateIntent.setData(Uri.parse(url));
					try {
						startActivity(rateIntent);
					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
					}
					break;
					
				case HANDLER_BILLING_CREATE:
					LogUtils.out("handler billing create");
					// Runs after internalCreateBilling has stored the SKU array, so the helper
					// finds coinSkus already filled.
					purchaseHelper.createBilling();
					break;
					
				case HANDLER_SHOW_TOAST_LONG:
					// A null obj produces no toast, so showToastLong(null) is silently ignored.
					if(msg.obj != null){
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_SHOW_TOAST_SHORT:
					if(msg.obj != null){
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;
					
				case MSG_CALL_BILLING:
					// The SKU name arrives as obj from internalBilling.
					purchaseHelper.callBilling((String)msg.obj);
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Falls back to FROYO if reading SDK_INT fails; getAPILevel returns this value.
	 */
	private int apiLevel = Build.VERSION_CODES.FROYO;
	/**
	 * Stays 0 when the memory query fails.
	 */
	private long phoneMemory = 0;
    @SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {

    	try{
    		// Memory and API level are read before super.onCreate, so they are available even if
    		// later setup throws.
    		phoneMemory = _GetPhoneMemory(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            apiLevel =  Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        
        // Runs right after super.onCreate so the decor view exists and the listener is attached
        // before any content is added.
        initImmersiveMode();

        try{
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        
		Var.CheckIds(this);

		// The "adsFree" preference file holds both the ads flag and the notification flag, and
		// setAdsFree writes back to it.
		prefs = getSharedPreferences("adsFree", Context.MODE_PRIVATE);
        adsFree = prefs.getBoolean("adsFree", false);
        // Defaults to on when the key has never been written.
        isNotificationOn = prefs.getBoolean("notification", true);
        
        
        Platform.setFull_Admob_ID("ca-app-pub-0000000000000000/0000000000");
		Platform.onCreate(this, true, true);
		
		// With server time on, serverTime is set only when the callback arrives; with it off, it
		// takes device time at once, in seconds.
		if(Var.isUsingServerTime){
			Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
				
				@Override
				public void onServerTimeRecived(long servertime) {
					// Stores server seconds shifted by the local zone offset, so later day
					// arithmetic uses local days.
					DGlobalPrefences.serverTime = servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
					// Logs whole days and seconds into the day; for example serverTime 90000 logs
					// day 1 and 3600 seconds.
					LogUtils.out("--servertime: " + DGlobalPrefences.serverTime / 3600 / 24 + "  " + (DGlobalPrefences.serverTime % (3600 * 24)));
				}
			});
		}
		else{
			DGlobalPrefences.serverTime = System.currentTimeMillis() / 1000;
		}
		
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			
			@Override
			public void onFullSCreenClosed() {
				LogUtils.out("doodle platform full screen closed!");
				// Tells the game the small fullscreen ad is gone, the same message the Back key
				// path sends.
				UnityPlayer.UnitySendMessage("Platform", "HideFullScreenSmallFromAndroid", "");
			}
		});
		
		
		View mainView = this.getLayoutInflater().inflate(
                R.layout.main, null);
        // addContentView lays the inflated layout over the existing game view rather than
        // replacing it, which lets fake_loading cover the game until it is hidden.
        addContentView(mainView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        fakeLoading = findViewById(R.id.fake_loading);
        
        // Marks 5 seconds from now as the end of the loading wait; see internalGetTimeLeft.
        endLoadingTime = System.currentTimeMillis() + 5000;
  
		purchaseHelper = new PurchaseHelper(this);
        
        
		// The video ad manager is built only on API 9 and above; below that m_oVideoAds stays
		// null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	        UnityAdsMgr oUnityAds = new UnityAdsMgr(this);
	        m_oVideoAds = oUnityAds;
	        // The same object serves as the VideoAds used by playRewarded and as the listener for
	        // UnityAds events.
	        UnityAds.setListener(oUnityAds);
			}
	}
    
    public boolean isAdReadyToDisplay() {
    	return m_oVideoAds.isAdReadyToDisplay();
    }
    
    public int GetSDKVersion() {
    	return Build.VERSION.SDK_INT;
    }
    
    ///////////////////////////////
 		// ADS
 		///////////////////////////////
 
 		/**
 		 * Play rewarded ad if available
 		 */
 		public void playRewarded() {
 			// When no ad is ready the call does nothing and gives no signal back.
 			if (m_oVideoAds.isAdReadyToDisplay()) {
 				m_oVideoAds.playRewarded();
 			}
 		}
    
    @SuppressLint("NewApi")
	private void initImmersiveMode() {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		View decorView = getWindow().getDecorView();
    		// Reapplies the immersive flags whenever the system clears the fullscreen bit, such as
    		// when the user swipes the bars into view.
    		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
    			@Override
    			public void onSystemUiVisibilityChange(int visibility) {
    				// Re-enter immersive mode once the fullscreen flag is cleared
    				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
    					enterImmersiveMode();
    				} 
    			}
    		});

    		// Applies the flags once right away, because the listener only reacts to later
    		// changes.
    		enterImmersiveMode();
    	}
    }
    
    
    @SuppressLint("NewApi")
	private void enterImmersiveMode() {
    	// Immersive mode is only available on API 19+
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
    		// Sticky immersive hides the status and navigation bars; a swipe shows them only for a
    		// moment, and layout stays full-screen and stable throughout.
    		getWindow().
    		getDecorView().
    		setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 
    				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
    				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
    				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
    				View.SYSTEM_UI_FLAG_FULLSCREEN | 
    				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	}
    }
 	@Override
 	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (!purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
			// Only results the purchase helper did not claim reach the default handling.
			super.onActivityResult(requestCode, resultCode, data);
		} 
	}
    
    @Override
	protected void onStart() {
		super.onStart();
		Platform.onStart();
		// Opens the Flurry session that onStop ends, so the two bracket each visible period.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		Platform.onDestroy();
		
		
		// Released last, after Platform has been torn down.
		purchaseHelper.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is taken over only while the small fullscreen ad is showing: it hides the ad, tells
		// the game, and returns true so the activity does not handle Back itself.
		if(keyCode == KeyEvent.KEYCODE_BACK && internalIsFullScreenSmallShowing()){
			internalHideFullScreenSmall();
			UnityPlayer.UnitySendMessage("Platform", "HideFullScreenSmallFromAndroid", "");
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus, for example after a dialog or another app, restores immersive mode,
            // because the system may have cleared the flags.
            enterImmersiveMode();
        }
    }
	
	public void internalCreateBilling(String skusStr){
		// Splits on '#', so "a#b#c" gives three SKUs; an empty string gives one empty entry and
		// null throws before anything is posted.
		purchaseHelper.coinSkus = skusStr.split("#");
		Log.w("tag", "internalCreateBillingCalled, parameter=" + skusStr);
		for(int i = 0; i < purchaseHelper.coinSkus.length; i++){
			Log.w("tag", "coin sku item:" + purchaseHelper.coinSkus[i]);
		}
		// The array is assigned before this message is posted, so the handler's createBilling
		// already sees it.
		myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}
 	
 	public void internalBilling(String name){
 		// Passes the SKU name as obj; MSG_CALL_BILLING routes it to purchaseHelper.callBilling on
 		// the main thread.
 		myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, name));
 	}
	
	public void internalShowFeatureView(){
		Log.i("tag", " adsFree=" + adsFree);
		// When ads are off the request is dropped without a message being posted.
		if(!adsFree)
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
	}
	
	public void internalHideFeatureView(){
		myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_HIDE);
	}
	
	public boolean internalIsFulScreenSmallReady(){
		Log.i("tag", " adsFree=" + adsFree);
		// Ads-free users always get false, whatever the Platform library reports.
		if(adsFree)
		return false;
		else
		return Platform.isFullScreenSmallIsReady();
	}
	
	public boolean internalIsFullScreenSmallShowing(){
		// Not gated by adsFree, so onKeyDown still detects an ad already on screen.
		return Platform.isFullScreenSmallShowing();
	}
	
	public void internalShowFullScreenExitSmall(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree)
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
	}
	
	public void internalShowFullScreenSmall(){
		Log.i("tag", " adsFree=" + adsFree);
		if(!adsFree)
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
	}
	
	public void internalHideFullScreenSmall(){
		// Hiding is never gated by adsFree, so an ad shown earlier can still be closed.
		myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
	}
	
	public boolean internalIsAdsFree(){
		return adsFree;
	}
	
	public long internalGetTimeLeft(){
		// Returns -1 once the ad is ready; otherwise milliseconds left until endLoadingTime, for
		// example 3000 at 2 s after onCreate, and a negative number after the 5 s mark.
		if(Platform.isFullScreenSmallIsReady()){
			return -1;
		}else{
			return endLoadingTime - System.currentTimeMillis();
		}
	}
	
	public void internalHideFakeLoading(){
		Log.i("tag", "internalHideFakeLoading");
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}
	
	public long internalGetServerTime(){
		// serverTime is in seconds, hence the multiplication by 1000 for Date.
		Log.i("tag", " get server time:" + new Date(DGlobalPrefences.serverTime * 1000));
		return DGlobalPrefences.serverTime;
	}
	
	public void internalMoreGames(){
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}
	
	public void internalRating() {
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}
	public void flurryLogEvent(String event) {
		FlurryAgent.logEvent(event);
	}
	public void flurryLogEventMap(String event, String key, String value) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(key, value);
		FlurryAgent.logEvent(event, articleParams);
	}
	public int internalGetBonusCount(){
		// Uses serverTime in seconds; with server time enabled it keeps its prior value until the
		// server callback runs.
		return DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
	}
	public int internalGetBonusAlreadyGet(){
		return DGlobalPrefences.GetBonusAlreadyGet();
	}
	public void internalSetBonusCount(){
		// Records the current serverTime as the bonus day, which internalGetBonusCount then
		// measures against.
		DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
	}
	
	public String getModel() {
        return Build.MODEL;
    }
	
	public void shareImage(final String path, final String text, final int score) {
        // Builds the intent and starts the chooser on the UI thread, whatever thread called
        // shareImage.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_SEND);
                boolean fallback = true;
                // The image is used only when path names an existing regular file; null, "", a
                // missing path or a directory all fall back to text.
                if (path != null && !path.equals("")) {
                    File shareFile = new File(path);
                    if (shareFile.exists() && shareFile.isFile()) {
                        fallback = false;
                        i.setType("image/png");

                        Uri fileUri = Uri.fromFile(shareFile);
                        i.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                }
                if (fallback) {
                    i.setType("text/plain");
                    // The text fallback appends a promotional line with the score and a store link
                    // built from the package name to the caller's text.
                    i.putExtra(Intent.EXTRA_TEXT, text + "\"" + getString(R.string.app_name)
                    		+ "\" This game is so AWESOME！My best score is "+score+",come and beat me now！Download from Google Play! https://play.google.com/store/apps/details?id="
                            + MainActivity.this.getPackageName() + "&referrer=utm_source%3Dshare");
                }
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Starts the chooser as a new task, as the flag requests.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(Intent.createChooser(i, "Share image using"));
            }
        });
    }
	public void showToastLong(String str) {
		try {
			// Only queues the string; the toast is shown later on the main thread by MyHandler.
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showToastShort(String str) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, str));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public int getAPILevel() {
		return apiLevel;
	}
	
	public long getPhoneMemory() {
		return phoneMemory;
	}
	
	private boolean isNotificationOn = true;
	
    public void setNotificationAlarm() {
        Log.i("prison break", "setNotification");
        // Uses UnityPlayer.currentActivity as the context rather than this.
        NotificationUtil.add(UnityPlayer.currentActivity);
    }

    public void cancelNotification() {
        Log.i("prison break", "cancelNotification");
        NotificationUtil.cancelAll(UnityPlayer.currentActivity);
    }
	
	public long _GetPhoneMemory(Context context) {
		long memorySize=0;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
			
			// 获取完整内存信息 
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo(); 
			am.getMemoryInfo(memoryInfo); 
			
			// 可用内存 
			memorySize = memoryInfo.availMem >> 20;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return memorySize;
	}
 
	public boolean CheckNetworkAccess() {
		// Stays false when no active network exists or the lookup throws.
		boolean state = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				state = info.isConnected();
				Log.i("prison break", "check networkaccess state " + state);
			} else {
				Log.i("prison break", "check networkaccess2 false");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("prison break", "check networkaccess false");
		}
		return state;
	}
	
	public void setAdsFree(boolean isFree){//true  no ads
		// Writes only when the value changes, so repeating the current value costs no disk write;
		// commit saves synchronously.
		if(adsFree != isFree){
			adsFree = isFree;
			try {
				prefs.edit().putBoolean("adsFree", isFree).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
	//flurry
	public void flurryEvent_onSuccessBuyDollar(int index) {
		// Every Flurry helper below sends one named event with a single key/value entry; here
		// index 3 logs "Charge" with SuccessBuy = "dollar3".
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("SuccessBuy", "dollar" + index);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onSuccessBuyGem(int index) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("SuccessBuy", "Gem" + index);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	/**
	 * Same "Charge" event as the success helpers, told apart only by the GoBuy key.
	 */
	public void flurryEvent_onGoBuyDollar(int index) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("GoBuy", "dollar" + index);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onGoBuyGem(int index) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("GoBuy", "Gem" + index);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onOpenDollarUI() {
		Map<String, String> articleParams = new HashMap<String, String>();
		// The shop-page helpers differ only in the OpenShopUI value.
		articleParams.put("OpenShopUI", "TopDollarPage");
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onOpenGemUI() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("OpenShopUI", "TopGemPage");
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onPopDollarPage() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("OpenShopUI", "PopDollarPage");
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_onPopGemPage() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("OpenShopUI", "PopGemPage");
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_FirstCallBilling(int curCouldTapMaxLevelId){
		Map<String, String> articleParams = new HashMap<String, String>();
		// The level id is appended straight to the label, for example 7 gives
		// "callBilling_canTapMaxLevelId7".
		articleParams.put("FirstBilling", "callBilling_canTapMaxLevelId" + curCouldTapMaxLevelId);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_FirstCompleteBilling(int curCouldTapMaxLevelId){
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstBilling", "CompleteBilling_canTapMaxLevelId" + curCouldTapMaxLevelId);
		FlurryAgent.logEvent("Charge", articleParams);
	}
	
	public void flurryEvent_TotalEnterTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// Level events share the "StoryLevel" name; the key marks total versus first and enter,
		// success or fail, and the value is "level " plus the id.
		articleParams.put("TotalEnterTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	public void flurryEvent_TotalSuccessTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("TotalSuccessTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	public void flurryEvent_TotalFailTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("TotalFailTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	

	public void flurryEvent_FirstEnterTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstEnterTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	public void flurryEvent_FirstSuccessTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstSuccessTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	public void flurryEvent_FirstFailTimes(int levelId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstFailTimes", "level " + levelId);
		FlurryAgent.logEvent("StoryLevel", articleParams);
	}
	
	
	
	public void flurryEvent_FirstEnterSurviveMode() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("SurviveEnter", "FirstEnter");
		FlurryAgent.logEvent("SurviveMode", articleParams);
	}
	public void flurryEvent_TotalEnterSurviveMode() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("SurviveEnter", "TotalEnter");
		FlurryAgent.logEvent("SurviveMode", articleParams);
	}
	public void flurryEvent_FreeSlotTimesSurviveMode(int times) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// The count is sent as a plain string, for example 3 becomes "3".
		articleParams.put("FreeSlot", times+"");
		FlurryAgent.logEvent("SurviveMode", articleParams);
	}

	
	
	public void flurryEvent_FirstAchievementClaim() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstReceive", "FirstReceive");
		FlurryAgent.logEvent("Achievement", articleParams);
	}
	public void flurryEvent_AchievementClaim(int achievementId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// The achievement id is appended to the "achievement " prefix, for example 5 gives
		// "achievement 5".
		articleParams.put("TaskDone", "achievement " + achievementId);
		FlurryAgent.logEvent("Achievement", articleParams);
	}
	
	
	public void flurryEvent_Guide(String stepId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// The step id is prefixed with "guide_", so "intro" becomes "guide_intro".
		articleParams.put("GuideDone", "guide_"+stepId);
		FlurryAgent.logEvent("Guide", articleParams);
	}
	
	public void flurryEvent_BuyItem(int itemId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("BuyTimes", "item"+itemId);
		FlurryAgent.logEvent("Item", articleParams);
	}
	
	public void flurryEvent_UpgradeEquip(int equipId, int starCount) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// Both numbers go into one value, for example equipId 4 and starCount 2 give "equip4
		// star2".
		articleParams.put("EquipLevel", "equip"+equipId+" star"+starCount);
		FlurryAgent.logEvent("Upgrade", articleParams);
	}
	
	public void flurryEvent_FirstUpgradeEquip() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstUpgrade", "FirstUpgrade");
		FlurryAgent.logEvent("Upgrade", articleParams);
	}
	
	public void flurryEvent_DollarSlotted(int slotId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// DollarSlot carries either a slot label or the literal "pay" or "free" from the next two
		// helpers.
		articleParams.put("DollarSlot", "slot"+slotId);
		FlurryAgent.logEvent("Slot", articleParams);
	}
	
	public void flurryEvent_DollarPaySlot() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("DollarSlot", "pay");
		FlurryAgent.logEvent("Slot", articleParams);
	}
	
	public void flurryEvent_DollarFreeSlot() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("DollarSlot", "free");
		FlurryAgent.logEvent("Slot", articleParams);
	}

	public void flurryEvent_FirstSlot() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstSlot", "FirstSlot");
		FlurryAgent.logEvent("Slot", articleParams);
	}
	
	public void flurryEvent_GemSlotted(int slotId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// GemSlot uses the same layout as DollarSlot.
		articleParams.put("GemSlot", "slot"+slotId);
		FlurryAgent.logEvent("Slot", articleParams);
	}
	
	public void flurryEvent_GemPaySlot() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("GemSlot", "pay");
		FlurryAgent.logEvent("Slot", articleParams);
	}
	
	// minigame
	public void flurryEvent_MiniGameSuccessTimes(int smallGameId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// The outcome is a suffix, so id 2 logs "2_win" and the failure helper logs "2_lose".
		articleParams.put("game", smallGameId+"_win");
		FlurryAgent.logEvent("MiniGame", articleParams);
	}
	public void flurryEvent_MiniGameFailedTimes(int smallGameId) {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("game", smallGameId+"_lose");
		FlurryAgent.logEvent("MiniGame", articleParams);
	}
	
	// skill
	public void flurryEvent_FirstSkillUpgrade() {
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("FirstUpgrade", "FirstUpgrade");
		FlurryAgent.logEvent("Skill", articleParams);
	}
	public void flurryEvent_SkillUpgrade(int skillId, int level) {
		Map<String, String> articleParams = new HashMap<String, String>();
		// skillId 3 at level 5 gives "skill3 level5" under the "Skill" event.
		articleParams.put("SkillLevel", "skill"+skillId+" level"+level);
		FlurryAgent.logEvent("Skill", articleParams);
	}
}

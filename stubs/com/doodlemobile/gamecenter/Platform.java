// Stand-in for the ad and cross-promotion platform and its game server (not rebuilt): logs each message, shows a placeholder small full-screen ad, answers server time from this machine's clock.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static final String TAG = "Platform";

	private static String fullAdmobId;
	private static Activity activity;
	private static Handler handler;
	private static boolean fullScreenSmallReady;
	private static View fullScreenSmall;
	private static Resources.FullScreenCloseListener closeListener;

	public static void setFull_Admob_ID(String id) {
		fullAdmobId = id;
	}

	/** The two flags are taken and ignored by this stand-in. */
	public static void onCreate(Activity created, boolean featureView, boolean fullScreen) {
		activity = created;
		fullScreenSmallReady = false;
		fullScreenSmall = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Log.i(TAG, "more games");
					break;
				case 5:
					Log.i(TAG, "show feature view " + msg.arg1 + "," + msg.arg2 + " at " + msg.obj);
					break;
				case 6:
					Log.i(TAG, "hide feature view");
					break;
				case 9:
				case 17:
					Log.i(TAG, "show full screen small" + (msg.what == 17 ? " on exit" : "") + ", ready " + fullScreenSmallReady);
					showFullScreenSmall();
					break;
				case 16:
					Log.i(TAG, "hide full screen small");
					hideFullScreenSmall();
					break;
				}
			}
		};
		Log.i(TAG, "onCreate, loading full screen small " + fullAdmobId);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fullScreenSmallReady = true;
			}
		}, 3000);
	}

	private static void showFullScreenSmall() {
		if (!fullScreenSmallReady || fullScreenSmall != null) {
			return;
		}
		FrameLayout ad = new FrameLayout(activity);
		ad.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideFullScreenSmall();
				if (closeListener != null) {
					closeListener.onFullSCreenClosed();
				}
			}
		});
		ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fullScreenSmall = ad;
	}

	private static void hideFullScreenSmall() {
		if (fullScreenSmall != null) {
			((ViewGroup) fullScreenSmall.getParent()).removeView(fullScreenSmall);
			fullScreenSmall = null;
		}
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Activity caller) {
		return handler;
	}

	public static boolean isFullScreenSmallIsReady() {
		return fullScreenSmallReady;
	}

	public static boolean isFullScreenSmallShowing() {
		return fullScreenSmall != null;
	}

	public static void setGetServerTimeListener(final Resources.GetServerTimeListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onServerTimeRecived(System.currentTimeMillis() / 1000);
			}
		});
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		closeListener = listener;
	}

	public static void onStart() {
		Log.i(TAG, "onStart");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onStop() {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.i(TAG, "onDestroy");
		activity = null;
	}
}

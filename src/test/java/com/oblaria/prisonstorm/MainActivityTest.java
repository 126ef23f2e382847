/*
 * Robolectric tests that start MainActivity and check what it does through Android shadows: views,
 * window flags, alarms, notifications, toasts, started intents and, most of all, log lines under
 * the tags FlurryAgent, Platform and Unity. start runs the full setup lifecycle, run advances the
 * main looper's clock so that posted messages and delays fire, and logged gathers messages by tag.
 * Many checks call run(0) after an action, because Platform logs only when its main-looper handler
 * processes the message.
 */
package com.oblaria.prisonstorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup drives create, start, postCreate, resume and visible, so the activity's start-up calls
	 * have all run.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets the main looper's clock run, as the game waits between calls. */
	static void run(long ms) {
		// idleFor moves the paused looper's clock forward and runs every task due by then; run(0)
		// only flushes what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** What was logged under the tag: the game's messages under "Unity", the platform's under "Platform". */
	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<>();
		// Only the message text is kept, in logging order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startShowsFakeLoadingKeepsScreenOnAndPairsTheFlurrySession() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fake_loading).getVisibility());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(List.of("onStartSession YOUR_FLURRY_API_KEY"), logged("FlurryAgent"));
		controller.pause().stop().destroy();
		// Exactly one session start after setup and exactly one end after destroy, so the session
		// is paired.
		assertEquals(List.of("onStartSession YOUR_FLURRY_API_KEY", "onEndSession"), logged("FlurryAgent"));
		// Entry 0 of the Platform log is its onCreate line, so entries 1 to 5 must be the
		// lifecycle calls forwarded in order.
		assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onDestroy"),
				logged("Platform").subList(1, 6));
	}

	@Test
	public void fakeLoadingCountsDownUntilTheAdIsReadyAndHides() {
		MainActivity activity = start();
		long left = activity.internalGetTimeLeft();
		// Before the ad is ready, the time left lies in (0, 5000] ms. After Platform's 3000 ms
		// ready timer has fired it reads -1.
		assertTrue(left > 0 && left <= 5000);
		run(3000);
		assertEquals(-1, activity.internalGetTimeLeft());
		activity.internalHideFakeLoading();
		run(0);
		assertEquals(View.GONE, activity.findViewById(R.id.fake_loading).getVisibility());
	}

	@Test
	public void adsFreeIsKeptAndSuppressesFeatureViewAndSmallAds() {
		// The first activity stores the flag and a fresh second start reads it back, so the flag
		// must outlive one instance.
		start().setAdsFree(true);
		MainActivity activity = start();
		assertTrue(activity.internalIsAdsFree());
		run(3000);
		// Even after the 3000 ms timer, no small ad counts as ready, and no show request reaches
		// Platform, whose show lines all begin with show.
		assertFalse(activity.internalIsFulScreenSmallReady());
		activity.internalShowFeatureView();
		activity.internalShowFullScreenSmall();
		activity.internalShowFullScreenExitSmall();
		run(0);
		assertFalse(activity.internalIsFullScreenSmallShowing());
		assertTrue(logged("Platform").stream().noneMatch(m -> m.startsWith("show")));
	}

	@Test
	public void featureViewShowsAtItsPlaceAndHides() {
		MainActivity activity = start();
		activity.internalShowFeatureView();
		activity.internalHideFeatureView();
		run(0);
		// Platform logs arg1, arg2 and obj of message 5, so the feature view is expected with
		// arguments 14 and 12 and the place constant in obj.
		assertTrue(logged("Platform").contains("show feature view 14,12 at " + Var.FEATURE_VIEW_RECT_BOTTOM_CENTER));
		assertTrue(logged("Platform").contains("hide feature view"));
	}

	@Test
	public void smallFullScreenAdShowsOnlyWhenReadyAndItsCloseButtonTellsTheGame() {
		MainActivity activity = start();
		// Before 3000 ms Platform has not marked the ad ready, so it drops the show request.
		activity.internalShowFullScreenSmall();
		run(0);
		assertFalse(activity.internalIsFullScreenSmallShowing());
		run(3000);
		assertTrue(activity.internalIsFulScreenSmallReady());
		activity.internalShowFullScreenExitSmall();
		run(0);
		assertTrue(activity.internalIsFullScreenSmallShowing());
		View content = activity.findViewById(android.R.id.content);
		// The ad frame is the second child of the content view, added after the layout by
		// addContentView, and the Close button is its only child.
		Button close = (Button) ((ViewGroup) ((ViewGroup) content).getChildAt(1)).getChildAt(0);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertFalse(activity.internalIsFullScreenSmallShowing());
		// Close removes the ad and calls the registered close listener, which must give exactly
		// one HideFullScreenSmallFromAndroid message to the game.
		assertEquals(List.of("Platform.HideFullScreenSmallFromAndroid()"), logged("Unity"));
	}

	@Test
	public void backKeyClosesAShowingAdElseGoesToNormalHandling() {
		MainActivity activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// With no ad showing, the key goes to Activity's normal handling, which starts tracking a
		// back press, and the game hears nothing.
		assertTrue((back.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0);
		assertTrue(logged("Unity").isEmpty());
		run(3000);
		activity.internalShowFullScreenSmall();
		run(0);
		back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With the ad showing, the key is consumed without tracking, the ad is hidden and the game
		// is told once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		run(0);
		assertEquals(0, back.getFlags() & KeyEvent.FLAG_START_TRACKING);
		assertFalse(activity.internalIsFullScreenSmallShowing());
		assertEquals(List.of("Platform.HideFullScreenSmallFromAndroid()"), logged("Unity"));
	}

	@Test
	public void serverTimeIsThisMachinesClockPlusTheTimeZoneOffset() {
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			MainActivity activity = start();
			long offset = activity.internalGetServerTime() - System.currentTimeMillis() / 1000;
			// GMT+08:00 is 28800 s ahead, and Platform answers with this machine's clock in
			// seconds, so the server time must exceed now by 28800, with 1 s of slack for a clock
			// tick.
			assertTrue(Math.abs(offset - 28800) <= 1);
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void dailyBonusCountsDaysInARowAndAGapStartsAgain() {
		MainActivity activity = start();
		// 8,640,500 s is 500 s into day 100. A second claim on the same day leaves the count at 1
		// and the already-got flag at 1.
		DGlobalPrefences.serverTime = 100 * 86400 + 500;
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		activity.internalSetBonusCount();
		assertEquals(1, activity.internalGetBonusCount());
		assertEquals(1, activity.internalGetBonusAlreadyGet());
		// The next day the streak still reads 1 and the flag reads 0 until it is claimed; the
		// claim makes it 2.
		DGlobalPrefences.serverTime += 86400;
		assertEquals(1, activity.internalGetBonusCount());
		assertEquals(0, activity.internalGetBonusAlreadyGet());
		activity.internalSetBonusCount();
		assertEquals(2, activity.internalGetBonusCount());
		// Jumping to day 103 skips a day, so the count reads 0, and a claim restarts it at 1.
		DGlobalPrefences.serverTime += 2 * 86400;
		assertEquals(0, activity.internalGetBonusCount());
		activity.internalSetBonusCount();
		assertEquals(1, activity.internalGetBonusCount());
	}

	@Test
	public void moreGamesGoesToThePlatform() {
		start().internalMoreGames();
		run(0);
		assertTrue(logged("Platform").contains("more games"));
	}

	@Test
	public void rewardedVideoWatchedToTheEndTellsTheGame() {
		MainActivity activity = start();
		// The video is expected to be ready at once, and one play gives exactly one completion
		// message to the game.
		assertTrue(activity.isAdReadyToDisplay());
		activity.playRewarded();
		run(0);
		assertEquals(List.of("Platform.RewardedVideoCompletedFromAndroid()"), logged("Unity"));
	}

	@Test
	public void analyticsEventsCarryTheirNameAndParameter() {
		MainActivity activity = start();
		activity.flurryEvent_onGoBuyGem(2);
		activity.flurryEvent_onPopDollarPage();
		activity.flurryEvent_AchievementClaim(4);
		activity.flurryLogEventMap("Shop", "open", "yes");
		activity.flurryLogEvent("Quit");
		// Each event is logged with its name and a one-entry map, e.g. onGoBuyGem(2) gives Charge
		// {GoBuy=Gem2}; the session start stays first.
		assertEquals(List.of("onStartSession YOUR_FLURRY_API_KEY", "logEvent Charge {GoBuy=Gem2}", "logEvent Charge {OpenShopUI=PopDollarPage}",
				"logEvent Achievement {TaskDone=achievement 4}", "logEvent Shop {open=yes}", "logEvent Quit"),
				logged("FlurryAgent"));
	}

	@Test
	public void notificationAlarmPostsTheReminderAndIsCancelled() throws Exception {
		MainActivity activity = start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		activity.setNotificationAlarm();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The trigger should be one day after now; 60 s of slack covers the time between
		// scheduling and this check.
		assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - AlarmManager.INTERVAL_DAY) < 60000);
		// Sending the alarm's PendingIntent broadcasts to NotificationUtil, whose onReceive posts
		// the notification titled with the app name.
		alarm.operation.send();
		run(0);
		Notification posted = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Prison Storm", shadowOf(posted).getContentTitle());
		activity.cancelNotification();
		// cancelNotification must remove both the alarm and every posted notification.
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void ratingOpensTheStoreOrToastsWhenNoneCan() {
		MainActivity activity = start();
		activity.internalRating();
		run(0);
		assertEquals("market://details?id=com.oblaria.prisonstorm",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// With checkActivities(true), startActivity throws when no activity matches the intent;
		// the second rating must turn this into the Market Not Work toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.internalRating();
		run(0);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheImageWhenItExistsElseTextWithTheStoreLink() throws Exception {
		MainActivity activity = start();
		File image = File.createTempFile("score", ".png");
		// An existing file is shared inside a chooser as image/png with its file Uri. Once it is
		// deleted, the same call sends plain text holding the score 120 and the store link.
		activity.shareImage(image.getPath(), "Look", 120);
		run(0);
		Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", shared.getType());
		assertEquals(Uri.fromFile(image), shared.getParcelableExtra(Intent.EXTRA_STREAM));
		image.delete();
		activity.shareImage(image.getPath(), "Look", 120);
		run(0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", shared.getType());
		String text = shared.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("120") && text.contains("details?id=com.oblaria.prisonstorm"));
	}

	@Test
	public void toastsShowTheirTextAndNoneForNull() {
		MainActivity activity = start();
		activity.showToastLong("Long");
		run(0);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		activity.showToastShort("Short");
		run(0);
		assertEquals("Short", ShadowToast.getTextOfLatestToast());
		// A null text shows no toast, so the count stays at two.
		activity.showToastShort(null);
		run(0);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void immersiveModeComesBackOnFocusAndWhenTheBarsShow() {
		MainActivity activity = start();
		View decor = activity.getWindow().getDecorView();
		// The flags are cleared by hand first, to show that gaining focus sets immersive sticky
		// again. A visibility change to 0, as when the bars come back, must then restore
		// fullscreen.
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void deviceFacts() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 3 << 30 bytes is 3 GiB, which is 3072 in megabytes.
		memory.availMem = 3L << 30;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		MainActivity activity = start();
		assertEquals(3072, activity.getPhoneMemory());
		assertEquals(Build.MODEL, activity.getModel());
		// Both version getters must report 35, the API level this test runs at.
		assertEquals(35, activity.GetSDKVersion());
		assertEquals(35, activity.getAPILevel());
		assertTrue(activity.CheckNetworkAccess());
		// A null active network must count as no access.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(activity.CheckNetworkAccess());
	}
}

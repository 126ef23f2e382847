/*
 * Keeps a daily reminder: add sets a wake-up alarm one day from now, and its broadcast comes back
 * to this receiver, whose onReceive posts a notification that opens MainActivity. cancelAll
 * removes that alarm and every notification the app has posted. Both add and cancelAll build their
 * PendingIntent through reminder, so the intents match and cancel finds the alarm that add set.
 */
package com.oblaria.prisonstorm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The daily reminder: add sets an alarm a day later, whose broadcast posts a notification that
 * opens the game; cancelAll takes the alarm and the notifications away.
 */
public class NotificationUtil extends BroadcastReceiver {
	private static final String CHANNEL_ID = "reminder";
	private static final int NOTIFICATION_ID = 1;
	/**
	 * With FLAG_UPDATE_CURRENT the same intent and request code give the same PendingIntent, so a
	 * second add replaces the pending alarm rather than adding another. FLAG_IMMUTABLE is required
	 * when targeting API 31 and up.
	 */
	private static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

	public static void add(Activity activity) {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder(activity));
	}

	public static void cancelAll(Activity activity) {
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(reminder(activity));
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	private static PendingIntent reminder(Context context) {
		return PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationUtil.class), FLAGS);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder;
		// Channels exist from API 26 on, and creating an id that already exists does not duplicate
		// it, so each broadcast may call this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), FLAGS);
		manager.notify(NOTIFICATION_ID, builder.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle(title)
				.setContentText(context.getString(R.string.notification_text))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}

/*
 * Handles the reminder broadcast. It posts a notification titled with today's month, day and
 * weekday that reopens MainActivity in a fresh task. Nothing is posted without notification
 * permission. Otherwise the subscription is refreshed through AppUtils first, then the
 * notification is built by one of two paths depending on the SDK level.
 */
package com.dratetia.jalun;


import app.core.NotificationHelper;

import app.fortune.AppUtils;

import model.CalendarUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;


public class SubscribeReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent paramIntent) {
		if (!AppUtils.hasNotificationPermission(context))
			return;

		AppUtils.refreshSubscription(context, false);

		String appName = context.getResources().getString(R.string.app_name);
		String message = "[" + appName + "] 오늘의 운세를 확인하세요";
		// The array is used as year, month and day: all three go into getDayOfWeek, and the month
		// and day go into the title.
		int[] date = CalendarUtil.getDateParts(0, 0);
		String day = CalendarUtil.CALENDAR_DAY_NAME[CalendarUtil.getDayOfWeek(date[0], date[1], date[2])] + "요일";

		String title = date[1] + "월 " + date[2] + "일 (" + day + ")";

		Intent intent = new Intent(context, MainActivity.class);

		// makeRestartActivityTask starts MainActivity as the root of a new task. The extra marks
		// the launch as coming from this notification.
		intent = Intent.makeRestartActivityTask(intent.getComponent());
		intent.putExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", 1);

		// A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending intent. From
		// Android 12 (S) a mutability flag is required, so FLAG_IMMUTABLE is added there.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				context,
				235221134,
				intent,
				app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.S
						? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
						: PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			Notification notification;

			// From Android 8 (O) a notification needs a channel. The channel is created before
			// building, and the builder comes from NotificationHelper.
			if (app.lang.AppUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
				NotificationHelper.init();

				NotificationChannel channel = NotificationHelper.createOfflineChannel();

				NotificationHelper.enableLights(channel);
				NotificationHelper.setBlueLight(channel);
				NotificationHelper.enableVibration(channel);
				NotificationHelper.hideBadge(channel);

				manager.createNotificationChannel(channel);

				Notification.Builder builder = NotificationHelper.createBuilder(context);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentTitle(title);
				builder.setContentText("오늘의 운세를 확인하세요");
				builder.setTicker(message);
				builder.setContentIntent(pendingIntent);
				builder.setAutoCancel(true);
				builder.setSmallIcon(R.drawable.notification_icon);
				builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(
						R.drawable.icon)).getBitmap());

				notification = builder.build();
			} else {
				Notification.Builder builder = new Notification.Builder(context);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentTitle(appName);
				builder.setContentText("오늘의 운세를 확인하세요");
				builder.setTicker(message);
				builder.setContentIntent(pendingIntent);
				builder.setAutoCancel(true);

				Notification base = builder.build();
				base.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				base.ledARGB = Color.BLUE;
				base.ledOnMS = 500;
				base.ledOffMS = 500;
				base.flags &= ~Notification.FLAG_SHOW_LIGHTS;
				base.flags |= Notification.FLAG_SHOW_LIGHTS;

				// Above KitKat the small icon is the dedicated notification icon; on older
				// versions the app icon is used.
				if (app.lang.AppUtils.getSdkVersion() > Build.VERSION_CODES.KITKAT) {
					base.icon = R.drawable.notification_icon;
					builder.setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(
							R.drawable.icon)).getBitmap());
				} else {
					base.icon = R.drawable.icon;
				}

				notification = base;
			}

			// A fixed id of 1 means each new reminder replaces the previous one. Any failure while
			// building or posting is caught, and the receiver returns without a notification.
			manager.notify(1, notification);
		} catch (Throwable t) {
		}
	}

}

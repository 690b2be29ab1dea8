/*
 * Shows the daily fortune reminder settings: an on/off pair, a time row and, when the system check
 * fails, a note with a link to the exact alarm settings. onResume calls buildLayout on every
 * resume, so the views are recreated each time. All changes go through setReminderEnabled and
 * setTimeText. Each compares the new value with the state stored by AppUtils and reschedules the
 * alarms through scheduleSubscribeAlarms only when something changed or a reschedule is forced.
 * Turning the reminder on without notification permission starts a permission request instead. Its
 * result arrives in onRequestPermissionsResult, which either enables the reminder or opens
 * showPermissionDialog.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.DialogButtonListener;
import app.fortune.FortuneScreens;
import app.fortune.PermissionClickListener;


import app.dialog.OnActionListener;
import app.dialog.TimePickerDialog;

import app.wheel.WheelPicker;


import text.LayoutParamsFactory;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.AppDialog;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;

import ui.compat.ViewUtil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import static ui.LayoutUtil.dp;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener, OnActionListener, AdResultListener {
	public AdContainer rootLayout = null;
	public ScrollContainer scrollView = null;

	public TextView onButton;
	public TextView offButton;
	public TextView timeText;

	/**
	 * One-shot flag that onResume reads and clears. When it is true after a resume, the reminder
	 * is enabled, or the permission dialog is shown if permission is missing.
	 */
	public boolean refreshPending = false;

	/**
	 * Result of the last isNotificationEnabled check made in buildLayout. onResume compares it
	 * with a fresh check to see whether the user turned the setting on while away.
	 */
	public boolean notificationsEnabled = true;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initialized is inherited. When it is false the activity finishes right after creation
		// and never shows its layout.
		if (!initialized) {
			finish();
		}
	}

	@Override
	public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
		// Layout metrics are reset to the new height before the deferred task is queued, so code
		// that runs later reads the updated sizes.
		LayoutUtil.initLayout(this);
		LayoutUtil.setScreenHeight(newHeight);
		AppUtils.updateLayoutSizes(this);
		app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new DelayedTask(this, 12)), 10);
	}

	public final void buildLayout() {
		rootLayout = ViewUtil.setupContainer(rootLayout, this, this);
		rootLayout.setBackgroundColor(AppUtils.creamColor);

		TextView titleText = new TextView(this);
		ViewUtil.styleText(titleText, "알림설정", Color.BLACK, Typeface.BOLD, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 66,
				new Rect(0, 39, 0, 0));
		rootLayout.addView(titleText, LayoutUtil.createFrame(0, 0, 1080, 144));
		
		IconButton menuButton = new IconButton(this);
		menuButton.setId(101);
		menuButton.setOnClickListener(this);
		menuButton.setBackgroundResource(R.drawable.icon_back);

		rootLayout.addView(menuButton, LayoutUtil.createFrame(48, 0, 96, 144));

		TextView descText = new TextView(this);
		ViewUtil.styleText(descText, "매일 원하는 시간에 오늘운세를 알려드립니다.", Color.BLACK, Typeface.BOLD,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP, 42, new Rect(0, 55, 0, 0));
		rootLayout.addView(descText, LayoutUtil.createFrame(0, 144, 1080, 120));

		int savedScroll = ViewUtil.saveScroll(scrollView);
		scrollView = new ScrollContainer(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		rootLayout.addView(scrollView, LayoutParamsFactory.create(264, 0, 264, 1080));

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setPadding(dp(24), 0, dp(24), dp(36));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(contentLayout);

		FortuneScreens.addThinDivider(contentLayout, this);

		AdContainer topMenuLayout = new AdContainer(this);
		contentLayout.addView(topMenuLayout, ViewUtil.createLayoutParams(-1, -2, Gravity.CENTER));
		topMenuLayout.setPadding(0, dp(24), 0, dp(24));
		topMenuLayout.setBackgroundResource(R.drawable.container_rect);

		TextView topText = new TextView(this);
		topText.setBackgroundResource(R.drawable.alarm_subscribe);
		ViewUtil.styleText(topText, "알림", Color.BLACK, Typeface.BOLD, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 42, new Rect(0, 51, 0, 0));
		topMenuLayout.addView(topText, LayoutUtil.createFrame(60, 0, 156, 144));

		AdContainer alarmLayout = new AdContainer(this);
		alarmLayout.setBackgroundResource(R.drawable.container_alarm);
		topMenuLayout.addView(alarmLayout, LayoutUtil.createFrame(228, 0, 744, 144));

		onButton = new TextView(this);
		ViewUtil.styleText(onButton, "켬", Color.BLACK, Typeface.NORMAL, Gravity.CENTER_VERTICAL | Gravity.LEFT, 42, new Rect(84, 0, 0, 0));
		// Ids 21 and 22 route taps on the on and off labels to the matching case in onClick.
		ViewUtil.setActionListener(onButton, 21, this);

		alarmLayout.addView(onButton, LayoutUtil.createFrame(24, 0, 144, 144));

		offButton = new TextView(this);
		ViewUtil.styleText(offButton, "끔", Color.BLACK, Typeface.NORMAL, Gravity.CENTER_VERTICAL | Gravity.LEFT, 42, new Rect(84, 0, 0, 0));
		ViewUtil.setActionListener(offButton, 22, this);
		alarmLayout.addView(offButton, LayoutUtil.createFrame(168, 0, 144, 144));

		TextView bottomText = new TextView(this);
		bottomText.setBackgroundResource(R.drawable.alarm_subscribe);
		ViewUtil.styleText(bottomText, "시간", Color.BLACK, Typeface.BOLD,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP, 42,
				new Rect(0, 51, 0, 0));

		topMenuLayout.addView(bottomText, LayoutUtil.createFrame(60, 156, 156, 144));

		timeText = new TextView(this);
		ViewUtil.styleText(timeText, "", Color.BLACK, Typeface.NORMAL, Gravity.CENTER_VERTICAL | Gravity.LEFT,
				42, new Rect(48, 0, 0, 0));
		// Id 31 makes a tap on the time row open the time picker in onClick.
		ViewUtil.setActionListener(timeText, 31, this);
		timeText.setBackgroundResource(R.drawable.container_alarm_1);
		topMenuLayout.addView(timeText, LayoutUtil.createFrame(228, 156, 744, 144));

		FortuneScreens.addFooterDivider(contentLayout, this);

		// This value is also stored in the field so onResume can detect a change after the user
		// returns from settings. The warning text and the settings link below are added only while
		// the check fails.
		notificationsEnabled = ViewUtil.isNotificationEnabled(this);
		if (!notificationsEnabled) {
			TextView descriptionText = new TextView(this);
			ViewUtil.styleText(descriptionText, "※ 안드로이드 정책에 따라, 스마트폰 전력관리를 위해,\n"
					+ "설정한 시간보다 약간 지연되어 알림이 발송될 수 있습니다.\n"
					+ "정확한 시간에 알림을 받고 싶다면, 아래의 기능을 활성화\n하세요.", Color.BLACK,
					Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(0, 24, 0, 0));
			ViewUtil.setLineSpacing(descriptionText, 56);

			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, -2);
			lParams.leftMargin = dp(72);
			contentLayout.addView(descriptionText, lParams);

			TextView linkText = new TextView(this);
			ViewUtil.styleText(linkText, "알람 및 리마인더 >", Color.BLUE, Typeface.BOLD, Gravity.TOP | Gravity.LEFT, 42, new Rect(0, 26, 0, 0));
			// Id 102 makes onClick open the system screen for exact alarm permission for this
			// package.
			linkText.setId(102);
			linkText.setOnClickListener(this);
			lParams = new LinearLayout.LayoutParams(-2, dp(100));
			lParams.leftMargin = dp(72);
			contentLayout.addView(linkText, lParams);
		}

		// The stored state is passed back with forceSchedule false, so the comparison in
		// setReminderEnabled finds no change. This call only repaints the on/off backgrounds and
		// does not reschedule.
		setReminderEnabled(AppUtils.getSubscribeState(this), false);
		// Same idea: the stored hour and minute equal themselves, so only the label is set and no
		// alarm is rescheduled.
		setTimeText(AppUtils.getSubscribeHour(this), AppUtils.getSubscribeMinute(this));

		ViewUtil.restoreScroll(scrollView, savedScroll);
		setContentView(rootLayout);
	}

	/**
	 * The flag picks the confirm label and the message text, and it is also handed to
	 * PermissionClickListener. Callers pass the result of canRequestNotificationPermission.
	 */
	public final void showPermissionDialog(final boolean shouldOpenSettings) {
		PermissionClickListener listener = new PermissionClickListener(this, shouldOpenSettings, 1);
		String buttonLabel;
		String message;

		if (shouldOpenSettings) {
			buttonLabel = "확인";
			message = "\n알림을 받으시려면\n\n알림을 허용하세요";
		} else {
			buttonLabel = "설정";
			message = "\n알림을 받으시려면\n\n설정에서 알림을 허용하세요";
		}

		touchEnabled = false;
		suppressTouch(500);

		AppDialog dialog = new AppDialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Both buttons share this handler. They are told apart by their ids, -1 for the confirm
		// button and -2 for cancel.
		DialogButtonListener clickHandler = new DialogButtonListener(dialog, listener, 2);
		LinearLayout dialogLayout = new LinearLayout(this);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundColor(Color.WHITE);

		TextView messageText = new TextView(this);
		ViewUtil.styleText(messageText, "안  내", Color.argb(255, 81, 77, 20), Typeface.NORMAL,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP, app.lang.AppUtils.scaleByScreen(36),
				new Rect(app.lang.AppUtils.scaleByScreen(20), app.lang.AppUtils.scaleByScreen(30),
						app.lang.AppUtils.scaleByScreen(20), 0));

		dialogLayout.addView(messageText, new LinearLayout.LayoutParams(
				app.lang.AppUtils.scaleByScreen(dp(600)), app.lang.AppUtils.scaleByScreen(dp(91))));

		TextView titleText = new TextView(this);
		titleText.setBackgroundColor(Color.argb(255, 60, 182, 255));
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
				app.lang.AppUtils.scaleByScreen(dp(560)),
				app.lang.AppUtils.scaleByScreen(dp(2)));
		tParams.gravity = Gravity.CENTER_HORIZONTAL;
		dialogLayout.addView(titleText, tParams);

		ScrollContainer topScrollView = new ScrollContainer(this);
		topScrollView.setVerticalFadingEdgeEnabled(true);
		topScrollView.setFadingEdgeLength(app.lang.AppUtils.scaleByScreen(dp(5)));
		dialogLayout.addView(topScrollView, new LinearLayout.LayoutParams(app.lang.AppUtils.scaleByScreen(dp(600)),
				app.lang.AppUtils.scaleByScreen(dp(500))));

		// Both branches above assign a non-empty message, so the scrolling message text is always
		// added here.
		if (message.length() > 0) {
			TextView textView = new TextView(this);
			ViewUtil.styleText(textView, message, Color.argb(255, 81, 77, 20), Typeface.NORMAL,
					Gravity.CENTER_HORIZONTAL | Gravity.TOP,
					app.lang.AppUtils.scaleByScreen(30), new Rect(app.lang.AppUtils.scaleByScreen(20),
							app.lang.AppUtils.scaleByScreen(40), app.lang.AppUtils.scaleByScreen(20),
							app.lang.AppUtils.scaleByScreen(25)));
			ViewUtil.setLineSpacing(textView, app.lang.AppUtils.scaleByScreen(45));

			topScrollView.addView(textView,
					new LinearLayout.LayoutParams(app.lang.AppUtils.scaleByScreen(dp(600)), -2));
		}

		View horizontalLine = new TextView(this);
		horizontalLine.setBackgroundColor(Color.argb(255, 186, 186, 186));
		dialogLayout.addView(horizontalLine,
				new LinearLayout.LayoutParams(
						app.lang.AppUtils.scaleByScreen(dp(600)),
						app.lang.AppUtils.scaleByScreen(dp(2))));

		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		// buttonOrder 0 puts the confirm button on the left and cancel on the right; any other
		// value mirrors them. The width dp(599 / 2) uses integer division and is dp(299), so two
		// buttons and the 2-dp divider fill about 600 dp.
		if (ViewUtil.buttonOrder == 0) {
			TextView posTextView = new TextView(this);
			ViewUtil.styleText(posTextView, buttonLabel, Color.argb(255, 0, 122, 255),
					Typeface.BOLD, Gravity.CENTER, app.lang.AppUtils.scaleByScreen(30),
					new Rect(0, 0, 0, 0));
			posTextView.setId(-1);
			posTextView.setOnClickListener(clickHandler);

			buttonLayout.addView(posTextView, new LinearLayout.LayoutParams(
					app.lang.AppUtils.scaleByScreen(dp(599 / 2)), app.lang.AppUtils.scaleByScreen(dp(100))));

			View lineVertical = new TextView(this);
			lineVertical.setBackgroundColor(Color.argb(255, 186, 186, 186));
			buttonLayout.addView(lineVertical, new LinearLayout.LayoutParams(
					app.lang.AppUtils.scaleByScreen(dp(2)),
					-1));

			TextView negTextView = new TextView(this);
			ViewUtil.styleText(negTextView, "취소", Color.argb(255, 0, 122, 255), Typeface.BOLD,
					Gravity.CENTER, app.lang.AppUtils.scaleByScreen(30), new Rect(0, 0, 0, 0));
			negTextView.setId(-2);
			negTextView.setOnClickListener(clickHandler);

			buttonLayout.addView(negTextView,
					new LinearLayout.LayoutParams(
							app.lang.AppUtils.scaleByScreen(dp(599 / 2)),
							-1));
		} else {
			TextView negTextView = new TextView(this);
			ViewUtil.styleText(negTextView, "취소", Color.argb(255, 0, 122, 255), Typeface.BOLD,
					Gravity.CENTER, app.lang.AppUtils.scaleByScreen(30), new Rect(0, 0, 0, 0));
			negTextView.setId(-2);
			negTextView.setOnClickListener(clickHandler);

			buttonLayout.addView(negTextView,
					new LinearLayout.LayoutParams(
							app.lang.AppUtils.scaleByScreen(dp(599 / 2)), -1));

			View lineVertical = new TextView(this);
			lineVertical.setBackgroundColor(Color.argb(255, 186, 186, 186));
			buttonLayout.addView(lineVertical, new LinearLayout.LayoutParams(
					app.lang.AppUtils.scaleByScreen(dp(2)),
					-1));

			TextView positiveTextView = new TextView(this);
			ViewUtil.styleText(positiveTextView, buttonLabel, Color.argb(255, 0, 122, 255),
					Typeface.BOLD, Gravity.CENTER, app.lang.AppUtils.scaleByScreen(30),
					new Rect(0, 0, 0, 0));
			positiveTextView.setId(-1);
			positiveTextView.setOnClickListener(clickHandler);

			buttonLayout.addView(positiveTextView, new LinearLayout.LayoutParams(
					app.lang.AppUtils.scaleByScreen(dp(599 / 2)), app.lang.AppUtils.scaleByScreen(dp(100))));

		}

		dialogLayout.addView(buttonLayout);

		dialog.setContentView(dialogLayout);

		// If show throws, the exception is dropped and the dialog simply does not appear.
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * enabled 1 highlights the on label and 0 highlights off; any other value leaves both
	 * unhighlighted. The try covers calls made before buildLayout has created the labels. In that
	 * case the repaint is skipped but scheduling below still runs.
	 */
	public final void setReminderEnabled(int enabled, boolean forceSchedule) {
		try {
			onButton.setBackgroundResource(enabled == 1 ? R.drawable.container_alarm_on : R.drawable.container_alarm_off);
			offButton.setBackgroundResource(enabled == 0 ? R.drawable.container_alarm_on : R.drawable.container_alarm_off);
		} catch (Exception e) {
		}

		// The alarms are rescheduled with the stored hour and minute, but only when the state
		// really changes or a caller forces it. The permission-granted path forces it.
		if (AppUtils.getSubscribeState(this) != enabled || forceSchedule)
			AppUtils.scheduleSubscribeAlarms(enabled, AppUtils.getSubscribeHour(this),
					AppUtils.getSubscribeMinute(this), true, this);
	}

	/**
	 * timeText is used without a guard, so buildLayout must have run first. Example: hour 7,
	 * minute 5 gives hourLabel(7) followed by "05" and the minute suffix.
	 */
	public final void setTimeText(int hour, int minute) {
		timeText.setText(TimePickerDialog.hourLabel(hour) + " " + app.lang.AppUtils.padLeft(minute, 2, '0') + "분");

		// 시간이 변경되었으면, 알람을 변경
		if (AppUtils.getSubscribeHour(this) != hour || AppUtils.getSubscribeMinute(this) != minute)
			AppUtils.scheduleSubscribeAlarms(AppUtils.getSubscribeState(this), hour, minute, true, this);
	}

    /*
     * 
     * Events
     * 
     */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
			case 101:
				closeScreen();
				break;
			case 21:
			case 22:
				// Id 21 means on and 22 means off. Turning off never needs permission and is
				// applied at once.
				boolean enabled = v.getId() == 21;

				if (enabled && !AppUtils.hasNotificationPermission(this)) {
					try {
						// Request code 201. The reminder state is not changed here;
						// onRequestPermissionsResult applies it once the user answers.
						requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 201) ;
					} catch (Exception e) {
					}
				} else {
					setReminderEnabled(enabled ? 1 : 0, false);
				}
				break;
			case 31: {
				TimePickerDialog datePickerDialog = new TimePickerDialog(this);
				datePickerDialog.listener = this;
				// The minute column has 12 entries, 00 to 55 in steps of 5, so the stored minute
				// is shown at index minute / 5. Example: minute 37 gives index 7, which is the 35
				// entry. Minutes that are not a multiple of 5 display rounded down.
				datePickerDialog.minuteStep = 5;
				touchEnabled = false;
				datePickerDialog.setCancelable(false);
				datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				AdContainer containerView = new AdContainer(this);

				TextView backgroundView = new TextView(this);
				backgroundView.setBackgroundColor(Color.argb(255, 232, 226, 215));
				containerView.addView(backgroundView);

				TextView titleView = new TextView(this);
				ViewUtil.styleText(titleView, "시간 선택", Color.WHITE, Typeface.NORMAL,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, TimePickerDialog.scale(40),
						new Rect(0, TimePickerDialog.scale(30), 0, 0));
				titleView.setBackgroundColor(Color.argb(76, 0, 0, 0));

				containerView.addView(titleView,
						LayoutUtil.createFrame(0, TimePickerDialog.scale(0), TimePickerDialog.scale(640),
								TimePickerDialog.scale(100)));

				datePickerDialog.valueText = new TextView(this);
				ViewUtil.styleText(datePickerDialog.valueText, "", Color.BLACK, Typeface.NORMAL,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, TimePickerDialog.scale(40),
						new Rect(0, TimePickerDialog.scale(35), 0, 0));

				containerView.addView(datePickerDialog.valueText,
						LayoutUtil.createFrame(0, TimePickerDialog.scale(100), TimePickerDialog.scale(640),
								TimePickerDialog.scale(110)));

				datePickerDialog.wheel = new WheelPicker(this);
				datePickerDialog.wheel.setTextSize(TimePickerDialog.scale(dp(30)));
				datePickerDialog.wheel.setScrollCompleteListener(datePickerDialog);
				datePickerDialog.wheel.setPadding(TimePickerDialog.scale(dp(100)),
						TimePickerDialog.scale(dp(20)),
						TimePickerDialog.scale(dp(100)),
						TimePickerDialog.scale(dp(20)));

				containerView.addView(datePickerDialog.wheel,
						LayoutUtil.createFrame(TimePickerDialog.scale(10), TimePickerDialog.scale(210),
								TimePickerDialog.scale(620), TimePickerDialog.scale(350)));

				// Column 0 of the wheel holds the hours and column 1, added next, holds the
				// minutes. setCurrentIndex below addresses them by these positions.
				datePickerDialog.wheel.setItems(TimePickerDialog.HOURS, 3.0F);

				String[] minutes = new String[12];

				for (int i = 0; i < minutes.length; i++)
					minutes[i] = app.lang.AppUtils.padLeft(i * 5, 2, '0').concat("분");

				datePickerDialog.wheel.setItems(minutes, 3.0F);

				LayoutUtil okLayoutParams = LayoutUtil.createFrame(0, TimePickerDialog.scale(570),
						TimePickerDialog.scale(320), TimePickerDialog.scale(80));
				LayoutUtil cancelLayoutParams = LayoutUtil.createFrame(TimePickerDialog.scale(320),
						TimePickerDialog.scale(570), TimePickerDialog.scale(320), TimePickerDialog.scale(80));

				// By default OK sits at x 0 and cancel at x 320. buttonOrder 1 swaps their frames,
				// matching the order used in the permission dialog.
				if (ViewUtil.buttonOrder == 1) {
					LayoutUtil temp = okLayoutParams;
					okLayoutParams = cancelLayoutParams;
					cancelLayoutParams = temp;
				}

				IconButton okButton = new IconButton(this);
				ViewUtil.styleText(okButton, "확인", Color.WHITE, Typeface.NORMAL,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, TimePickerDialog.scale(26),
						new Rect(0, TimePickerDialog.scale(27), 0, 0));
				okButton.setId(1);
				okButton.setOnClickListener(datePickerDialog);
				okButton.setBackgroundColor(Color.argb(255, 237, 50, 50));

				containerView.addView(okButton, okLayoutParams);

				IconButton cancelButton = new IconButton(this);
				ViewUtil.styleText(cancelButton, "취소", Color.WHITE, Typeface.NORMAL,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP, TimePickerDialog.scale(26),
						new Rect(0, TimePickerDialog.scale(27), 0, 0));
				cancelButton.setId(2);
				cancelButton.setOnClickListener(datePickerDialog);
				cancelButton.setBackgroundColor(Color.argb(255, 145, 145, 145));

				containerView.addView(cancelButton, cancelLayoutParams);

				TextView textView = new TextView(this);
				containerView.addView(textView, LayoutUtil.createFrame(0,
						TimePickerDialog.scale(650),
						TimePickerDialog.scale(640),
						TimePickerDialog.scale(10)));

				// The background is sized last to cover every child. The 10-high spacer at y 650
				// ends at 660, which equals the background height.
				backgroundView.setLayoutParams(LayoutUtil.createFrame(0, 0,
						TimePickerDialog.scale(640),
						TimePickerDialog.scale(660)));

				datePickerDialog.setContentView(containerView);

				suppressTouch(500);

				int hour = AppUtils.getSubscribeHour(this);
				int minute = AppUtils.getSubscribeMinute(this);

				// The picker starts from the stored time, and updateTimeText fills its value text
				// before it is shown.
				datePickerDialog.hour = hour;
				datePickerDialog.minute = minute;

				datePickerDialog.wheel.setCurrentIndex(0, hour);
				datePickerDialog.wheel.setCurrentIndex(1, minute / datePickerDialog.minuteStep);
				datePickerDialog.updateTimeText();

				try {
					datePickerDialog.show();
				} catch (Exception e) {
				}
			}
			break;

			case 102: {
				// Opens the system screen where this package can be allowed to schedule exact
				// alarms.
				Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName()));
				launchIntent(intent);
			}
			break;

		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissionsGranted, int[] grantResults) {
		try {
			// Only the first result is checked, and the request code is not. Any request reaching
			// this activity is treated as the notification request.
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// forceSchedule is true because the stored state may already be 1. Without
				// forcing, alarms would not be scheduled after permission is granted.
				setReminderEnabled(1, true);
			} else {
				showPermissionDialog(app.lang.AppUtils.canRequestNotificationPermission(this));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onBackPressed() {
		closeScreen();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// This comparison must run before buildLayout, which overwrites notificationsEnabled with
		// a fresh check. As a result, the toast appears only once per off-to-on change.
		if (!notificationsEnabled && ViewUtil.isNotificationEnabled(this)) {
			AppUtils.refreshSubscription(this, false);
			app.lang.AppUtils.showToast(this, "설정 완료되었습니다.");
		}

		buildLayout();

		// The flag is cleared before acting, so a later resume does not repeat the enable or the
		// dialog.
		if (refreshPending) {
			refreshPending = false;

			if (AppUtils.hasNotificationPermission(this))
				setReminderEnabled(1, true);
			else
				showPermissionDialog(app.lang.AppUtils.canRequestNotificationPermission(this));
		}
	}

}

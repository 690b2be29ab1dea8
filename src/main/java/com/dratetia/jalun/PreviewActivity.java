/*
 * Shows a confirmation screen before a fortune result is opened. onCreate reads a contents type
 * and a "year|month|day" parameter from the launching Intent. buildLayout runs on every onResume
 * and after each picked date, and rebuilds the whole view tree from the fields: a header image
 * chosen by type and by how the date relates to today, profile cards (for type 80 also a partner
 * card), a date card for types 10 to 40, and a confirm button. Every click goes through onClick to
 * onButtonClicked by view id. The confirm path checks the date against the user's birth and, for
 * type 80, the partner, then finishes and opens the result screen with the same parameter format.
 */
package com.dratetia.jalun;

import app.dialog.DatePickerDialog;
import app.dialog.DateSelectListener;
import app.fortune.AppUtils;
import app.fortune.ClickHandler;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;
import format.IdFormatter;
import model.CalendarUtil;
import model.UserInfo;
import text.LayoutParamsFactory;
import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, AdResultListener, DateSelectListener {

	/**
	 * Passed as the last argument of showDate, and as the first argument of createUserListIntent
	 * for the user list (id 202), where the partner list (id 203) passes 1 instead.
	 */
	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Picks the header image, which cards appear, the date text format and the date picker type;
	 * it is -1 when the Intent lacks the extra, and -1 falls to the default branches.
	 */
	public int contentsType;
	/**
	 * Text of the form "year|month|day", split into the three fields below in onCreate.
	 */
	public String contentsParam;

	// param
	public int year = -1;
	/**
	 * All three parts stay -1 when no parameter is given or a part is missing or not a number.
	 */
	public int month = -1;
	public int day = -1;
	/**
	 * When true, onCreate opens the date picker at once; isCallback is only passed on to
	 * createAdScreenIntent.
	 */
	public boolean dateSelect = false;
	public boolean isCallback = false;

	// layout
	public AdContainer confirmLayout = null;
	/**
	 * Reassigned on each buildLayout call through getOrCreateRoot, which is also handed the
	 * previous root; confirmLayout is a new container on every build.
	 */
	public AdContainer rootLayout = null;

	// sizes are laid out for a screen 1920 high and shrunk on lower ones
	public static int scale(int value) {
		
		int s = LayoutUtil.getScreenHeight();
		// At 1920 or higher sizes pass through unchanged; lower screens scale linearly, e.g. 48
		// on a 1440 high screen gives 48 * 1440 / 1920 = 36. Integer division rounds down.
		if (s >= 1920) return value; 
		else return value * s / 1920;
	}

	/**
	 * Extra vertical space that pushes the header image, the card panels and, added twice, the
	 * confirm panel further down on screens taller than 1920.
	 */
	public static int getHorizontalOffset() {
		
		// Clamped to at least 1920, so the offset is never below (1920 - 1752) / 2 = 84; a screen
		// 2160 high gives (2160 - 1752) / 2 = 204.
		int off = Math.max(LayoutUtil.getScreenHeight(), 1920);
		return (off - 1752) / 2;
	}
	
	/**
	 * Fills a 222-high card with the current user's or partner's name, sex marker, birthday and an
	 * indicator text, or with a register prompt when none is stored; buildLayout uses it only for
	 * type 80.
	 */
	public final void addSummaryCards(final CardView card, final boolean forPartner) {
		
		UserInfo user = forPartner ? AppUtils.getCurrentPartner(this) : AppUtils.getCurrentUser(this);
		
		if (user != null) {
			
			// row 1
			TextView nameText = new TextView(this);
			// A sex value of 0 selects the first marker and any other value selects the second.
			String name = IdFormatter.concat(
					new StringBuilder().append(user.name).append(" \ub2d8 ("),
					user.sex == 0 ? "\ub0a8" : "\uc5ec", ")");
			ViewUtil.styleText(nameText, name, Color.BLACK, Typeface.BOLD, Gravity.LEFT | Gravity.TOP, scale(66), new Rect(scale(48), scale(48), 0, 0));
			// Card sizes pass through both getScaledUnit and scale, while text padding passes only
			// through scale.
			card.addView(nameText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(130)), Gravity.LEFT | Gravity.TOP));
			
			// row 2
			TextView birthText = new TextView(this);
			ViewUtil.styleText(birthText, 
					"\uc0dd\uc77c : " + user.getBirthdayText(), Color.BLACK, Typeface.NORMAL, Gravity.LEFT | Gravity.TOP, scale(42), new Rect(scale(48), 0, 0, 0));
			ViewUtil.applyTextSpacing(birthText, scale(48));
			// Bottom gravity puts the birthday under the name; 130 + 92 = 222 matches the card
			// height buildLayout gives type 80.
			card.addView(birthText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(92)), Gravity.LEFT | Gravity.BOTTOM));
			
			// indicator
			TextView modText = new TextView(this);
			ViewUtil.styleText(modText, "\ubcc0\uacbd", Color.BLACK, Typeface.BOLD, Gravity.RIGHT | Gravity.TOP, scale(42), new Rect(0, scale(90), scale(48), 0));
			card.addView(modText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(212)), scale(LayoutUtil.getScaledUnit(222)), Gravity.RIGHT));
		}
		else {

			// Only the partner card asks hasMatchingUser, and the self card always gets the first
			// prompt. The partner card shows the second prompt when matching users exist, else the
			// third, the same check id 203 uses to choose list or add screen.
			boolean matchingExists = forPartner ? AppUtils.hasMatchingUser(this) : false;
			String title = !forPartner ? "\uc0ac\uc8fc \uc815\ubcf4\ub97c \ub4f1\ub85d\ud558\uc138\uc694" : (matchingExists ? "\uc0c1\ub300\ub97c \uc120\ud0dd\ud558\uc138\uc694" : "\uc0c1\ub300\uc758 \uc0ac\uc8fc \uc815\ubcf4\ub97c \ub4f1\ub85d\ud558\uc138\uc694");
			
			// row 1
			TextView addText = new TextView(this);
			ViewUtil.styleText(addText, 
					title, Color.BLACK, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, scale(42), new Rect(scale(48), 0, 0, 0));
			card.addView(addText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(222)), Gravity.LEFT));
			
			// indicator
			TextView modText = new TextView(this);
			ViewUtil.styleText(modText, "\ub4f1\ub85d", Color.BLACK, Typeface.BOLD, Gravity.RIGHT | Gravity.TOP, scale(42), new Rect(0, scale(90), scale(48), 0));
			card.addView(modText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(212)), scale(LayoutUtil.getScaledUnit(222)), Gravity.RIGHT));
		}
	}

	/**
	 * Fills a 300-high card with the current user's name, sex, birthday and birth time, or with a
	 * register prompt; used for the profile card of types 10 to 70.
	 */
	public final void addRegisterCards(final CardView card) {
		
		final UserInfo user = AppUtils.getCurrentUser(this);
		
		if (user != null) {
			
			// row 1
			{
				TextView nameText = new TextView(this);
				ViewUtil.styleText(nameText,
						IdFormatter.concat(new StringBuilder(), user.name, " \ub2d8"),
						Color.BLACK, Typeface.BOLD, Gravity.LEFT | Gravity.TOP, scale(66), new Rect(scale(48), scale(40), 0, 0));
				card.addView(nameText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(122)), Gravity.LEFT | Gravity.TOP));
			}

			// row 2
			{
				TextView xxxText = new TextView(this);
				// Three lines joined with newlines: sex, birthday, then the BIRTH_TIMES entry at
				// user.birthTime. Heights 122 + 178 give the card's 300.
				ViewUtil.styleText(xxxText, LayoutParamsFactory.appendPair(LayoutParamsFactory.appendPair(
						"\uc131\ubcc4 : " + (user.sex == 0 ? "\ub0a8\uc131\n" : "\uc5ec\uc131\n"), "\uc0dd\uc77c : ").append(user.getBirthdayText()).append("\n").toString(), "\uc0dd\uc2dc : ")
						.append(UserInfo.BIRTH_TIMES[user.birthTime]).toString(),
						Color.BLACK, Typeface.NORMAL, Gravity.LEFT | Gravity.TOP, scale(42), new Rect(scale(48), 0, 0, 0));
				ViewUtil.applyTextSpacing(xxxText, scale(48));
				card.addView(xxxText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(178)), Gravity.LEFT | Gravity.BOTTOM));
			}

			// indicator
			{
				TextView modText = new TextView(this);
				// Top padding is 128 here against 90 in the 222-high summary cards, which lowers
				// the indicator in the taller card.
				ViewUtil.styleText(modText, "\ubcc0\uacbd", Color.BLACK, Typeface.BOLD, Gravity.RIGHT | Gravity.TOP, scale(42), new Rect(0, scale(128), scale(48), 0));
				card.addView(modText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(212)), scale(LayoutUtil.getScaledUnit(300)), Gravity.RIGHT));
			}
		}
		else {
			
			// Without a user, the prompt fills the full 300 height and is centred vertically.
			TextView addText = new TextView(this);
			ViewUtil.styleText(addText, 
					"\uc0ac\uc8fc \uc815\ubcf4\ub97c \ub4f1\ub85d\ud558\uc138\uc694", Color.BLACK, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, scale(42), new Rect(scale(48), 0, 0, 0));
			card.addView(addText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(300)), Gravity.LEFT));

			TextView modText = new TextView(this);
			ViewUtil.styleText(modText, "\ub4f1\ub85d", Color.BLACK, Typeface.BOLD, Gravity.RIGHT | Gravity.TOP, scale(42), new Rect(0, scale(128), scale(48), 0));
			card.addView(modText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(212)), scale(LayoutUtil.getScaledUnit(300)), Gravity.RIGHT));
		}
	}

	/**
	 * Rebuilds the whole screen from the fields and ends with setContentView and
	 * initAdControllers. Because onResume and onDateSelected both call it, changes made on other
	 * screens and newly picked dates show up.
	 */
	public final void buildLayout() {
		
		this.rootLayout = ViewUtil.getOrCreateRoot(this.rootLayout, this, this);
		this.rootLayout.setBackgroundColor(AppUtils.creamColor);
		// Side padding only on screens lower than 1920; e.g. height 1440 gives scale(1080) = 810
		// and (1080 - 810) / 2 = 135 on each side.
		this.rootLayout.setPadding(LayoutUtil.getScaledUnit((LayoutUtil.getScreenHeight() >= 1920) ? 0: (1080 - scale(1080)) / 2 ), 0, LayoutUtil.getScaledUnit((LayoutUtil.getScreenHeight() >= 1920) ? 0: (1080 - scale(1080)) / 2 ), 0);

		// back button
		IconButton backButton = new IconButton(this);
		// Id 101 makes onButtonClicked call goBack.
		backButton.setId(101);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(2131165301);
		this.rootLayout.addView(backButton, LayoutUtil.createLayoutParams(scale(48), 0, scale(96), scale(144)));
		
		// background
		int backImageRes = -1;
		// Type 10 picks one of three images: the full date equals getBaseDate(0, 0), equals
		// getBaseDate(0, 1), or neither.
		if (this.contentsType == 10) {
			
			int[] todayDate = CalendarUtil.getBaseDate(0, 0);
			if (this.year == todayDate[0] && this.month == todayDate[1] && this.day == todayDate[2]) backImageRes = 2131165703;
			else {
				
				int[] tomorrowDate = CalendarUtil.getBaseDate(0, 1);
				if (this.year == tomorrowDate[0] && this.month == tomorrowDate[1] && this.day == tomorrowDate[2]) backImageRes = 2131165704;
				else backImageRes = 2131165705;
			}
		}
		else if (this.contentsType == 20) {

			// Type 20 scans the seven days of the week that holds getBaseDate(0, 0), starting from
			// weeks[0], then the week that holds getBaseDate(0, 7), and picks one of three images
			// by which week, if either, holds the selected date.
			int[] todayDate = CalendarUtil.getBaseDate(0, 0);
			
			int week = CalendarUtil.getWeekIndex(todayDate[0], todayDate[1], todayDate[2]), i;
			int[][] weeks = CalendarUtil.getWeekRanges(todayDate[0], todayDate[1], week);
			boolean found = false;

			// The break ends the scan at the first match, and found carries the result out of the
			// loop.
			loop_current_week:
			for (i = 0; i < 7; i++) {
				
				int[] date = CalendarUtil.getWeekDate(weeks[0][0], weeks[0][1], weeks[0][2], i);
				if (date[0] == this.year && date[1] == this.month && date[2] == this.day) {
					found = true;
					break loop_current_week;
				}
			}
			
			if (found) backImageRes = 2131165709;
			else {

				// found is still false here, so it and i are reused for the second scan.
				int[] nextweekDate = CalendarUtil.getBaseDate(0, 7);
				week = CalendarUtil.getWeekIndex(nextweekDate[0], nextweekDate[1], nextweekDate[2]);
				weeks = CalendarUtil.getWeekRanges(nextweekDate[0], nextweekDate[1], week);
				
				loop_next_week:
				for (i = 0; i < 7; i++) {
					
					int[] date = CalendarUtil.getWeekDate(weeks[0][0], weeks[0][1], weeks[0][2], i);
					if (date[0] == this.year && date[1] == this.month && date[2] == this.day) {
						found = true;
						break loop_next_week;
					}
				}
				
				if (found) backImageRes = 2131165710;
				else backImageRes = 2131165711;
			}
		}
		else if (this.contentsType == 30) {
			
			// Type 30 compares only year and month, so the day plays no part in the image choice.
			int[] todayDate = CalendarUtil.getBaseDate(0, 0);
			if (this.year == todayDate[0] && this.month == todayDate[1]) backImageRes = 2131165706;
			else {
				
				int[] nextmonthDate = CalendarUtil.getBaseDate(1, 0);
				if (this.year == nextmonthDate[0] && this.month == nextmonthDate[1]) backImageRes = 2131165707;
				else backImageRes = 2131165708;
			}
		}
		else if (this.contentsType == 40) {
			
			// Types 40, 50, 80 and 60 each get a fixed image; any other value, including 70 and
			// -1, falls to the last branch.
			backImageRes = 2131165715;
		}
		else if (this.contentsType == 50) {
			
			backImageRes = 2131165712;
		}
		else if (this.contentsType == 80) {
			
			backImageRes = 2131165702;
		}
		else if (this.contentsType == 60) {
			
			backImageRes = 2131165714;
		}
		else {
			
			backImageRes = 2131165713;
		}
		
		// image
		final TextView imageText = new TextView(this);
		imageText.setBackgroundResource(backImageRes);
		// The header is 1080 wide and 600 high, starting at y 240 plus the offset.
		this.rootLayout.addView(imageText, LayoutUtil.createLayoutParams(0, scale(240 + getHorizontalOffset()), scale(1080), scale(600)));
		
		// summary cards
		if (this.contentsType == 10 || this.contentsType == 20 || this.contentsType == 30 || this.contentsType == 40) {
		
			// base panel
			AdContainer summeryLayout = new AdContainer(this);
			// Types 10 to 40 get a 576-high panel holding the profile card (id 202) at y 60 and
			// the date card (id 201) at y 372, which is 60 + 300 + a 12 gap.
			summeryLayout.setBackgroundResource(2131165696);
			this.rootLayout.addView(summeryLayout, LayoutUtil.createLayoutParams(scale(24), scale(876 + getHorizontalOffset()), scale(1032), scale(576)));
			
			// top panel - input
			final CardView inputLayout = new CardView(this);
			inputLayout.setBackgroundResource(2131165701);
			inputLayout.setId(202);
			inputLayout.setOnClickListener(this);
			summeryLayout.addView(inputLayout, LayoutUtil.createLayoutParams(scale(60), scale(60), scale(912), scale(300)));
			addRegisterCards(inputLayout);
			
			// bottom panel - scheduling
			final CardView scheduleLayout = new CardView(this);
			scheduleLayout.setBackgroundResource(2131165698);
			scheduleLayout.setId(201);
			scheduleLayout.setOnClickListener(this);
			summeryLayout.addView(scheduleLayout, LayoutUtil.createLayoutParams(scale(60), scale(372), scale(912), scale(144)));
			{
				// The default is year, month and day; type 20 replaces it with a week range, type
				// 30 with year and month, and type 40 with year only.
				String dateText = LayoutParamsFactory.formatDate(new StringBuilder().append(this.year).append("\ub144 ").append(this.month).append("\uc6d4 "), this.day, "\uc77c");
				if (this.contentsType == 20) {

					// ws[0] and ws[1] hold the start and end dates as year, month, day. When both
					// share a year, the end year is left out. When they differ, for example a week
					// running from the 29th into the next year, the year is written before the end
					// month.
					int week = CalendarUtil.getWeekIndex(this.year, this.month, this.day);
					int[][] ws = CalendarUtil.getWeekRanges(this.year, this.month, week);
					dateText = (ws[0][0] == ws[1][0]) ? 
							LayoutParamsFactory.formatDate(new StringBuilder().append(ws[0][1]).append("\uc6d4 ").append(ws[0][2]).append("\uc77c ~ ").append(ws[1][1]).append("\uc6d4 "), ws[1][2], "\uc77c")
						:	LayoutParamsFactory.formatDate(new StringBuilder().append(ws[0][1]).append("\uc6d4 ").append(ws[0][2]).append("\uc77c ~ ").append(ws[1][0]).append("\ub144 ").append(ws[1][1]).append("\uc6d4 "), ws[1][2], "\uc77c");
				}else if (this.contentsType == 30) dateText = LayoutParamsFactory.formatDate(new StringBuilder().append(this.year).append("\ub144 "), this.month, "\uc6d4");
				else if(this.contentsType == 40) dateText = LayoutParamsFactory.formatDate(new StringBuilder(), this.year, "\ub144");
				TextView schedulingText = new TextView(this);
				// The date sits on the left and the indicator on the right at top padding 51 in
				// the 144-high card.
				ViewUtil.styleText(schedulingText, 
						dateText, Color.BLACK, Typeface.NORMAL, Gravity.LEFT | Gravity.CENTER_VERTICAL, scale(42), new Rect(scale(48), 0, 0, 0));
				scheduleLayout.addView(schedulingText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(700)), scale(LayoutUtil.getScaledUnit(144)), Gravity.LEFT));
	
				TextView modText = new TextView(this);
				ViewUtil.styleText(modText, 
						"\ubcc0\uacbd", Color.BLACK, Typeface.BOLD, Gravity.RIGHT | Gravity.TOP, scale(42), new Rect(0, scale(51), scale(48), 0));
				scheduleLayout.addView(modText, new FrameLayout.LayoutParams(scale(LayoutUtil.getScaledUnit(212)), scale(LayoutUtil.getScaledUnit(144)), Gravity.RIGHT));
			}
		}
		else {
			
			// Types 50, 60 and 70 get only a 300-high profile card inside a 420-high panel (60 +
			// 300 + 60).
			if (this.contentsType == 50 || this.contentsType == 60 || this.contentsType == 70) {
				
				AdContainer inputContainer = new AdContainer(this);
				inputContainer.setBackgroundResource(2131165695);
				this.rootLayout.addView(inputContainer, LayoutUtil.createLayoutParams(scale(24), scale(876 + getHorizontalOffset()), scale(1032), scale(420)));
				
				CardView inputLayout = new CardView(this);
				inputLayout.setBackgroundResource(2131165697);
				inputLayout.setId(202);
				inputLayout.setOnClickListener(this);
				inputContainer.addView(inputLayout, LayoutUtil.createLayoutParams(scale(60), scale(60), scale(912), scale(300)));
				addRegisterCards(inputLayout);
			}
			else if (this.contentsType == 80) {
	
				// Type 80 puts two 222-high cards in the 576-high panel: self with id 202 and
				// partner with id 203.
				AdContainer compatibilityContainer = new AdContainer(this);
				compatibilityContainer.setBackgroundResource(2131165696);
				this.rootLayout.addView(compatibilityContainer, LayoutUtil.createLayoutParams(scale(24), scale(876 + getHorizontalOffset()), scale(1032), scale(576)));
				
				// top panel - self
				CardView selfLayout = new CardView(this);
				selfLayout.setBackgroundResource(2131165700);
				selfLayout.setId(202);
				selfLayout.setOnClickListener(this);
				compatibilityContainer.addView(selfLayout, LayoutUtil.createLayoutParams(scale(60), scale(60), scale(912), scale(222)));
				addSummaryCards(selfLayout, false);
				
				// bottom panel - partner
				CardView partnerLayout = new CardView(this);
				partnerLayout.setBackgroundResource(2131165699);
				partnerLayout.setId(203);
				partnerLayout.setOnClickListener(this);
				// 60 + 234 = 294, below the first card's 222 plus a 12 gap.
				compatibilityContainer.addView(partnerLayout, LayoutUtil.createLayoutParams(scale(60), scale(60 + 234), scale(912), scale(222)));
	
				addSummaryCards(partnerLayout, true);
			}
		}
	 
		// confirm button
		this.confirmLayout = new AdContainer(this);
		this.confirmLayout.setBackgroundResource(2131165694);
		// 1452 is 876 + 576, the bottom edge of the tall panels; the 420-high panel of types 50 to
		// 70 leaves a larger gap above the button.
		this.rootLayout.addView(this.confirmLayout, LayoutUtil.createLayoutParams(scale(24), scale(1452 + getHorizontalOffset() + getHorizontalOffset()), scale(1032), scale(264)));
		{
			final IconButton confirmButton = new IconButton(this);
			// Id 102 runs the validation and result path in onButtonClicked.
			confirmButton.setId(102);
			confirmButton.setOnClickListener(this);
			confirmButton.setBackgroundResource(2131165302);
			ViewUtil.styleText(confirmButton, "\ud655\uc778", Color.BLACK, Typeface.BOLD, Gravity.CENTER_HORIZONTAL | Gravity.TOP, scale(42), new Rect(0, scale(51), 0, 0));
			this.confirmLayout.addView(confirmButton, LayoutUtil.createLayoutParams(scale(60), scale(60), scale(912), scale(144)));
		}
		
		// Called only after every view is added, and initAdControllers runs after it.
		setContentView(this.rootLayout);
		FortuneScreens.initAdControllers(this);
	}
	
	/**
	 * Dispatches by view id: 101 goes back, 102 validates and opens the result, 201 opens the date
	 * picker, 202 and 203 open the user or partner screens. onCreate also calls it directly with
	 * 201.
	 */
	public final void onButtonClicked(int id) { 
		
		if (id == 101) {

			goBack();
		}
		else if (id == 102) {
			
			// With no stored user, a dialog is shown with a second button and a ClickHandler
			// instead of any date check.
			final UserInfo user = AppUtils.getCurrentUser(this);
			if (user != null) {
				
				String message = null;
				// message stays null only when every check passes: the date must satisfy
				// isAfterBirth, and for type 80 a partner must exist whose sex value differs from
				// the user's. Other types check the birth date only.
				if (user.isAfterBirth(this.year, this.month, this.day)) {
					
					if (this.contentsType == 80) {
						
						UserInfo partner = AppUtils.getCurrentPartner(this);
						if (partner == null) message = "\uad81\ud569 \uc0c1\ub300\uac00 \uc785\ub825\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.";
						else if (user.sex == partner.sex) message = "\ub3d9\uc131\uac04\uc5d0\ub294 \uad81\ud569\uc744 \ubcf4\uc2e4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
					}
				}
				else message = "\ud0dc\uc5b4\ub098\uae30 \uc804 \ub0a0\uc9dc\uc758 \uc6b4\uc138\ub294 \ubcfc \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.";
				
				if (message == null) {
					
					// finish() removes this preview before the result opens; the parameter is
					// rebuilt in the same year|month|day form that onCreate parses.
					finish();
					final Intent intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, this.year + "|" + this.month + "|" + this.day, 0, this.isCallback);
					openScreenOnly(intent);
				}
				else AppUtils.showMessageDialog(this, "\uc548  \ub0b4", message, 3, "\ud655\uc778", null, null);
			}
			else AppUtils.showMessageDialog(this, "\uc548  \ub0b4", "\uc6b4\uc138\ub97c \ud655\uc778\ud558\uc2dc\ub824\uba74 \uc0dd\ub144\uc6d4\uc77c\uc774 \ud544\uc694\ud569\ub2c8\ub2e4. \uba3c\uc800 \uc0ac\uc8fc\uc815\ubcf4\ub97c \uc785\ub825\ud558\uc138\uc694", 3, "\ud655\uc778", "\ucde8\uc18c", new ClickHandler(this, 1));
		}
		else if (id == 201 || id == 202 || id == 203) {
			
			Intent intent = null;
			if (id == 201) {
				
				int type = -1;
				// Types 10 and 120 map to 1, 20 to 2, 30 and 130 to 3, and 40 to 4. Any other type
				// keeps -1, and no picker opens.
				if (this.contentsType == 10 || this.contentsType == 120) type = 1;
				else if (this.contentsType == 20) type = 2;
				else if (this.contentsType == 30 || this.contentsType == 130) type = 3;
				else if (this.contentsType == 40)  type = 4;
				
				// The picker reports back through onDateSelected, since this activity is passed as
				// its listener.
				if (type != -1) new DatePickerDialog(this, this, type).showDate(this.year, this.month, this.day, DEFAULT_VALUE);

			}
			else {
			
				if (id == 202) {
					
					// With a stored user, the user list opens; otherwise the add screen does.
					if (AppUtils.getCurrentUser(this) != null) intent = FortuneScreens.createUserListIntent(DEFAULT_VALUE, -1, this, null);
					else intent = FortuneScreens.createUserAddIntent(this, -1, false, false, -1, null);
				}
				else if (id == 203) {
					
					// The partner card opens the list when matching users exist, otherwise the add
					// screen with the partner flag true.
					if (AppUtils.hasMatchingUser(this)) intent = FortuneScreens.createUserListIntent(1, -1, this, null);
					else intent = FortuneScreens.createUserAddIntent(this, -1, true, false, -1, null);
				}
				
				// Only ids 202 and 203 reach here, and each assigns intent.
				openScreen(intent);
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// When the inherited initialized flag is false, the activity closes without reading its
		// Intent.
		if (!initialized) {
			
			finish();
			return;
		}
		
		final Intent intent = getIntent();
		this.contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
		this.contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
		this.dateSelect = intent.getBooleanExtra("PARAM_NAME_DATE_SELECT", false);
		this.isCallback = intent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
		
		if (this.contentsParam != null) {

			// Missing or non-numeric parts parse to -1: "12|3" gives year 12, month 3 and day -1.
			String[] params = app.lang.AppUtils.splitString(this.contentsParam, "|");
			this.year = (params != null && params.length >= 1) ? app.lang.AppUtils.parseIntOr(-1, params[0]) : -1;
			this.month = (params != null && params.length >= 2) ? app.lang.AppUtils.parseIntOr(-1, params[1]) : -1;
			this.day = (params != null && params.length >= 3) ? app.lang.AppUtils.parseIntOr(-1, params[2]) : -1;
		}
		
		// Runs during onCreate, before onResume has built the layout.
		if (this.dateSelect) onButtonClicked(201);
	}
	
	@Override
	public final void onBackPressed() {
		goBack(); 
	}

	@Override
	public void onClick(View v) {
		
		final int id = v.getId();
		// Every clickable view here shares this listener, so the view id alone decides the action.
		onButtonClicked(id);
	}

	@Override
	public final void onResume() {
		
		super.onResume();
		// Rebuilding on every resume picks up profile changes made on the screens opened from this
		// one.
		buildLayout();
	}

	@Override
	public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
		
		// Stores the new height first, so later calls to scale and getHorizontalOffset use it,
		// then schedules a DelayedTask with code 8 and delay value 10.
		LayoutUtil.initLayout(this);
		LayoutUtil.setScreenHeight(newHeight);
		AppUtils.updateLayoutSizes(this);
		
		final DelayedTask task = new DelayedTask(PreviewActivity.this, 8);
		app.lang.AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
	}
	
	@Override
	public final void onDateSelected(int year, int month, int day, int type) {
		
		// The type argument is ignored; only the date is stored before the rebuild.
		this.year = year;
		this.month = month;
		this.day = day;
		
		buildLayout();
	}
}

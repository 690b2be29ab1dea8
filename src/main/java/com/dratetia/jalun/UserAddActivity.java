/*
 * Runs an Android form for a person's name, gender, birth date with calendar type, and birth time
 * slot, then updates that person's USER row or inserts a new one. onCreate reads intent extras
 * that pick edit or new mode and whether to open a preview screen after saving. onResume rebuilds
 * every view through buildLayout, and onClick dispatches taps by view id to the save, gender,
 * date-picker, time-slot and delete paths. The fields birthYear, birthMonth, birthDay, gender,
 * timeSlot and calendarType hold the form state that the pickers, buildLayout and the save path
 * all read and write.
 */
package com.dratetia.jalun;

import app.fortune.ClickHandler;
import app.fortune.DelayedTask;
import app.fortune.FortuneScreens;
import app.fortune.UserStore;

import app.lang.AppUtils;

import app.dialog.DatePickerDialog;
import app.dialog.MonthSelectListener;
import app.dialog.DateSelectListener;
import app.dialog.MonthPickerDialog;

import app.wheel.WheelPicker;

import model.CalendarUtil;
import model.UserInfo;

import ui.BaseActivity;
import ui.ScrollContainer;
import ui.IconButton;
import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.LayoutUtil;
import ui.SearchEditText;

import ui.compat.ViewUtil;

import format.IdFormatter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.Timestamp;
import java.util.Calendar;

public class UserAddActivity extends BaseActivity
    implements View.OnClickListener, View.OnKeyListener, DateSelectListener, MonthSelectListener, AdResultListener {
  /**
   * Thirteen labels: index 0 means the birth time is unknown and indexes 1 to 12 are two-hour
   * ranges. A stored slot s is shown as entry (s + 1) % 13, so stored 12 shows entry 0 and stored
   * 0 shows entry 1, the 23:30 ~ 01:30 range.
   */
  public static final String[] timeSlotNames = { "생시 모름", "23:30 ~ 01:30  자시", "01:30 ~ 03:30  축시", "03:30 ~ 05:30  인시", "05:30 ~ 07:30  묘시",
      "07:30 ~ 09:30  진시", "09:30 ~ 11:30  사시", "11:30 ~ 13:30  오시", "13:30 ~ 15:30  미시", "15:30 ~ 17:30  신시",
      "17:30 ~ 19:30  유시", "19:30 ~ 21:30  술시", "21:30 ~ 23:30  해시" };

  public ScrollContainer scrollView = null;
  public SearchEditText nameInput;
  public TextView maleButton;
  public TextView femaleButton;
  public TextView birthDateView;
  public TextView timeSlotView;

  public AdContainer rootView = null;

  public UserInfo user;
  public boolean partnerSelect;
  public boolean forwardPreview;
  public int contentsType;
  public String contentsParam;

  /**
   * -1 marks a part of the date as not chosen yet, and saving is refused while any of the three is
   * -1.
   */
  public int birthYear = -1, birthMonth = -1, birthDay = -1;
  /**
   * Gender 0 is the 남 button and 1 is the 여 button. A timeSlot of -1 means not chosen.
   * calendarType 0 is shown as 양력, 1 as 음력, and any other value as 윤달.
   */
  public int gender, timeSlot, calendarType;
  /**
   * Stays -1 unless onCreate sets it in partner-select mode; -1 leaves both gender buttons
   * unselected on a new form.
   */
  public int defaultGender = -1;

  @Override
  public void onClick(final View v) {
    // Ids 1, 2, 3, 21, 22, 31 and 32 are the ones that buildLayout assigns to its views.
    final int id = v.getId();

    if (id == 1) {
      goBack();
    }
    else if (id == 2) {
      final String name = nameInput.getText().toString().trim();

      // Checks run in the order name, birth date, gender. The first failure shows a toast and
      // returns before anything is written.
      if (name == null || name.length() <= 0) {
        AppUtils.showToast(this, "이름을 입력해주세요");
        return;
      }

      if (birthYear == -1 || birthMonth == -1 || birthDay == -1) {
        AppUtils.showToast(this, "생년월일을 입력해주세요");
        return;
      }

      if (gender != 0 && gender != 1) {
        AppUtils.showToast(this, "성별을 선택해주세요");
        return;
      }

      String warning = "";
      // An unchosen slot is stored as 12, which setTimeSlot maps to entry 0, the unknown label, so
      // the warning toast matches what is shown later.
      if (timeSlot == -1) {
        timeSlot = 12;
        warning = "생시 정보를 선택하지 않아 \'모름\'으로 등록됩니다.";
      }

      if (user != null) {
        final UserStore userStore = UserStore.getInstance();
        // The date is joined with "-" and written to the birthday column, in the same form on both
        // the update and insert paths.
        final String birthday = CalendarUtil.formatDate(birthYear, birthMonth, birthDay, "-");
        // The argument order must match the five SET placeholders, with user.id last for the WHERE
        // clause.
        final String[] args = { name, String.valueOf(gender), birthday, String.valueOf(timeSlot),
            String.valueOf(calendarType), String.valueOf(user.id) };
        ((SQLiteDatabase) userStore.mDB).execSQL(
            "UPDATE USER SET name = ?, sex = ?, birthday = ?, birth_time = ?, birth_type = ? WHERE _id = ?", args);
        AppUtils.showToast(this, name + "님의 사용자 정보가 수정되었습니다.");
      }
      else {
        final UserStore userStore = UserStore.getInstance();
        // The literal is a long, so the sum is computed in long arithmetic. For example, a max of
        // 5 gives 2147483652.
        final long orderId = userStore.getMaxOrderId() + 2147483647L;
        final Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        final String birthday = CalendarUtil.formatDate(birthYear, birthMonth, birthDay, "-");

        final ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("sex", gender);
        values.put("birthday", birthday);
        values.put("birth_time", timeSlot);
        values.put("birth_type", calendarType);
        // A new row always gets blood -1, type 0 and the current time as write_time.
        values.put("blood", -1);
        values.put("type", 0);
        values.put("write_time", timestamp.toString());
        values.put("order_id", orderId);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. The id is
        // narrowed to int for the preference calls below.
        final int userId = (int) ((SQLiteDatabase) userStore.mDB).insert("USER", null, values);

        // The new person becomes the current user only when a preview follows, so the preview
        // opens for that person.
        if (forwardPreview)
          app.fortune.AppUtils.setCurrentUser(userId, this);

        AppUtils.showToast(this, name + "님이 사용자로 등록되었습니다." + warning);

        // In partner-select mode the new person becomes the partner only if no partner is set yet.
        if (partnerSelect && app.fortune.AppUtils.getCurrentPartner(this) == null)
          AppUtils.putIntPref(this, userId, "CONFIG_NAME_CURRENT_PARTNER");
      }

      // In preview mode this screen finishes before the preview starts. Otherwise goBack is used,
      // as for the back button.
      if (forwardPreview) {
        finish();
        startNext(FortuneScreens.createPreviewIntent(this, contentsType, contentsParam, false, false));
      }
      else {
        goBack();
      }
    }
    else if (id == 21 || id == 22) {
      // Id 21 maps to gender 0 and id 22 to gender 1. selectGender stores the value again and
      // repaints both buttons.
      gender = (id == 21) ? 0 : 1;
      selectGender(gender);
    }
    else if (id == 31) {
      // This activity is the date listener, so the chosen date comes back through onDateSelected.
      final DatePickerDialog dialog = new DatePickerDialog(this, this, 0);
      
      // A complete stored date opens with its own calendar type. Otherwise the dialog opens on
      // today with calendar type 0, and Calendar.MONTH is zero-based, hence the + 1.
      if (birthYear != -1 && birthMonth != -1 && birthDay != -1)
        dialog.showDate(birthYear, birthMonth, birthDay, calendarType);
      else {
        Calendar c = Calendar.getInstance();
        dialog.showDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0);
      }
    }
    else if (id == 32) {
      // time slot picker dialog
      final String[] items = timeSlotNames;
      // This activity is the dialog's listener, and the view tree is assembled by hand on a
      // 640-unit grid scaled by MonthPickerDialog.scale.
      final MonthPickerDialog dialog = new MonthPickerDialog(this);
      dialog.listener = this;
      dialog.items = items;
      touchEnabled = false;
      dialog.setCancelable(false);
      dialog.requestWindowFeature(1);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

      // Vertical plan in grid units: title 0–100, selected label 100–210, wheel from 210 to 560,
      // buttons 570–650, spacer 650–660, with a 660-tall background behind them all.
      final ViewGroup layout = new AdContainer(this);
      final View background = new TextView(this);
      background.setBackgroundColor(-1514793);
      layout.addView(background);

      final TextView titleView = new TextView(this);
      ViewUtil.styleText(titleView, "생시 선택", 0xffffffff, 0, 49, MonthPickerDialog.scale(40),
          new Rect(0, MonthPickerDialog.scale(30), 0, 0));
      titleView.setBackgroundColor(Color.argb(76, 0, 0, 0));
      layout.addView(titleView, LayoutUtil.layoutParams(0, MonthPickerDialog.scale(0), MonthPickerDialog.scale(640), MonthPickerDialog.scale(100)));

      dialog.selectedText = new TextView(this);
      ViewUtil.styleText(dialog.selectedText, "", 0xff000000, 0, 49, MonthPickerDialog.scale(40),
          new Rect(0, MonthPickerDialog.scale(35), 0, 0));
      layout.addView(dialog.selectedText, LayoutUtil.layoutParams(0, MonthPickerDialog.scale(100), MonthPickerDialog.scale(640), MonthPickerDialog.scale(110)));

      dialog.wheelPicker = new WheelPicker(this);
      dialog.wheelPicker.setTextSize(MonthPickerDialog.scale(LayoutUtil.dp(30)));
      dialog.wheelPicker.setScrollCompleteListener(dialog);
      dialog.wheelPicker.setItems(items, 3.0F);
      dialog.wheelPicker.setPadding(MonthPickerDialog.scale(LayoutUtil.dp(100)), MonthPickerDialog.scale(LayoutUtil.dp(20)),
          MonthPickerDialog.scale(LayoutUtil.dp(100)), MonthPickerDialog.scale(LayoutUtil.dp(20)));
      layout.addView(dialog.wheelPicker, LayoutUtil.layoutParams(MonthPickerDialog.scale(10), MonthPickerDialog.scale(210), MonthPickerDialog.scale(620), MonthPickerDialog.scale(350)));

      // OK sits on the left half and cancel on the right half, each 320 wide. A buttonOrder of 1
      // swaps their positions only; the ids and colors stay with each button.
      LayoutUtil okParams = LayoutUtil.layoutParams(0, MonthPickerDialog.scale(570), MonthPickerDialog.scale(320), MonthPickerDialog.scale(80));
      LayoutUtil cancelParams = LayoutUtil.layoutParams(MonthPickerDialog.scale(320), MonthPickerDialog.scale(570), MonthPickerDialog.scale(320), MonthPickerDialog.scale(80));
      if (ViewUtil.buttonOrder == 1) {
        final LayoutUtil swap = okParams;
        okParams = cancelParams;
        cancelParams = swap;
      }

      final IconButton okButton = new IconButton(this);
      ViewUtil.styleText(okButton, "확인", 0xffffffff, 0, 49, MonthPickerDialog.scale(26),
          new Rect(0, MonthPickerDialog.scale(27), 0, 0));
      // Ids 1 and 2 here go to the dialog's own click handler, not to this activity's onClick, so
      // they do not clash with the back and save ids.
      okButton.setId(1);
      okButton.setOnClickListener(dialog);
      okButton.setBackgroundColor(Color.argb(255, 237, 50, 50));
      layout.addView(okButton, okParams);

      final IconButton cancelButton = new IconButton(this);
      ViewUtil.styleText(cancelButton, "취소", 0xffffffff, 0, 49, MonthPickerDialog.scale(26),
          new Rect(0, MonthPickerDialog.scale(27), 0, 0));
      cancelButton.setId(2);
      cancelButton.setOnClickListener(dialog);
      cancelButton.setBackgroundColor(Color.argb(255, 145, 145, 145));
      layout.addView(cancelButton, cancelParams);

      layout.addView(new TextView(this), LayoutUtil.layoutParams(0, MonthPickerDialog.scale(650), MonthPickerDialog.scale(640), MonthPickerDialog.scale(10)));
      background.setLayoutParams(LayoutUtil.layoutParams(0, 0, MonthPickerDialog.scale(640), MonthPickerDialog.scale(660)));
      dialog.setContentView(layout);
      lockInput(500);

      // The wheel starts on the entry for the stored slot: -1 and 12 give 0, and 0 gives 1. Java
      // keeps the sign in %, so a slot of -5 gives -4, which the check resets to 0.
      int index = (timeSlot + 1) % 13;
      if (index < 0 || index >= 13)
        index = 0;
      dialog.index = index;
      dialog.wheelPicker.scrollToItem(0, index);
      dialog.selectedText.setText(dialog.items[dialog.index]);

      // If show throws, the exception is dropped and no time-slot dialog appears.
      try {
        dialog.show();
      }
      catch (Exception e) {
        // failures to show the dialog are ignored
      }
    }
    else if (id == 3) {
      // delete user info

      final ClickHandler handler = new ClickHandler(this, 4);
      // The confirmation is offered only in edit mode. The delete itself is left to the
      // ClickHandler created with code 4.
      if (user != null)
        app.fortune.AppUtils.showMessageDialog(this, "안  내", IdFormatter.concat(new StringBuilder(), user.name, "님의 사주정보를 삭제하시겠습니까?"), 3, "확인", "취소", handler);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // An activity created before the app is initialized closes at once, and no intent extras are
    // read.
    if ( ! initialized) {
      finish();
      return;
    }

    final Intent intent = getIntent();
    // A user id of 0 or more puts the screen in edit mode with that stored user. Any other value
    // means a new entry.
    final int userId = intent.getIntExtra("PARAM_NAME_USER_ID", -1);

    partnerSelect = intent.getBooleanExtra("PARAM_NAME_PARTNER_SELECT", false);
    forwardPreview = intent.getBooleanExtra("PARAM_NAME_FORWARD_PREVIEW", false);
    contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
    contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");

    if (userId >= 0)
      user = UserStore.getInstance().getUser(userId);
    else if (partnerSelect) {
      final UserInfo current = app.fortune.AppUtils.getCurrentUser(this);
      // A new partner's gender defaults to the opposite of the current user's. A current user with
      // sex 0 gives 1, and no current user or any other sex gives 0.
      defaultGender = (current == null || current.sex != 0) ? 0 : 1;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The whole layout is rebuilt on every resume. The form fields are filled from the stored
    // user, or reset for a new one, on the first build and keep what was entered after that.
    buildLayout();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  public final void buildLayout() {
    // The root is reused across rebuilds. The old scroll offset is saved before scrollView is
    // replaced and restored near the end.
    rootView = ViewUtil.ensureRoot(rootView, this, this);
    rootView.setBackgroundColor(app.fortune.AppUtils.creamColor);
    final int oldScroll = ViewUtil.saveScrollPosition(scrollView);

    scrollView = new ScrollContainer(this);
    scrollView.setVerticalFadingEdgeEnabled(false);
    // The top padding of 144 keeps the form below the title, back and save buttons, which sit on
    // the root in the band from 0 to 144.
    scrollView.setPadding(LayoutUtil.dp(24), LayoutUtil.dp(144), LayoutUtil.dp(24), 0);
    rootView.addView(scrollView, LayoutUtil.layoutParams(0, 0, -1, -1));

    final LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(linearLayout);

    TextView textView = new TextView(this);
    ViewUtil.styleText(textView, "사주정보", 0xff000000, 1, 49, 66, new Rect(0, 39, 0, 0));
    rootView.addView(textView, LayoutUtil.layoutParams(0, 0, 1080, 144));

    IconButton button4 = new IconButton(this);
    button4.setId(1);
    button4.setOnClickListener(this);
    button4.setBackgroundResource(R.drawable.button_title_back_seletor);
    rootView.addView(button4, LayoutUtil.layoutParams(48, 0, 96, 144));

    IconButton button23 = new IconButton(this);
    button23.setId(2);
    button23.setOnClickListener(this);
    button23.setBackgroundResource(R.drawable.button_ok_dictionary_selector);
    rootView.addView(button23, LayoutUtil.layoutParams(888, 0, 144, 144));

    AdContainer container = new AdContainer(this);
    container.setBackgroundResource(R.drawable.bg_main_profile);
    linearLayout.addView(container, new LinearLayout.LayoutParams(LayoutUtil.dp(1032), LayoutUtil.dp(732)));

    TextView textView2 = new TextView(this);
    textView2.setBackgroundResource(R.drawable.bg_main_profile_title);
    ViewUtil.styleText(textView2, "이름", 0xff000000, 1, 49, 42, new Rect(0, 51, 0, 0));
    container.addView(textView2, LayoutUtil.layoutParams(60, 60, 156, 144));

    // The name is captured before nameInput is replaced. It is null only on the first build, and
    // that null picks which branch fills the form below.
    final CharSequence enteredName = nameInput == null ? null : nameInput.getText();
    nameInput = new SearchEditText(this);
    ViewUtil.styleText(nameInput, "", 0xff000000, 0, 19, 42, new Rect(48, 0, 0, 0));
    ViewUtil.styleHint(nameInput, 0, "입력하세요", app.fortune.AppUtils.grayColor);
    // Names longer than 8 characters are cut off at entry.
    nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
    nameInput.setOnKeyListener(this);
    nameInput.pendingFocus = true;
    nameInput.setFocusable(false);
    nameInput.setFocusableInTouchMode(false);
    nameInput.setBackgroundColor(0x00000000);
    nameInput.setBackgroundResource(R.drawable.bg_main_profile_text);
    container.addView(nameInput, LayoutUtil.layoutParams(228, 60, 744, 144));

    TextView textView3 = new TextView(this);
    textView3.setBackgroundResource(R.drawable.bg_main_profile_title);
    ViewUtil.styleText(textView3, "성별", 0xff000000, 1, 49, 42, new Rect(0, 51, 0, 0));
    container.addView(textView3, LayoutUtil.layoutParams(60, 216, 156, 144));

    AdContainer container3 = new AdContainer(this);
    container3.setBackgroundResource(2131165763);
    container.addView(container3, LayoutUtil.layoutParams(228, 216, 744, 144));

    maleButton = new TextView(this);
    ViewUtil.styleText(maleButton, "남", 0xff000000, 0, 19, 42, new Rect(84, 0, 0, 0));
    ViewUtil.setClickListener(maleButton, 21, this);
    container3.addView(maleButton, LayoutUtil.layoutParams(24, 0, 144, 144));

    femaleButton = new TextView(this);
    ViewUtil.styleText(femaleButton, "여", 0xff000000, 0, 19, 42, new Rect(84, 0, 0, 0));
    ViewUtil.setClickListener(femaleButton, 22, this);
    container3.addView(femaleButton, LayoutUtil.layoutParams(168, 0, 144, 144));

    TextView textView6 = new TextView(this);
    textView6.setBackgroundResource(R.drawable.bg_main_profile_title);
    ViewUtil.styleText(textView6, "생일", 0xff000000, 1, 49, 42, new Rect(0, 51, 0, 0));
    container.addView(textView6, LayoutUtil.layoutParams(60, 372, 156, 144));

    birthDateView = new TextView(this);
    ViewUtil.styleText(birthDateView, "입력하세요", app.fortune.AppUtils.grayColor, 0, 19, 42, new Rect(48, 0, 0, 0));
    ViewUtil.setClickListener(birthDateView, 31, this);
    birthDateView.setBackgroundResource(R.drawable.bg_main_profile_text);
    container.addView(birthDateView, LayoutUtil.layoutParams(228, 372, 744, 144));

    TextView textView8 = new TextView(this);
    textView8.setBackgroundResource(R.drawable.bg_main_profile_title);
    ViewUtil.styleText(textView8, "생시", 0xff000000, 1, 49, 42, new Rect(0, 51, 0, 0));
    container.addView(textView8, LayoutUtil.layoutParams(60, 528, 156, 144));

    timeSlotView = new TextView(this);
    ViewUtil.styleText(timeSlotView, "입력하세요", app.fortune.AppUtils.grayColor, 0, 19, 42, new Rect(48, 0, 0, 0));
    ViewUtil.setClickListener(timeSlotView, 32, this);
    timeSlotView.setBackgroundResource(R.drawable.bg_main_profile_text);
    container.addView(timeSlotView, LayoutUtil.layoutParams(228, 528, 744, 144));

    // The delete block and its id-3 button exist only in edit mode.
    if (user != null) {
      AdContainer container10 = new AdContainer(this);
      container10.setBackgroundResource(R.drawable.bg_main_profile_delete);
      linearLayout.addView(container10, new LinearLayout.LayoutParams(LayoutUtil.dp(1032), LayoutUtil.dp(264)));

      IconButton button11 = new IconButton(this);
      button11.setId(3);
      button11.setOnClickListener(this);
      button11.setBackgroundResource(R.drawable.button_delete_selector);
      ViewUtil.styleText(button11, "삭제", 0xff000000, 1, 49, 42, new Rect(0, 51, 0, 0));
      container10.addView(button11, LayoutUtil.layoutParams(60, 60, 912, 144));
    }

    TextView textView12 = new TextView(this);
    ViewUtil.styleText(textView12, "※ 생년월일 등의 사주정보는 서버로 전송되지 않으며", 0xff000000, 0, 51, 42, new Rect(36, 12, 0, 0));
    linearLayout.addView(textView12, new LinearLayout.LayoutParams(LayoutUtil.dp(1032), -2));

    TextView textView13 = new TextView(this);
    ViewUtil.styleText(textView13, "앱 삭제시 같이 삭제됩니다.", 0xff000000, 0, 51, 42, new Rect(76, 8, 0, 24));
    linearLayout.addView(textView13, new LinearLayout.LayoutParams(LayoutUtil.dp(1032), -2));

    // On later builds the form keeps what was already entered instead of reloading the stored
    // user.
    if (enteredName != null) {
      nameInput.setText(enteredName);
      selectGender(gender);
      showBirthDate(birthYear, birthMonth, birthDay);
    }
    else if (user != null) {
      nameInput.setText(user.name);
      selectGender(user.sex);
      // calendarType is set before showBirthDate because the date label's calendar word is read
      // from it.
      calendarType = user.birthType;
      showBirthDate(birthYear = user.year, birthMonth = user.month, birthDay = user.day);
      timeSlot = user.birthTime;
    }
    else {
      // A new form starts with every choice unset. Passing -1 to showBirthDate leaves the
      // placeholder text in place.
      selectGender(defaultGender);
      timeSlot = -1;
      calendarType = -1;
      showBirthDate(birthYear = -1, birthMonth = -1, birthDay = -1);
    }

    // A slot of -1 leaves the time field's placeholder text in place.
    setTimeSlot(timeSlot);
    ViewUtil.restoreScrollPosition(scrollView, oldScroll);
    setContentView(rootView);
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only an Enter key press hides the soft keyboard and consumes the event. Every other key
    // passes through.
    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
      final TextView editView = nameInput;
      final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);

      return true;
    }

    return false;
  }

  /**
   * The value is stored even when it is out of range. Only 0 to 12 updates the label and turns its
   * text black.
   */
  public final void setTimeSlot(int value) {
    timeSlot = value;

    if (timeSlot >= 0 && timeSlot < 13) {
      timeSlotView.setTextColor(0xff000000);
      timeSlotView.setText(timeSlotNames[(timeSlot + 1) % 13]);
    }
  }

  /**
   * The fields are stored first. The label changes only when year, month and day are all positive,
   * so -1 from a new form leaves the placeholder.
   */
  public final void showBirthDate(int y, int m, int d) {
    birthYear = y;
    birthMonth = m;
    birthDay = d;

    if (birthYear > 0 && birthMonth > 0 && birthDay > 0) {
      CharSequence text = null;

      if (calendarType == 0)
        text = "양력";
      else if (calendarType == 1)
        text = "음력";
      else
        text = "윤달";

      // The label is the calendar word followed by the year with 년, the month with 월 and the day
      // with 일, joined through IdFormatter.concat.
      text = IdFormatter.concat(text.toString() + "  " + birthYear + "년", "  ");
      text = IdFormatter.concat(text.toString() + birthMonth + "월", "  ");
      text = text.toString() + birthDay + "일";

      birthDateView.setTextColor(0xff000000);
      birthDateView.setText(text);
    }
  }

  /**
   * Any value other than 0 or 1, such as -1, shows both buttons unselected, which the save check
   * then rejects.
   */
  public final void selectGender(int value) {
    gender = value;

    maleButton.setBackgroundResource((gender == 0) ? R.drawable.radio_sel_normal : R.drawable.radio_normal);
    femaleButton.setBackgroundResource((gender == 1) ? R.drawable.radio_sel_normal : R.drawable.radio_normal);
  }

  @Override
  public final void onDateSelected(int year, int month, int day, int calType) {
    // The calendar type must be stored before showBirthDate so the label shows the type just
    // picked.
    calendarType = calType;
    showBirthDate(year, month, day);
  }
  
  @Override
  public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
    // Any change in width sets the shared verbose flag, and while that flag is false no relayout
    // happens.
    if (oldWidth != newWidth)
      app.fortune.AppUtils.verbose = true;

    if (!app.fortune.AppUtils.verbose)
      return;

    // With the keyboard taking text and the width unchanged, the resize is skipped so typing does
    // not trigger a rebuild.
    if (AppUtils.isImeAcceptingText(this) && oldWidth == newWidth)
      return;

    // re-applies the layout settings and rebuilds the screen shortly after
    LayoutUtil.init(this);
    // The layout sizes are recomputed for the new height, then DelayedTask 13 is posted to run
    // after 10 ms.
    LayoutUtil.applySize(newHeight);
    app.fortune.AppUtils.updateLayoutSizes(this);
    final DelayedTask task = new DelayedTask(this, 13);
    AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
  }

  @Override
  public final void onBackPressed() {
    // The system back key takes the same path as the title-bar back button, id 1.
    goBack();
  }

}

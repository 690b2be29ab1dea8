/*
 * Shows one fortune result screen, chosen by an integer content type from the launching intent
 * together with an optional "year|month|day" parameter, a user id and a tab index. onCreate parses
 * these into fields and uses the static activeInstance so that only one instance stays alive.
 * onResume makes the requested user current and then calls buildLayout. buildLayout also runs
 * again on refresh, on the id 104 toggle and after a layout-size change. It draws a header with
 * back and menu buttons and, for the dated types, checks that a current user exists and that the
 * date is not before birth. It then hands the scroll area to FortuneScreens to fill. onClick
 * routes view ids to dialogs, tab switches or new screens opened through launch.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.ContentsClickHandler;
import app.fortune.FortuneScreens;
import app.fortune.UserStore;


import model.CalendarUtil;
import model.UserInfo;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.AppDialog;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.RefreshListener;
import ui.ScrollContainer;

import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

// contents view 화면
public class ContentsViewActivity extends BaseActivity implements View.OnClickListener, AdResultListener, RefreshListener{ 
    /**
     * Holds the single visible instance so a new launch can close the previous one; it is replaced
     * in onCreate and cleared in onDestroy.
     */
    public static ContentsViewActivity activeInstance;
    
    /**
     * Content type from the intent; -1 when the extra is absent. It selects the title, the result
     * layout, the user checks in buildLayout and the "next" and "preview" targets in onClick.
     */
    public int contentsType;
    /**
     * Raw "|"-separated parameter string; onCreate splits it into the birth fields below.
     */
    public String contentsParam;
    /**
     * User id to make current on resume; -1 when none was passed, in which case the lookup in
     * onResume is expected to find no user and the current user is left as is.
     */
    public int luckUserId = -1;
    
    /**
     * The three date fields stay -1 when the parameter is missing or has too few parts. They hold
     * year, month and day, but some types read only the year, or the year and month.
     */
    public int birthYear = -1;
    public int birthMonth = -1;
    public int birthDay = -1;
    /**
     * Zero-based tab index. Tab buttons use ids 201 and up, so id 201 + n selects tab n.
     */
    public int tabIndex = 0;

    /**
     * Kept between rebuilds so buildLayout can read the old scroll position before creating a new
     * container.
     */
    public ScrollContainer scrollView = null;
    
    /**
     * Menu dialog opened by id 102; onBackPressed and onVirtualLayoutChange dismiss it and reset
     * this to null.
     */
    public AppDialog overlay = null;
    public AdContainer rootLayout = null;
    
    /**
     * Both are refreshed from the current user and partner in buildLayout for the dated types, and
     * passed unchanged to the result builder.
     */
    public UserInfo dayInfo;
    public UserInfo sajuInfo;
    
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Without app initialization the screen closes at once. Because finish is called in
        // onCreate, Android skips onResume, so buildLayout never runs with unparsed fields.
        if(BaseActivity.initialized == false){
            finish();
            return;
        }
        
        // A second launch closes the earlier instance, so at most one of these screens stays on
        // the stack. Any failure while finishing it is ignored.
        if(ContentsViewActivity.activeInstance != null && ContentsViewActivity.activeInstance != this){
            try{ ContentsViewActivity.activeInstance.finish(); }catch(Exception e){}
        }
        ContentsViewActivity.activeInstance = this;
        
        Intent intent = this.getIntent();
        this.contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
        this.contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
        this.luckUserId = intent.getIntExtra("PARAM_NAME_LUCK_USER", -1);
        intent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
        this.tabIndex = intent.getIntExtra("PARAM_NAME_CONTENTS_TAB", 0);
        
        // For "Y|M|D" the three birth fields are filled in order. A string with only "Y|M" leaves
        // birthDay at -1.
        if(this.contentsParam != null){
            String[] params = app.lang.AppUtils.splitString(this.contentsParam, "|");
            this.birthYear = (params != null && params.length >= 1) ? app.lang.AppUtils.parseIntOr(-1, params[0]) : -1;
            this.birthMonth = (params != null && params.length >= 2) ? app.lang.AppUtils.parseIntOr(-1, params[1]) : -1;
            this.birthDay = (params != null && params.length >= 3) ? app.lang.AppUtils.parseIntOr(-1, params[2]) : -1;
            
            if(params != null && params.length >= 4){
                app.lang.AppUtils.parseIntOr(-1, params[3]);
            }
        }
        
        // Counts how many times this screen has been created, persisted in preferences and
        // starting from 0.
        int contentsViewCount = app.lang.AppUtils.getIntPref(this, 0, "CONFIG_NAME_CONTENTS_VIEW_COUNT");
        app.lang.AppUtils.putIntPref(this, contentsViewCount + 1, "CONFIG_NAME_CONTENTS_VIEW_COUNT");
    }
    
    @Override
    public final void onResume(){
        super.onResume();

        // The user is made current before buildLayout, because buildLayout reads the current user
        // for the dated types.
        UserInfo userInfo = UserStore.getInstance().getUser(this.luckUserId);
        if(userInfo != null){
            AppUtils.setCurrentUser(userInfo.id, this);
        }
        
        this.buildLayout();
    }
    
    public final void buildLayout(){
        // The previous root (null on the first build) is passed in, and the whole view tree below
        // is rebuilt on every call.
        this.rootLayout = ViewUtil.createRootLayout(this.rootLayout, this, this);
        this.rootLayout.setBackgroundColor(AppUtils.creamColor);
        
        TextView headerTitle = new TextView(this);
        // Header spans the full 1080-unit width, 144 units tall, with its text pushed 39 units
        // down from the top.
        ViewUtil.styleText(headerTitle, FortuneScreens.getTitle(this.contentsType, this.birthYear, this.birthMonth, this.birthDay),
                Color.BLACK, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        this.rootLayout.addView(headerTitle, LayoutUtil.createParams(0, 0, 1080, 144));
        
        View backButton = new IconButton(this);
        backButton.setId(101);
        backButton.setOnClickListener(this);
        backButton.setBackgroundResource(R.drawable.icon_backb);
        this.rootLayout.addView(backButton, LayoutUtil.createParams(48, 0, 96, 144));
        
        View menuButton = new IconButton(this);
        menuButton.setId(102);
        menuButton.setOnClickListener(this);
        menuButton.setBackgroundResource(2131165303);
        this.rootLayout.addView(menuButton, LayoutUtil.createParams(936, 0, 96, 144));
        
        // Only these eight types depend on the current user and birth date, so only they get the
        // two checks below.
        if(this.contentsType == 10 || this.contentsType == 20
                || this.contentsType == 30 || this.contentsType == 40
                || this.contentsType == 50 || this.contentsType == 60
                || this.contentsType == 70 || this.contentsType == 80){
            this.dayInfo = AppUtils.getCurrentUser(this);
            this.sajuInfo = AppUtils.getCurrentPartner(this);
            
            // 사용자 정보가 없는 경우
            if(this.dayInfo == null){
                ContentsClickHandler callback = new ContentsClickHandler(this, 0);
                // The content view is set before the dialog so the header stays visible behind it.
                // The handler's second argument differs between the two cases, 0 for no user and 1
                // for a date before birth.
                super.setContentView(this.rootLayout);
                AppUtils.showMessageDialog(this, "안  내", "현재 등록된 사용자가 없습니다.\n이전 화면으로 이동됩니다.", Gravity.TOP | Gravity.CENTER_HORIZONTAL, "확인", null, callback);
                return;
            }
            
            // 태어나기 전 날짜인 경우
            if(this.dayInfo.isAfterBirth(this.birthYear, this.birthMonth, this.birthDay) == false){
                ContentsClickHandler callback = new ContentsClickHandler(this, 1);
                super.setContentView(this.rootLayout);
                AppUtils.showMessageDialog(this, "안  내", "태어나기 전 날짜의 운세는 볼 수 없습니다. 이전 화면으로 이동됩니다.", Gravity.TOP | Gravity.CENTER_HORIZONTAL, "확인", null, callback);
                return;
            }
        }

        // Read from the old container before it is replaced, then reapplied after the new content
        // is built, so a rebuild keeps the reader's place.
        final int scrollPosition = ViewUtil.getScrollState(this.scrollView);
        this.scrollView = new ScrollContainer(this);
        this.scrollView.setVerticalFadingEdgeEnabled(false);
        
        try{
            // Any exception while building the result is caught, so the header and buttons are
            // still set as the content view below.
            FortuneScreens.buildResultScreen(this.contentsType, this.birthYear, this.birthMonth, this.birthDay,
                    this.dayInfo, this.sajuInfo, this.tabIndex, this.scrollView, this.rootLayout, this, this);
        }catch(Exception e){
            
        }
        
        ViewUtil.restoreScrollState(this.scrollView, scrollPosition);
        
        super.setContentView(this.rootLayout);
        // Runs after setContentView, once the new tree is attached.
        FortuneScreens.initAdControllers(this);
    }
    
    @Override
    public void onClick(View v){
        final int id = v.getId();
        
        if(id == 101){  // 뒤로 가기 버튼
            this.onBackPressed();
        }else if(id == 102){    // menu 아이콘 
            this.overlay = AppUtils.showMenuDialog(this, this);
        }else if(id == 103){   // help icon
            AppUtils.showMessageDialog(this,  "안  내",
                    "◈ 사주명식(四柱命式)이란\n"
                    + "사주명식은 자신이 태어난 년월일시(사주)를 천간과 지지의 조합인 팔자로 표기하는것을 말합니다. 이것을 사주팔자 라고하며, 운세를 분석하는 기준이 됩니다.\n"
                    + "\n"
                    + "◈ 천간(天干)과 지지(地支)\n"
                    + "천간은 우주만물의 변화를 나타내는 다섯가지길(목, 화, 토, 금, 수)을 음양으로 구분한 것이며 지지는 천간에 대응되는 12가지 동물을 얘기합니다.\n"
                    + "\n"
                    + "◈ 내가알고있는 띠와 다르다면?\n"
                    + "저희는 정통명리학의 규칙에 따라, 절기력 기준의 사주정보로 운세를 분석해드립니다.\n"
                    + "일반적으로 사람들은 편의상 음력기준으로 띠를 얘기하는경우가 많습니다. 허나 명리학에서의 정확한 띠는 절기력이 기준이 되기때문에, 입춘을 기준으로 띠가 변하게 됩니다.\n"
                    + "태양과 지구의 관계에 의해 계절의 변화를 나타낸 것이 바로 절기력이고, 절기력에선 매년같은시기에 같은계절이 반복되므로, 인생의 흐름을 나타내는 운세풀이는 절기력에 따라 해석하는것이 옳다 할 수 있겠습니다.", Gravity.TOP | Gravity.LEFT, "확인", null, null);
        }else if(id == 104){
            // Pressing id 104 flips the stored flag and then rebuilds the whole layout so the
            // change shows at once.
            boolean isShow = app.lang.AppUtils.getBooleanPref(this, "CONFIG_NAME_MYUNGSIK_VIEW", true);
            app.lang.AppUtils.putIntPref(this, isShow ? 0 : 1,"CONFIG_NAME_MYUNGSIK_VIEW");
            
            this.buildLayout();
        }else if(id == 401){
            // Id 401 opens the next period for the current type. Any other type returns without
            // launching anything.
            Intent intent = null;
            
            String adViewParam = null;
            if(this.contentsType == 10){
                // Daily type: the next day after the shown date.
                int[] date = CalendarUtil.addDays(this.birthYear, this.birthMonth, this.birthDay, 1);
                adViewParam = date[0] + "|" + date[1] + "|" + date[2];
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 20){
                // Weekly type: seven days after the shown date.
                int[] date = CalendarUtil.addDays(this.birthYear, this.birthMonth, this.birthDay, 7);
                adViewParam = date[0] + "|" + date[1] + "|" + date[2];
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 30){
                // 다음 달 계산
                int nextYear = this.birthYear;
                // Monthly type: month 12 of year Y becomes month 1 of year Y+1, and the parameter
                // holds only "year|month".
                int nextMonth = this.birthMonth + 1;
                if(nextMonth >= 13){
                    nextMonth = 1;
                    nextYear ++;
                }
                adViewParam = nextYear + "|" + nextMonth;
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 40){
                // Yearly type: the parameter is the following year alone.
                adViewParam = String.valueOf(this.birthYear + 1);
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 120){
                // Wraps into the range 0 to 11, for example 11 becomes 0 and 3 becomes 4.
                adViewParam = String.valueOf((this.birthYear + 1) % 12);
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 70){
                // Type 70 steps its year value forward by 12.
                adViewParam = String.valueOf(this.birthYear + 12);
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else if(this.contentsType == 130){
                adViewParam = this.birthYear + "|" +  ((this.birthMonth + 1) % 12);
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, adViewParam, 0, false);
            }else{
                return;
            }
            
            this.launch(intent);
        }else if(id == 402){
            // Id 402 opens a preview for the shown period. The daily, weekly and monthly builders
            // receive true for their last flag, and types other than these four return without
            // launching.
            Intent intent = null;

            if(this.contentsType == 10){
                intent = FortuneScreens.createSajuPreviewIntent(this, this.birthYear, this.birthMonth, this.birthDay, true, false);
            }else if(this.contentsType == 20){
                intent = FortuneScreens.createWeeklyPreviewIntent(this, this.birthYear, this.birthMonth, this.birthDay, true);
            }else if(this.contentsType == 30){
                intent = FortuneScreens.createMonthPreviewIntent(this, this.birthYear, this.birthMonth, true);
            }else if(this.contentsType == 40){
                intent = FortuneScreens.createPreviewIntent(this, 40, String.valueOf(this.birthYear), true, false);
            }else{
                return;
            }
            
            this.launch(intent);
        }else if(id == 1101){
            // Switches to another stored user and opens this content type for today. If no other
            // user is found, nothing changes.
            UserInfo userInfo = UserStore.getInstance().findOtherUser(this);
            if(userInfo == null){
                return;
            }

            AppUtils.setCurrentUser(userInfo.id, this);
            
            // The returned array is read as year, month, day and joined into the same "Y|M|D" form
            // that onCreate parses.
            int[] date = CalendarUtil.currentDate(0, 0);
            
            String adViewParam = date[0] + "|" + date[1] + "|" + date[2];
            Intent intent = FortuneScreens.createPreviewIntent(this, this.contentsType, adViewParam, false, false);

            this.launch(intent);
        }else if(id == 1102){
            int[] date = CalendarUtil.currentDate(0, 0);
            String adViewParam = date[0] + "|" + date[1] + "|" + date[2];
            // Opens the user list for this content type with today's date as the parameter.
            Intent intent = FortuneScreens.createUserListIntent(2, this.contentsType, this, adViewParam);
            this.launch(intent);
        }else if(id == 1103){
            int[] date = CalendarUtil.currentDate(0, 0);
            String adViewParam = date[0] + "|" + date[1] + "|" + date[2];
            // Opens the add-user screen (no existing user, id -1) and passes this content type and
            // today's date along.
            Intent intent = FortuneScreens.createUserAddIntent(this, -1, false, true, this.contentsType, adViewParam);
            this.launch(intent);
        }else if(id == 1001 || id == 1002){
            int[] date = CalendarUtil.currentDate(0, 0);
            // Id 1002 passes true and id 1001 passes false. The same pairing holds for the
            // 1011/1012, 1021/1022 and 1031/1032 pairs below.
            final boolean isMale = id == 1002;
            Intent intent = FortuneScreens.createSajuPreviewIntent(this, date[0], date[1], date[2], isMale, false);
            
            this.launch(intent);
        }else if(id == 1011 || id == 1012){
            int[] date = CalendarUtil.currentDate(0, 0);
            final boolean isNextWeek = id == 1012;
            Intent intent = FortuneScreens.createWeeklyPreviewIntent(this, date[0], date[1], date[2], isNextWeek);
            
            this.launch(intent);
        }else if(id == 1021 || id == 1022){
            int[] date = CalendarUtil.currentDate(0, 0);
            final boolean isNextMonth = id == 1022;
            Intent intent = FortuneScreens.createMonthPreviewIntent(this, date[0], date[1], isNextMonth);
            
            this.launch(intent);
        }else if(id == 1031 || id == 1032){
            int[] date = CalendarUtil.currentDate(0, 0);
            final boolean isMale = (id == 1032);
            Intent intent = FortuneScreens.createPreviewIntent(this, 40, String.valueOf(date[0]), isMale, false);
            
            this.launch(intent);
        }else if(id == 1041){   // 해몽
            Intent intent = FortuneScreens.createDreamMainIntent(this, 0, 0);
            
            this.launch(intent);
        }else if(id == 1042){
            // The card's stored parameter is forwarded as-is to the type 90 screen.
            String param = ((CardView)v).getParam();
            Intent intent = FortuneScreens.createAdScreenIntent(this, 90, param, 0, false);
            
            this.launch(intent);
        }else if(id == 1051){
            Intent intent = FortuneScreens.createTarotChoiceIntent(230, this, null);
            
            this.launch(intent);
        }else if(id == 1061){
            Class<PsychoTestChoiceActivity> contentsActivity = PsychoTestChoiceActivity.class;
            // The card parameter must hold at least two "|"-separated parts: the first is parsed
            // as the content type and the second is passed as the content parameter.
            String[] params = app.lang.AppUtils.splitString(((CardView)v).getParam(), "|");
            final int contentsType = app.lang.AppUtils.parseIntOr(-1, params[0]);
            final String contentsPram = params[1];
            FortuneScreens.sendPageViewLog(this, contentsActivity, contentsType, contentsPram, -1, null);
            
            Intent intent = new Intent(this, PsychoTestChoiceActivity.class);
            intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
            if(contentsPram != null){
                intent.putExtra("PARAM_NAME_CONTENTS_PARAM", contentsPram);
            }
            
            this.launch(intent);
        }else if(id >= 201 && id <= 300){   // tab button
            // For example, id 203 gives tab index 2. Tapping the tab already shown does nothing.
            final int newTabIndex = id - 201;
            if(this.tabIndex == newTabIndex){   // 이전 탭과 동일한 경우
                return;
            }
            this.tabIndex = newTabIndex;
            // This screen is finished before the replacement starts, so switching tabs swaps
            // screens instead of stacking them. The new instance would also close this one in its
            // onCreate.
            super.finish();
            
            Intent intent = null;
            // Which builder is used depends on the FortuneScreens flag. Both receive the same
            // "Y|M|D" string and the new tab index.
            if(FortuneScreens.logEnabled){
                UserInfo userInfo = AppUtils.getCurrentUser(this);
                intent = FortuneScreens.createUserPreviewIntent(this, this.contentsType, (this.birthYear + "|" + this.birthMonth + "|" + this.birthDay),
                        (userInfo != null) ? userInfo.id : -1, this.tabIndex, false);
            }else{
                intent = FortuneScreens.createAdScreenIntent(this, this.contentsType, (this.birthYear + "|" + this.birthMonth + "|" + this.birthDay), this.tabIndex, false);
            }
            this.startIntent(intent);
        }
    }
    
    @Override
    public final void onRefresh(){
        // Rebuilds everything; the scroll position survives through the steps in buildLayout.
        this.buildLayout();
    }
    
    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth){
        // Rescales the layout to the reported height and closes any open menu. The rebuild is
        // deferred by 10 ms through the scheduled task.
        LayoutUtil.resetLayout(this);
        LayoutUtil.applyScale(newHeight);
        AppUtils.updateLayoutSizes(this);

        // An open menu is closed because its layout was sized for the old scale.
        app.lang.AppUtils.dismissDialog(this.overlay);
        this.overlay = null;
        
        DelayedTask task = new DelayedTask(this, 0);
        ActionRunnable runnable = new ActionRunnable(this, task);
        app.lang.AppUtils.scheduleTask(runnable, 10);
    }
    
    @Override
    public final void onDestroy(){
        // Clears the reference only if no newer instance has already replaced it, since a new
        // launch sets activeInstance before the old screen is destroyed.
        if(ContentsViewActivity.activeInstance == this)
            ContentsViewActivity.activeInstance = null;
        super.onDestroy();
    }

    @Override
    public final void onBackPressed(){
        // dialog가 있는 경우에는 dialog 꺼주기
        if(app.lang.AppUtils.dismissDialog(this.overlay)){
            this.overlay = null;
            return;
        }
        
        this.goBack();
    }
}

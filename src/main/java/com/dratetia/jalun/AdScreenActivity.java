/*
 * Shows an interim waiting screen that decides whether to show a full-screen ad before the result
 * screen opens, then hands off to that screen. onCreate reads the intent extras and calls
 * checkAndShowAd. checkAndShowAd tests connectivity and applies time, retry and rotation limits
 * kept in preferences and in static FortuneScreens counters. It then either builds the waiting
 * layout and starts an ad controller, or goes straight to finishAd. Ad results reach loadNextAd
 * and sendLog, and onVirtualLayoutChange restores the layout after an interstitial. finishAd ends
 * the flow: it resets ad state, starts the next screen and closes this one.
 */
package com.dratetia.jalun;

import app.fortune.SubscriptionState;
import app.fortune.AdScreenTask;
import app.fortune.FortuneScreens;
import app.fortune.ClickHandler;

import ads.ui.AdScreenListener;
import ads.ui.AdSdkLauncher;

import app.lang.AppUtils;

import model.UserInfo;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;

import ui.compat.ViewUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.widget.ImageView;

public class AdScreenActivity extends BaseActivity implements View.OnClickListener, AdScreenListener, AdResultListener {
		
	// 화면 파라미터
	public int contentsType = 0;	
	public String contentsParam = null;
	public boolean isCallback = false;
	public int contentsTab = 0;	
	
	// 팝업
	public ImageView gifView = null;  
    public TextView titleText = null;    
    public AdContainer buttonLayout = null; 
    public TextView promptText = null;    
	public AdContainer rootLayout = null;
	/**
	 * Set in onDestroy so that a late finishAd call, from a scheduled task or a click, does not
	 * start the next screen from a destroyed activity.
	 */
	public boolean destroyed = false;	
	/**
	 * Set by showProgress(true) and never cleared, so once the progress view has appeared the
	 * confirm view cannot replace it.
	 */
	public boolean resultShown = false;
				
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 앱이 준비되지 않은 상태 체크
        if(!initialized) {
        	// Without initialization the activity closes at once and never starts the next screen.
        	finish();
        	return;
        }
        
        // 화면 파라미터 받기
        Intent intent = getIntent();
        // Reads -1 when the extra is absent; of the values read here, 10, 20, 30 and 40 are the
        // ones counted as retries in checkAndShowAd.
        this.contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
        this.contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");                
        this.isCallback = intent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
        this.contentsTab = intent.getIntExtra("PARAM_NAME_CONTENTS_TAB", 0);
        
        // 광고 표시 전 체크 및 표시
        checkAndShowAd();
	}
	
	/**
	 * 광고 표시전 필요한 검증한다.
	 */
	public final void checkAndShowAd() {
		// 네트웍 상태 체크	        
	    boolean networkConnected = false;	        
	    try {
	    	ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    	if(AppUtils.getSdkVersion() >= 29) {	    
	    		// A missing network or missing capabilities throws inside the try. That exception
	    		// is swallowed like any other, leaving networkConnected false so the retry dialog
	    		// appears.
	    		networkConnected = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork()).hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		    } else {    		    		    	
		    	networkConnected = connMgr.getActiveNetworkInfo().isConnected();
		    }
	    } catch(Throwable t) { }	        	    
	    if(!networkConnected) {
	    	// 팝업(다시시도, 종료 버튼)
	    	app.fortune.AppUtils.showMessageDialog(this, "네트워크 오류", 
					    "현재 네트워크가 정상적이지 않아 운세를\n확인할 수 없습니다.\n\n네트워크를 확인 후 다시 시도해주세요", 
					    3, "재시도", "앱종료", new ClickHandler(this, 0));
	    	// Nothing is built or finished on this path; the dialog's click handler takes over.
	    	return;
	    }
	    
	    // 타의적 여부 판단
		boolean others = false;
        
        // 광고 제한 설정값이 있는 경우 타이머 및 카운터에 따라 허가 여부 판단 
        if(FortuneScreens.checkLimit == true && SubscriptionState.getInstance(this).isSubscribed() == false) {
        	// 타이머
        	long currentTime = System.currentTimeMillis();            	            	
        	// A missing preference reads as 0, so elapsed equals the full current time and the
        	// timer condition passes on the first run. Example: purchaseLevel 60 gives a 60000 ms
        	// limit, and an ad shown 45 s ago gives elapsed 45000, so badTimer is false.
        	long elapsed = currentTime - AppUtils.getLongPref(this, "CONFIG_NAME_AD_SCREEN_TIME", 0);
        	long limit = FortuneScreens.purchaseLevel * 1000; 
        	boolean badTimer = elapsed >= limit;
            
        	// 카운터 - 타의적 광고 종류별
        	boolean badCounter = false;
        	boolean isOthers = contentsType == 10 || contentsType == 20 
            		|| contentsType == 30 || contentsType == 40;
            if(isOthers) {
            	FortuneScreens.currentRetry++;
            	// Only these content types raise currentRetry. Once the retry limit is reached, a
            	// gap of timeoutSeconds alone decides badCounter, independent of the purchaseLevel
            	// gap.
            	if(app.fortune.AppUtils.dirty && FortuneScreens.currentRetry >= app.fortune.AppUtils.maxRetries) {
            		// 특정 회수에 도달하면 타이머 조건 상관없이 광고 표시 
            		long elapsed2 = currentTime - AppUtils.getLongPref(this, "CONFIG_NAME_AD_SCREEN_TIME", 0);
                	long limit2 = app.fortune.AppUtils.timeoutSeconds * 1000;
                	// 최소 시간은 넘어야 표시함.
                	badCounter = elapsed2 >= limit2;
            	}
            }
            
            others = badTimer || badCounter;
            
            // 광고 선별
            if(others == true && FortuneScreens.hasAdReady(this, contentsType) == true) {	            
            	// 타의적 + 전면 화면 광고
            	FortuneScreens.saveAdScreenStatus(this, false);
            	FortuneScreens.selectedIndex++;
            	// Only every displayMode-th eligible call shows an ad. Example: with displayMode 3
            	// and selectedIndex 0, the next calls give 1 and 2 (skip), then 3 (show).
            	if(FortuneScreens.selectedIndex % FortuneScreens.displayMode == 0) {
            		others = true;
                	FortuneScreens.currentRetry = 0;             	
                	// 광고를 표시할 경우 현재 시간을 저장 
            		AppUtils.putLongPref(this, "CONFIG_NAME_AD_SCREEN_TIME", currentTime);
            	} else {
            		others = false;	            		
            	}            	
            } else {
            	// 자의적 or (타의적 + 전면 화면 광고 없음)
            	if(FortuneScreens.specialModeOn == false || AppUtils.getBooleanPref(this, "CONFIG_NAME_AD_SCREEN_STATUS", false) == false 
            			|| FortuneScreens.hasAdReady(this, contentsType) == false) {
            		FortuneScreens.saveAdScreenStatus(this, false);
            		// The counter advances only when it would not land on a showing slot, so it
            		// parks one short of one. Example: displayMode 3 and selectedIndex 2 give
            		// nextIndex 3, so the index stays 2 and the next eligible call above lands on
            		// 3.
            		int nextIndex = FortuneScreens.selectedIndex + 1;
            		if(nextIndex % FortuneScreens.displayMode != 0) 
            			FortuneScreens.selectedIndex = nextIndex;
            		others = false;
            	} else {
            		// 자의적 광고를 먼저 표시 
            		FortuneScreens.selectedIndex = 0;        
            		FortuneScreens.currentRetry = 0;            	
                	// 광고를 표시할 경우 현재 시간을 저장 
            		AppUtils.putLongPref(this, "CONFIG_NAME_AD_SCREEN_TIME", currentTime);	            	
            		others = true;
            	}
            }
        } else {
        	// 광고 제한 설정값이 없거나 유료 사용자인 경우 광고 표시 안 함
        	others = false;
        }
        
        if(others == true) {        	        	
			// 광고 실행준비
			buildLayout();
        	int adType = 0;			        	
        	int index = 0;
    		// 순차적 광고 표시 
    		if(FortuneScreens.isSpecialType(contentsType)) {
    			// For special types the position is written to preferences together with the
    			// current time; other types use the static adIndex. Example: stored index 4 gives
    			// adIndex 5, and with three entries in adRotation, entry 2 is chosen.
    			int adIndex = FortuneScreens.getAdScreenIndex(this) + 1;
    			AppUtils.putLongPref(this, "CONFIG_NAME_AD_SCREEN_INDEX_TIME", System.currentTimeMillis());
    			AppUtils.putIntPref(this, adIndex, "CONFIG_NAME_AD_SCREEN_INDEX_VALUE");
    			// 광고 종류 
    			index = adIndex % FortuneScreens.adRotation.length;
    			adType = FortuneScreens.adRotation[index];		    			
    		} else {
    			FortuneScreens.adIndex++;
    			// 광고 종류
    			index = FortuneScreens.adIndex % FortuneScreens.adRotationThird.length;
    			adType = FortuneScreens.adRotationThird[index];
    		}		    
    		
    		// 광고 show
    		ViewUtil adCtrl = FortuneScreens.getAdController(this, adType);
    		if(adCtrl != null) {
    			if(adCtrl.isActive() == true) {
	    			adCtrl.onDataReceived(this);
		        	adCtrl.onActivityAttached(this);	    	    			
    			} else {
    				// getCount gives the controller's own ad type (100, 200, 300, ...), which the
    				// fallback selection and the log take as the failed type.
    				loadNextAd(-1, adCtrl.getCount(), false);
    			}		        	
    		} else if(adType != -1) {
    			// A missing controller is reported for any type except -1, which is not sent as an
    			// error.
    			FortuneScreens.sendErrorReport(this, "중요 오류. 비정상적인 광고타입=" + adType);
    		}
    		// Without a controller, the screen goes on as when no ad is ready.
    		if(adCtrl == null)
    			loadNextAd(-1, -1, false);				        						        	
		} else {
			// 광고를 표시하지 않는 경우
			finishAd();
		}
	}
	
	/**
	 * 광고 결과 처리 
	 * <li>광고 성공 시 상태 저장
	 * <li>광고 실패시 준비된 다음 광고 표시
	 */
	public final void loadNextAd(long maxTime, int adType, boolean result) {
		// Special mode counts only when both the static switch and the stored status preference
		// are on. It then turns the logged code into 1000 and changes which status a success
		// writes.
		boolean special = FortuneScreens.specialModeOn;
		if(special == true) {
			boolean useSpecialMode = AppUtils.getBooleanPref(this, "CONFIG_NAME_AD_SCREEN_STATUS", false); 
			if(useSpecialMode == true) special = true;
			else special = false;
		}
    	int errorCode = special == true ? 1000 : contentsTab;
		// Failed attempts of type 300 are not logged; successes of any type, and failures of every
		// other type including -1, are logged.
		if(result == true || adType != 300) {
			FortuneScreens.sendAdvertiseLog(adType, 0, contentsType, contentsParam, errorCode, String.valueOf(maxTime), result, this);
		}		        
                
        // 광고 성공시
        if(result == true) {
        	// A success writes the status as the opposite of special mode: on after a normal
        	// success, off after a special one.
        	if(special == true) {
        		FortuneScreens.saveAdScreenStatus(this, false); 
        	} else {
        		FortuneScreens.saveAdScreenStatus(this, true);
        	}	            		
        } else {
        	// 광고 실패시
        	if(adType != -1) {
        		// Special content types use adRotationAlt and others use adRotationDefault. The
        		// list is tried in order and the first active controller is shown. If none is
        		// active, the recursive call with -1 logs that and ends in the fallback screen.
        		int[] array = FortuneScreens.isSpecialType(contentsType) 
    					? FortuneScreens.adRotationAlt : FortuneScreens.adRotationDefault;
    		for(int i=0;i<array.length; i++) {	
    			int nextType = array[i];
        		ViewUtil ad = FortuneScreens.getAdController(this, nextType);        			
        		if(ad != null && ad.isActive() == true) {
        			ad.onDataReceived(this);
        			ad.onActivityAttached(this);
        			return;
        		}
    		}
    		
    		// 준비된 광고가 없으면 대체 화면 표시
    		loadNextAd(-1, -1, false);
    		return;
	        } else {
	        	// Clearing the stored time makes the next timer check pass. With selectedIndex at
	        	// -1, the next increment gives 0, and since 0 % displayMode is 0, an ad is shown
	        	// there when one is ready.
	        	AppUtils.putLongPref(this, "CONFIG_NAME_AD_SCREEN_TIME", 0);
	        	FortuneScreens.selectedIndex = -1;
				showFallback();
	        }	            		
        }
	}
	
	// 진행 화면을 표시한 후 후속 처리를 예약한다.
	public final void showFallback() {
		// 팝업 보여주기
		showProgress(true);
		// The task is created with code 1, while buildLayout uses 0 and onVirtualLayoutChange uses
		// 2.
		AdScreenTask task = new AdScreenTask(this, 1);
		ActionRunnable adSchedule = new ActionRunnable(this, task);
        AppUtils.scheduleTask(adSchedule, 10);
	}	
	
	// 전면광고 종료 후 레이아웃을 복원하고 후속 처리를 예약한다.
	@Override
	public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
		// 레이아웃 초기화
		LayoutUtil.setFullscreen(this);
		// The layout mode is reset from the new height and the shared layout sizes are recomputed
		// before the task with code 2 is scheduled.
		LayoutUtil.applyMode(newHeight);
		app.fortune.AppUtils.updateLayoutSizes(this);
       	 
		AdScreenTask task = new AdScreenTask(this, 2);
		ActionRunnable adSchedule = new ActionRunnable(this, task);
		AppUtils.scheduleTask(adSchedule, 10);
	}	
	
	/**
	 * 광고 로그 보내기
	 */
	public final void sendLog(int reason, long maxTime) {
		// Unlike loadNextAd, this logs with second argument 1, uses the tab as the code and marks
		// the result true; it also resets the stored status every time.
		FortuneScreens.saveAdScreenStatus(this, false);
		FortuneScreens.sendAdvertiseLog(reason, 1, contentsType, contentsParam, contentsTab, String.valueOf(maxTime), true, this);	    	
	}	
	
	/**
	 * 광고 화면 마무리
	 */
	public final void finishAd() {
		// 광고 정보 초기화
		if(destroyed == true) return;
		FortuneScreens.saveAdScreenStatus(this, false);
        FortuneScreens.initAdControllers(this);
        
        // 다음 화면 실행
        UserInfo userInfo = app.fortune.AppUtils.getCurrentUser(this);
        // With no current user, the result intent carries -1 as the user index.
        int userIndex = userInfo != null ? userInfo.id : -1;
        Intent nextIntent = FortuneScreens.createResultIntent(this, contentsType, contentsParam, userIndex, contentsTab, isCallback);     
        startScreen(nextIntent);
        finish();
	}
	
	@Override
	public void onClick(View v) {
		int itemId = v.getId();
		switch(itemId) {
			// Id 1 belongs to the confirm button created in buildLayout.
			case 1:
				// 결과창 닫기 
				finishAd();
				break;				
		}
	}
	
	/**
	 * 전면광고 레이아웃 구성
	 */
	public final void buildLayout() {
		// 광고 화면
		rootLayout = ViewUtil.createRootLayout(rootLayout, this, this);		
		rootLayout.setBackgroundColor(app.fortune.AppUtils.creamColor);						
				
        // gif
        gifView = new ImageView(this);
        gifView.setImageResource(2131165327);
        
		// 프로그레스 표시
    	int progWidth = 237;
    	int progHeight = 240;
    	int progX = 421;
    	// Positions are absolute and assume a width of 1080. Example: a screen height of 1920 puts
    	// the image at y 840, the title at 1120, the prompt at 910, and the button container at
    	// 1632, ending 24 above the bottom.
    	int progY = (LayoutUtil.getScreenHeight() - 240) / 2;
        rootLayout.addView(gifView, LayoutUtil.createLayoutParams(progX, progY, progWidth, progHeight));        
        
    	int titleW = 1080;
    	int titleH = 100;
    	int titleX = 0;
    	titleText = new TextView(this);    	
		
        ViewUtil.styleText(titleText, "잠시만 기다리세요", -16777216, 1, 49, 42, new Rect(0, 0, 0, 0));
    	int titleY = (LayoutUtil.getScreenHeight() - 480) / 2 + 400;
        rootLayout.addView(titleText, LayoutUtil.createLayoutParams(titleX, titleY, titleW, titleH));        
        
    	int promptW = 1080;
    	int promptH = 100;
    	int promptX = 0;
    	promptText = new TextView(this);    	
		
        ViewUtil.styleText(promptText, "확인을 눌러주세요", -16777216, 1, 17, 66, new Rect(0, 0, 0, 0));
    	int promptY = (LayoutUtil.getScreenHeight() - promptH) / 2;
        rootLayout.addView(promptText, LayoutUtil.createLayoutParams(promptX, promptY, promptW, promptH));
        // The prompt and button container start hidden; showProgress(false) reveals them unless
        // the progress view has already been shown.
        promptText.setVisibility(View.INVISIBLE);
        
        buttonLayout = new AdContainer(this);
        buttonLayout.setBackgroundResource(2131165694);
        rootLayout.addView(buttonLayout, LayoutUtil.createLayoutParams(24, LayoutUtil.getScreenHeight() - 288, 1032, 264));                    
        
    	IconButton okButton = new IconButton(this);    	
    	okButton.setId(1);
    	okButton.setOnClickListener(this);
    	
        okButton.setBackgroundResource(2131165302);
	    ViewUtil.styleText(okButton, "확인", -16777216, 1, 49, 42, new Rect(0, 51, 0, 0));
        buttonLayout.addView(okButton, LayoutUtil.createLayoutParams(60, 60, 912, 144));        
        
        buttonLayout.setVisibility(View.INVISIBLE);
        
        // 10초 후 처리 예약
        AdScreenTask task = new AdScreenTask(this, 0);
        AppUtils.scheduleTask(new ActionRunnable(this, task), 10000);
        
        setContentView(rootLayout);
	}
	
	@Override
	public final void onDestroy() {
		// 광고 정보 초기화
		destroyed = true;
		// The volume restore is scheduled under a lock on the launcher class, so it cannot
		// interleave with other code that synchronizes on that class.
		synchronized (AdSdkLauncher.class) {
			AdSdkLauncher.scheduleRestoreVolume(false, this);
		}
	    super.onDestroy();
	}
	
	/**
	 * 프로그레스 표시(true) 또는 확인 화면(false)으로 전환
	 * <pre>
	 * 	프로그레스가 표시된 후에는 확인 화면으로 전환하지 않는다.
	 * </pre>
	 */
	public final void showProgress(boolean progressMode) {
		// Any exception is ignored, for example null views when buildLayout has not run.
		try {
			if(progressMode == true) {
				resultShown = true;
				// 프로그레스바
				promptText.setVisibility(View.INVISIBLE);
				buttonLayout.setVisibility(View.INVISIBLE);
				titleText.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.VISIBLE);
			} else {
				if(resultShown == true) return;
				// 결과창
				titleText.setVisibility(View.INVISIBLE);
				gifView.setVisibility(View.INVISIBLE);
				promptText.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);
			}			
		} catch(Exception e) {}		
	}
	
	/**
	 * The back key does nothing, so the screen is left through the dialog, the confirm button or
	 * finishAd.
	 */
	@Override
	public final void onBackPressed() { 
    	// 무시함.
    }
}

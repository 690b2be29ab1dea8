/*
 * Shows one psychological-test question with its answers as tappable cards. The question id comes
 * from the Intent's contents parameter and is used to load both the question and its answers from
 * FortuneDatabase. buildLayout runs on every resume and keeps the scroll position across rebuilds.
 * Tapping an answer opens the result screen with the parameter extended by the answer's zero-based
 * index.
 */
package com.dratetia.jalun;

import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.Question;
import text.LayoutParamsFactory;
import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.AnswerView;
import ui.BaseActivity;
import ui.CardView;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollContainer;
import ui.compat.ViewUtil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class PsychoTestChoiceActivity extends BaseActivity implements View.OnClickListener, AdResultListener {

	/**
	 * 170 when the Intent lacks the extra; used for the title and passed on to the result screen.
	 */
	public int contentsType;
	/**
	 * The question id as text, parsed to -1 when missing or not a number.
	 */
	public String contentsParam;
	
	// layout
	public ScrollContainer scrollView = null;
	/**
	 * Kept between builds so the old container's scroll position can be read before it is
	 * replaced.
	 */
	public AdContainer rootLayout = null;

	public final void buildLayout() {

		this.rootLayout = ViewUtil.getOrCreateRoot(this.rootLayout, this, this);
		this.rootLayout.setBackgroundColor(AppUtils.creamColor);

		// top
		TextView titleText = new TextView(this);
		// Sizes here are plain numbers and do not go through PreviewActivity.scale.
		ViewUtil.styleText(titleText, FortuneScreens.getMenuTitle(this.contentsType, -1, -1, -1), Color.BLACK, Typeface.BOLD, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
		this.rootLayout.addView(titleText, LayoutUtil.createLayoutParams(0, 0, 1080, 144));

		// back button
		final IconButton backButton = new IconButton(this);
		backButton.setId(101);
		backButton.setOnClickListener(this);
		backButton.setBackgroundResource(2131165301);
		this.rootLayout.addView(backButton, LayoutUtil.createLayoutParams(48, 0, 96, 144));
		
		// content
		int questionId = app.lang.AppUtils.parseIntOr(-1, this.contentsParam);
		// The question and its answers are both loaded with the same id on every build.
		Question question = FortuneDatabase.getInstance(this).getPsychotestQuestion(questionId);
		Vector answerList = FortuneDatabase.getInstance(this).getPsychotestAnswers(questionId);

		// The position is read from the previous container and restored once the new content is in
		// place.
		int scrollY = ViewUtil.getScrollPosition(this.scrollView);
		this.scrollView = new ScrollContainer(this);
		this.scrollView.setVerticalFadingEdgeEnabled(false);
		this.rootLayout.addView(this.scrollView, LayoutParamsFactory.create(144, 0, 144, 1080));

		// contents
		LinearLayout contentLayout = FortuneScreens.addContentLayout(this.scrollView, this);
		FortuneScreens.addThinDivider(contentLayout, this);
		LinearLayout paddedLayout = FortuneScreens.addPaddedLayout(contentLayout, this);
		FortuneScreens.addSpace(24, paddedLayout, this);
		FortuneScreens.addWideDivider(paddedLayout, this);

		// contents-question
		LinearLayout innerLayout = FortuneScreens.addInnerLayout(paddedLayout, this);
		FortuneScreens.addSubtitle(question.text, innerLayout, this, 48, 48);
		LinearLayout cardLayout = FortuneScreens.addCardLayout(innerLayout, this);
		FortuneScreens.addWrappedText(question.description, cardLayout, this, 24, 48, 24, 48).setMinHeight(LayoutUtil.getScaledUnit(300));

		// contents divider (middle)
		FortuneScreens.addSpace(24, innerLayout, this);
		FortuneScreens.addSeparator(paddedLayout, this);
		
		// contents-answers
		for (int i = 0; i < answerList.size(); i++) {
			
			FortuneScreens.addSpace(12, paddedLayout, this);
			
			// Answer i gets id 201 + i, and onClick maps it back as id - 201, so the third answer
			// (id 203) sends index 2. Only ids up to 300, the first 100 answers, are handled.
			final CardView cardView = new CardView(this);
			cardView.setId(i + 201);
			cardView.setOnClickListener(this);
			cardView.setBackgroundResource(2131165325);
			paddedLayout.addView(cardView);
	
			final Question answer = (Question) answerList.elementAt(i);
			
			final AnswerView answerText = new AnswerView(this);
			ViewUtil.styleText(answerText, 
					"Answer " + app.lang.AppUtils.padLeft((i + 1), 2, '0') + ". " + answer.text, Color.BLACK, Typeface.BOLD, Gravity.LEFT | Gravity.TOP, 42, new Rect(36, 46, 96, 0));
			answerText.init();
			cardView.addView(answerText, LayoutUtil.createLayoutParams(0, 0, 912, 144));
		}

		FortuneScreens.addFooterDivider(contentLayout, this);
		FortuneScreens.addSpace(36, contentLayout, this);
		// Restored only after all content is added, so the saved offset can be reached again.
		ViewUtil.setScrollPosition(this.scrollView, scrollY);
		
		setContentView(this.rootLayout);		
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if (!initialized) {
			
			finish();
			return;
		}
		
		final Intent intent = getIntent();
		// Unlike the date parameter in PreviewActivity, contentsParam is kept as text and parsed
		// only in buildLayout.
		this.contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", 170);
		this.contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
	}
	
	@Override
	public final void onBackPressed() {
		goBack(); 
	}

	@Override
	public void onClick(View v) {
		
		final int id = v.getId();
		if (id == 101) {
			
			goBack();
		}
		else if (id >= 201 && id <= 300) {
			
			// A parameter "7" and a tap on id 203 give "7|2".
			openScreen(FortuneScreens.createAdScreenIntent(this, this.contentsType, this.contentsParam + "|" + (id - 201), 0, false));
		}
	}

	@Override
	public final void onResume() {
		
		super.onResume();
		buildLayout();
	}

	@Override
	public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth) {
		
		LayoutUtil.initLayout(this);
		LayoutUtil.setScreenHeight(newHeight);
		AppUtils.updateLayoutSizes(this);
		
		// Same sequence as in PreviewActivity, but the DelayedTask gets code 9.
		final DelayedTask task = new DelayedTask(PsychoTestChoiceActivity.this, 9);
		app.lang.AppUtils.scheduleTask(new ActionRunnable(this, task), 10);
	}
}

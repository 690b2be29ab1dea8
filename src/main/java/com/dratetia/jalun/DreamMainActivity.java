/*
 * Runs the dream-interpretation search screen: the user builds a list of keyword tags, and the
 * result list shows the database rows that match them. onCreate builds, once per process, a static
 * index of suggestion words bucketed by their first initial consonant. onResume calls
 * buildContent, which rebuilds the whole view tree each time while keeping the selected tags and
 * the result scroll position. onClick and onItemClick turn typed or picked words into tags, and
 * refreshResults reruns the query for the current tags. onTextChanged filters the index into a
 * suggestion popup as the user types.
 */
package com.dratetia.jalun;

import app.fortune.DelayedTask;
import app.fortune.AppUtils;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.KeywordAdapter;
import app.fortune.SearchEntry;
import app.fortune.SuggestionItemView;
import app.fortune.SuggestionState;


import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.BaseListAdapter;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollListView;
import ui.SearchEditText;

import ui.compat.ViewUtil;

import format.IdFormatter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Hashtable;
import java.util.Vector;

public class DreamMainActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, TextWatcher, AdResultListener {
	// 검색어 랜덤
	public static final String[] POPULAR_KEYWORDS;
	
	public SearchEditText	searchInput;
	public TextView			clearButton;
	public IconButton		searchButton;
	public IconButton		refineSearchButton;
	/**
	 * Replaced by a new list on every buildContent; its old scroll position is read first so the
	 * new list can be restored to it.
	 */
	public ScrollListView	resultList;
	public TextView			emptyResultView;

	public LinearLayout	keywordLayout;
	public TextView			keywordLabel;

	/**
	 * Per-activity popup state whose container and list are set in buildContent; onTextChanged
	 * reads it, so it must be assigned in onCreate before any text can change.
	 */
	public SuggestionState	suggestionState;
	
	/**
	 * Chooses the query in refreshResults and the title in buildContent: 0 searches everything, 1
	 * searches a category and any other value searches a goal.
	 */
	public int searchType			= 0;
	/**
	 * Index into the category or goal arrays of DreamCategoryActivity, read according to
	 * searchType.
	 */
	public int contentsTab			= 0;

	/**
	 * Passed back to ViewUtil.ensureContainer on each rebuild, which returns the container that
	 * becomes the content view.
	 */
	public AdContainer rootView = null;
	// 인기 검색어 중 하나를 무작위로 고름
	public final int	inset		= app.lang.AppUtils.randomInt(18);
	/**
	 * True only until the first buildContent finishes; that first pass shows the popular-word hint
	 * and, for searchType 0, runs a search for it.
	 */
	public boolean	isFirstLaunch	= true;
	
	// 꿈검색 태그 목록
	public final Vector<String>	 selectedKeywords	= new Vector<String>();
	/**
	 * Maps each tag button's view id to its word, so a click on a tag can find which word to drop.
	 */
	public final Hashtable<Integer, String> 	 keywordViews	= new Hashtable<Integer, String>();
	
	static {
		POPULAR_KEYWORDS = new String[] { "애인", "머리", "뱀", "개", "돈", "옷", "신발", "아기", "대변", "치아", "연예인", "자동차", "고양이", "결혼", "피", "불", "칼", "시체" };
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 초기 런칭
		if (!initialized) {
			finish();
			return;
		}

		Intent intent = getIntent();
		searchType		= intent.getIntExtra( "PARAM_NAME_DREAM_SEARCH_TYPE",	0 );
		contentsTab		= intent.getIntExtra( "PARAM_NAME_CONTENTS_TAB",		0 );


		// The suggestion index is static and shared, but each activity gets its own popup state.
		SuggestionState state	= new SuggestionState();
		state.shown				= false;
		// The index is built only once; later creates reuse the filled table. If the query throws,
		// the words read so far are kept and the index stays non-null, so it is not rebuilt.
		if (SuggestionState.index == null) {
			SuggestionState.index		= new Hashtable<String,Vector<SearchEntry>>();
			FortuneDatabase database	= FortuneDatabase.getInstance( this );
			Vector<String> results 		= new Vector<String>();
			Cursor cursor				= null;
			Vector<SearchEntry> currentResult	= null;
			try {

				cursor	= ((SQLiteDatabase) database.database).rawQuery( "SELECT word FROM DREAM_SEARCH_KEYWORD ORDER BY _id", null );
				while (cursor.moveToNext()) {
					results.add( cursor.getString( 0 ) );
				}

			} catch( Exception e ) {
			} finally {
				app.lang.AppUtils.closeCursor( cursor );
			}
			
			// Zero means no bucket yet; together with the null check below it forces a lookup for
			// the first word.
			char currentInitial			= 0;
			
			for (int j=0; j<results.size(); j++) {
				String word			= results.get( j );
				// The key is the initial consonant of the uppercased first character, the same key
				// onTextChanged derives from the typed text.
				char initialChar	= word.toUpperCase().charAt(0);
				initialChar			= app.lang.AppUtils.getInitialJamo( initialChar );
				
				// Words arrive ordered by _id, not by initial, so the bucket is looked up whenever
				// the initial changes. An initial that shows up again later goes on filling its
				// earlier bucket.
				if (currentInitial != initialChar || currentResult == null) { 
					currentResult		= (Vector<SearchEntry>) SuggestionState.index.get( String.valueOf( initialChar ) );
					if (currentResult == null) {
						currentResult		= new Vector<SearchEntry>();
						SuggestionState.index.put( String.valueOf( initialChar ), currentResult );
					}
					currentInitial		= initialChar;
				}
				
				SearchEntry entry 	= new SearchEntry();
				entry.word		= word;
				// entry.chars is the normalized, uppercased word; the initials and final-less
				// arrays below are built one char per char of it, so all three arrays have equal
				// length, which the matcher relies on when indexing them.
				char[] chars	= SearchEntry.normalize( word ).toUpperCase().toCharArray();
				entry.chars		= chars;

				// 초성 문자열
				String noFinal	= "";
				String initials;
				// Each char is replaced by its initial consonant so that typing only initials can
				// match; empty chars give an empty array.
				if (chars != null && chars.length != 0) {
					StringBuffer buffer	= new StringBuffer();
					for (int i=0; i<chars.length; i++) {
						buffer.append( app.lang.AppUtils.getInitialJamo( chars[i] ) );
					}
					initials	= buffer.toString();
				} else {
					initials	= "";
				}
				entry.initials	= initials.toCharArray();

				// 종성을 뺀 문자열
				char[] source	= entry.chars;
				if (source != null && source.length != 0) {
					StringBuffer buffer	= new StringBuffer();
					for (int i=0; i<source.length; i++) {
						char ch		= source[i];
						// Hangul syllables start at U+AC00 (44032); each initial consonant covers
						// 588 code points and the final consonant is offset mod 28. Example: '강'
						// is 44053, offset 21, initial 0, so 21 is subtracted and '가' is stored.
						int offset	= ch - 44032;
						// floorDiv keeps chars below the Hangul range negative, so they fail the
						// range test and are copied unchanged.
						int cho		= Math.floorDiv( offset, 588 );
						if (cho >= 0 && cho < 19) {
							ch	-= offset % 28;
						}
						buffer.append( ch );
					}
					noFinal	= buffer.toString();
				}
				entry.withoutFinal	= noFinal.toCharArray();
										
				currentResult.add( entry );
			}
		}
		// Assigned after the index is ready, so buildContent and onTextChanged see a complete
		// table.
		suggestionState = state;
	}

	@Override
	public final void onVirtualLayoutChange( int newWidth,	int newHeight, int oldWidth ) {
		// A width change forces the relayout below even when AppUtils.verbose was false.
		if (oldWidth != newWidth) {
			AppUtils.verbose = true;
		}
		if (!AppUtils.verbose) {
			return;
		}

		// A change in height alone while the IME is accepting text skips the relayout; any other
		// change resets the layout scale from the new height and schedules a DelayedTask.
		boolean needs	= app.lang.AppUtils.isImeAcceptingText( this ) && (oldWidth == newWidth);
		if (!needs) {
			LayoutUtil.resetLayout( this );
			LayoutUtil.setLayoutScale( newHeight );
			AppUtils.updateLayoutSizes( this );
			DelayedTask action	= new DelayedTask( this, 2 );
			app.lang.AppUtils.scheduleTask( new ActionRunnable( this, action ), 10 );
		}
	}
	
	/**
	 * Called after every clear of keywordLayout, so the label is always its first child;
	 * refreshResults later rewrites its text with the result count.
	 */
	public final void addKeywordLabel() {
		if (keywordLayout != null) {
			this.keywordLabel	= new TextView( this );
			keywordLabel.setSingleLine();
			ViewUtil.styleText( keywordLabel,
									"검색키워드 :",
									Color.BLACK,
									1,
									Gravity.TOP | Gravity.LEFT, 42, new Rect( 0, 10, 0, 0 ) );
			keywordLayout.addView( keywordLabel, new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutUtil.dp( 72 ) ) );
		}		
	}

	// 꿈검색 태그 변수
	public static int keywordIdCounter = 0;
	/**
	 * Ignores duplicates. Otherwise it gives the tag a fresh view id from the static counter,
	 * starting at 10001 and never reused, records it in keywordViews and adds a button that
	 * onClick routes through the id >= 10000 branch.
	 */
	public final void addKeyword( String keyword ) {
		if ( selectedKeywords.contains( keyword ) ) {	// 이미 선택된(같은) 태그
			return;
		}
		
		selectedKeywords.add( keyword );
		int viewId;
		synchronized ( DreamMainActivity.class ) {
			// The counter is static, so the increment is guarded by the class lock and ids stay
			// unique across instances.
			viewId	= 10001 + ( keywordIdCounter++ );
		}
		keywordViews.put( viewId, keyword );
		
		if ( keywordLayout != null ) {
			final IconButton button = new IconButton( this );
							ViewUtil.styleText( button,
												       IdFormatter.concat( keyword, "\u24e7" ),
									 		           Color.BLACK,
											           1,
											           Gravity.TOP | Gravity.LEFT, 42, new Rect(10, 10, 5, 0));

							 button.setId( viewId );
							 button.setOnClickListener( this );
							 button.setSingleLine();

			keywordLayout.addView( button, new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutUtil.dp(72) ));
		}
	}

	/**
	 * Rebuilds the whole screen on each resume. Tags and the result scroll position carry over;
	 * the other views are created anew.
	 */
	public final void buildContent() {
		String[] keywords;
		Vector<String> tokens	= selectedKeywords;
		
		int x;
		int y;
		int w;
		int h;
		
		rootView = ViewUtil.ensureContainer( rootView, this, this );
		rootView.setBackgroundColor( AppUtils.creamColor );

		LinearLayout layout = new LinearLayout( this );
					 layout.setOrientation( android.widget.LinearLayout.VERTICAL );
					 layout.setPadding( LayoutUtil.dp( 24 ), 0, LayoutUtil.dp( 24 ), LayoutUtil.dp( 36 ) );
		rootView.addView( layout, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ) );

		AdContainer bodyAdContainer = new AdContainer( this );
		layout.addView( bodyAdContainer, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,  LayoutUtil.dp( 144 ) ) );

		TextView headerText			= new TextView( this );
			
		// searchType 1 reads the category names and any other non-zero value reads the goal names,
		// both indexed by contentsTab.
		String title =
			searchType == 0 ?
				"꿈해몽" :
				searchType == 1 ?
					DreamCategoryActivity.categoryNames[contentsTab] :
					DreamCategoryActivity.goalNames[contentsTab];
		ViewUtil.styleText( headerText,
									title,
									Color.BLACK,
									1,
									Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
		bodyAdContainer.addView( headerText, LayoutUtil.createLayoutParams( 0, 0, LayoutParams.MATCH_PARENT, 144 ) );

		IconButton backButton =  new IconButton( this );
				            backButton.setId( 101 );
				            backButton.setOnClickListener( this );
				            backButton.setBackgroundResource( 2131165301 );
		bodyAdContainer.addView( backButton, LayoutUtil.createLayoutParams( 24, 0, 96, 144 ) );

		AdContainer searchAdContainer = new AdContainer( this );
					searchAdContainer.setBackgroundResource( 2131165420 );
		layout.addView(searchAdContainer, new LinearLayout.LayoutParams( LayoutUtil.dp( 1032 ),  LayoutUtil.dp( 384 ) ));

		String etHint;
		if ( searchType == 0 ) {
			etHint	= "인기검색어 : " + POPULAR_KEYWORDS[inset];
		} else {
			etHint	= "단어를 입력하세요";
		}
					x		= 174;
					y		= 240;
					w		= 330;
					h		= 132;
		ViewUtil.styleText( searchInput = new SearchEditText( this ),
					   				        null,
					   				        Color.BLACK,
					   				        0,
					   				        Gravity.LEFT | Gravity.CENTER_VERTICAL, 42, new Rect(0, 0, 0, 0));
						 // Only the first build shows the popular-word hint and binds click id
						 // 103, whose handler clears the hint; later builds set an empty hint.
						 if(isFirstLaunch) {
							ViewUtil.styleHint( searchInput, 0, etHint, AppUtils.grayColor );
							ViewUtil.bindClick( searchInput, 103, this);
						 } else {
							//  비어있는 Hint 설정
							ViewUtil.styleHint( searchInput, 0, null, AppUtils.grayColor );
						 }
						 searchInput.setImeOptions( EditorInfo.IME_ACTION_SEARCH );
						 // The input is left unfocusable; pendingFocus is a SearchEditText field
						 // read by that class.
						 searchInput.pendingFocus = true;
						 searchInput.setFocusable( false );
						 searchInput.setFocusableInTouchMode( false );
						 searchInput.setOnKeyListener( this );
						 searchInput.setFilters( new InputFilter[] { new InputFilter.LengthFilter( 200 ) } );
						 searchInput.setBackgroundColor( Color.TRANSPARENT );
						 searchInput.addTextChangedListener( this );
		rootView.addView( searchInput, LayoutUtil.createLayoutParams( x, y, w, h ) );

				x	= 504;
				y	= 240;
				w	= 84;
				h	= 132;
		clearButton = new TextView( this );
		    	clearButton.setId( 104 );
		    	clearButton.setOnClickListener( this );
		    	clearButton.setBackgroundResource( 2131165419 );
		rootView.addView( clearButton, LayoutUtil.createLayoutParams( x, y, w, h ) );
				// Hidden until onTextChanged sees non-blank text.
				clearButton.setVisibility( View.INVISIBLE );

				x	= 588;
				y	= 96;
				w	= 168;
				h	= 132;
		ViewUtil.styleText( searchButton =  new IconButton( this ),
				            "검색",
				            Color.BLACK,
				            1,
				            Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 41, 0, 0));
					    ViewUtil.bindClick( searchButton, 106, this );
			searchButton.setBackground( app.lang.AppUtils.createRoundedDrawable( 0x33000000, LayoutUtil.dp( 66 ) ));
		searchAdContainer.addView( searchButton, LayoutUtil.createLayoutParams( x, y, w, h ) );

					x	= 768;
			        y	= 96;
			        w	= 168;
			        h	= 132;
		ViewUtil.styleText( refineSearchButton = new IconButton( this ),
				          "결과내\n검색",
				          Color.BLACK,
				          1,
				          Gravity.TOP | Gravity.CENTER_HORIZONTAL, 42, new Rect(0, 18, 0, 0) );
		
		                ViewUtil.bindClick( refineSearchButton, 105, this );
		                ViewUtil.setTextSize( refineSearchButton, 50 );
		                refineSearchButton.setBackground(app.lang.AppUtils.createRoundedDrawable(0x33000000, LayoutUtil.dp(66)));
		searchAdContainer.addView( refineSearchButton, LayoutUtil.createLayoutParams( x, y, w, h ) );
		
					x = 120;
			        y = 240;
			        w = 480;
			        h = 207;
			        // The popup starts at its minimum height of 207 units, capped by maxHeight;
			        // onTextChanged resizes it as the list grows.
			        h = Math.min( SuggestionState.maxHeight, h );
		AdContainer keywordContainer = new AdContainer( this );
		rootView.addView( keywordContainer, LayoutUtil.createLayoutParams( x, y, w, h ) );
					keywordContainer.setVisibility( View.INVISIBLE );
					keywordContainer.setBackground(app.lang.AppUtils.createRoundedDrawable(0xFFE9E4DB, LayoutUtil.dp(66)));
		LinearLayout keywordContentLayout = new LinearLayout( this );
		keywordContentLayout.setOrientation( android.widget.LinearLayout.VERTICAL );
		keywordContentLayout.setPadding( 0, LayoutUtil.dp( 132  ), 0, 0 );
		keywordContainer.addView( keywordContentLayout,  new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));

		TextView view_keyword_divider = new TextView( this );
		view_keyword_divider.setBackgroundColor(Color.BLACK);
		keywordContentLayout.addView( view_keyword_divider,  ViewUtil.createLayoutParams(408,2,Gravity.CENTER)); // simple divider View

		ScrollListView keywordListView = new ScrollListView( this );
		keywordListView.setPadding( LayoutUtil.dp( 38 ), LayoutUtil.dp( 36  ), LayoutUtil.dp( 38 ), LayoutUtil.dp( 36 ) );
		keywordListView.setOnItemClickListener( this );
		keywordListView.setId( 202 );
		keywordListView.setScrollbarFadingEnabled( false );
		keywordListView.setOverScrollMode( View.OVER_SCROLL_NEVER );
		keywordListView.setDividerHeight( 0 );
		keywordListView.setBackgroundColor( Color.TRANSPARENT );
						// Mode 0 is the suggestion adapter; the result list below uses mode 1.
						KeywordAdapter teste=	new KeywordAdapter(null, 0);
						teste.context	= this;
		keywordListView.setAdapter( teste );
		keywordContentLayout.addView( keywordListView,  new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));

		// Wires the new popup views into the state kept from onCreate and marks it hidden,
		// matching the INVISIBLE container.
		suggestionState.container	= keywordContainer;
		suggestionState.list		= keywordListView;
		suggestionState.shown		= false;

		int idx;

		x	= 150;
		y	= 240;
		w	= 786;
		h	= 72;
		HorizontalScrollView keywordScroller	= new HorizontalScrollView( this );
		keywordScroller.setVerticalFadingEdgeEnabled( false );
		keywordScroller.setHorizontalFadingEdgeEnabled( false );
		keywordScroller.setSmoothScrollingEnabled( true );
		searchAdContainer.addView( keywordScroller, LayoutUtil.createLayoutParams( x, y, w, h ) );
		keywordLayout	= new LinearLayout( this );
					  	 keywordLayout.setOrientation( LinearLayout.HORIZONTAL );
		keywordScroller.addView( keywordLayout );
		addKeywordLabel();

		// 이전에 선택된 태그 다시 표시
		if (tokens.size() == 0) {
			keywords	= null;
		} else {
			keywords	= new String[tokens.size()];
			tokens.toArray( keywords );
		}

		// The new keywordLayout holds only the label, so the saved tags are re-added. Tags and id
		// map are cleared first because addKeyword skips words already in selectedKeywords and
		// would add no buttons otherwise.
		if (keywords != null) {
			keywordViews.clear();
			tokens.clear();
			if (keywordLayout != null) {
				keywordLayout.removeAllViews();
			}
			addKeywordLabel();

			for (idx=0; idx<keywords.length; idx++) {
				addKeyword( keywords[idx] );
			}
		}

		// 결과
		int[] position	= null;
		// Read from the previous list before it is replaced; a failure just drops the restore.
		if ( resultList != null ) {
			try {
				position	= resultList.getScrollPositionY();
			} catch( Exception e ) {
				position	= null;
			}
		}
		RelativeLayout resultContainer		= new RelativeLayout( this );
		layout.addView(resultContainer, new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));

		TextView shadowTop							= new TextView( this );
		shadowTop.setId( 32352345 );
		shadowTop.setBackgroundResource( 2131165377 );
		RelativeLayout.LayoutParams layoutParams	= new RelativeLayout.LayoutParams( LayoutUtil.dp( 1032 ), LayoutUtil.dp( 36 ) );
		layoutParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		resultContainer.addView( shadowTop, layoutParams );

		TextView shadowBottom						= new TextView( this );
		shadowBottom.setId( 45784645 );
		shadowBottom.setBackgroundResource( 2131165375 );
		RelativeLayout.LayoutParams a	= new RelativeLayout.LayoutParams( LayoutUtil.dp( 1032 ), LayoutUtil.dp( 36 ) );
		a.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		resultContainer.addView( shadowBottom, a );

		resultList	= new ScrollListView( this );
		resultList.setPadding( LayoutUtil.dp( 24 ), LayoutUtil.dp( 24 ), LayoutUtil.dp( 24 ), LayoutUtil.dp( 24 ) );
		resultList.setBackgroundResource( 2131165376 );
		resultList.setDivider( new ColorDrawable( 0 ) );
		resultList.setDividerHeight( LayoutUtil.dp( 12 ) );
		resultList.setOnItemClickListener( this );
		resultList.setId( 201 );
		RelativeLayout.LayoutParams b	= new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
				// The list sits between the two shadow strips, referenced by their fixed ids.
				b.addRule( RelativeLayout.BELOW, 32352345 );
				b.addRule( RelativeLayout.ABOVE, 45784645 );
		resultContainer.addView( resultList, b );

		KeywordAdapter c	=	new KeywordAdapter(null, 1);
		c.context 		= this;
		resultList.setAdapter(c);

		ViewUtil.styleText( emptyResultView = new TextView( this ),
					                           "검색 결과가 없습니다.",
					                           Color.BLACK,
					                           1,
					                           Gravity.TOP | Gravity.LEFT,
					                           42, new Rect( 60, 24, 0, 0 ) );
		RelativeLayout.LayoutParams d	= new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		d.addRule( RelativeLayout.BELOW, 32352345 );
		resultContainer.addView( emptyResultView, d );
				emptyResultView.setVisibility( View.INVISIBLE );

		// Must come after keywordLabel, emptyResultView and resultList exist, since refreshResults
		// touches all three.
		refreshResults();

		// Keeps the input and clear button above the popup container, which occupies the same
		// area.
		searchInput.bringToFront();
		clearButton.bringToFront();

		if (position != null) {
			try {
				resultList.setInitPosition( position );
			} catch( Exception e ) {
			}
		}
		
		setContentView( rootView );
		// Runs after setContentView so the automatic search acts on the visible views; it sets the
		// popular word and clicks search, which turns it into the only tag.
		if (isFirstLaunch) {
			isFirstLaunch	= false;
			if (searchType == 0) {
				String s	= POPULAR_KEYWORDS[inset];
				searchInput.setText( s );
				onClick( searchButton );
			}
		}
	}
	/**
	 * Builds the query from the current tags; no tags pass null as the keyword array.
	 */
	public final void refreshResults() {
		Vector<String> tokens	= selectedKeywords;
		String[] keywords;
		if (tokens.size() == 0) {
			keywords	= null;
		} else {
			keywords	= new String[tokens.size()];
			tokens.toArray( keywords );
		}

		Vector results;
		// Type 0 queries with no filter, type 1 filters by the tab's sub-category, and any other
		// type passes contentsTab as the last argument.
		if ( searchType == 0 ) {		// 전체
			results	= FortuneDatabase.getInstance( this ).searchDreamList( keywords, null, -1 );
		} else if ( searchType == 1 ) {	// 카테고리
			results = FortuneDatabase.getInstance( this ).searchDreamList( keywords, DreamCategoryActivity.subCategories[ contentsTab ], -1 );
		} else {						// 목표
			results = FortuneDatabase.getInstance( this ).searchDreamList( keywords, null, contentsTab );
		}

		// The adapter's items are replaced under the list's lock and the list is told to redraw.
		synchronized ( resultList ) {
			BaseListAdapter adapter = resultList.adapter;
			if ( adapter != null ) {
				adapter.items = results;
				adapter.notifyDataSetChanged();
			}
		}

		// With results the label shows their count, e.g. 12 rows gives "검색키워드(12) :"; with none it
		// reverts to the plain label.
		if ( keywordLabel != null ) {
			if ( results != null && results.size() > 0 ) {
				keywordLabel.setText( "검색키워드" + "(" + results.size() + ") :" );
			} else {
				keywordLabel.setText( "검색키워드 :" );
			}
		
			   keywordLabel.requestLayout();
		}

		// The no-result message shows only when tags exist and the query returned nothing, so an
		// empty tag list never shows it.
		emptyResultView.setVisibility( ( results == null || results.size() <= 0 ) && ( keywords != null && keywords.length > 0 ) ? View.VISIBLE : View.INVISIBLE );
	}

	@Override
	public void onClick( final View v ) {
		// Ids: 101 back, 106 new search, 105 search within results, 103 first tap on the input,
		// 104 clear input, and 10000 or more a tag button.
		int id	= v.getId();
		if (id == 101) {
			goBack();
		} else if (id == 106 || id == 105) {
			String input	= searchInput.getText().toString().trim();
			if (input == null || input.length() <= 0) {
				app.lang.AppUtils.showToast( this, "내용을 입력하세요" );
				return;
			}

			// 한 번에 한 단어만 검색
			int spaceAt	= input.indexOf( ' ' );
			// Input with a space is refused with a dialog and nothing is added, so each click adds
			// one word.
			if (spaceAt >= 0) {
				AppUtils.showMessageDialog(
						this,
						"\uc548  \ub0b4",
						"\n\ud55c \ub2e8\uc5b4\uc529 \uc785\ub825\ud558\uc138\uc694.\n\n[\uacb0\uacfc\ub0b4 \uac80\uc0c9]\uc744 \uc0ac\uc6a9\ud558\uc5ec \uc21c\ucc28\uc801\uc73c\ub85c\n\ubc94\uc704\ub97c \uc881\ud600\ub098\uac08 \uc218 \uc788\uc2b5\ub2c8\ub2e4.",
						49,
						"확인",
						null,
						null );
				return;
			}

			String input2;
			// 새 검색이면 기존 태그를 지움
			if (id == 106) {
				keywordViews.clear();
				selectedKeywords.clear();
				if (keywordLayout != null) {
					keywordLayout.removeAllViews();
				}
				addKeywordLabel();
			}
			input2	= input;
			String[] keywords	= app.lang.AppUtils.splitString( input2, " " );

			// Clearing the text makes onTextChanged hide the popup and the clear button.
			searchInput.setText( null );

			for (int i=0; i<keywords.length; i++) {
				addKeyword( keywords[i] );
			}

			refreshResults();

			InputMethodManager manager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
			manager.hideSoftInputFromWindow( searchInput.getWindowToken(), 0 );
		} else if (id == 103) {
			// After the first tap the hint is removed and this handler is unbound, so it runs
			// once.
			searchInput.setHint( null );
			searchInput.setOnClickListener( null );
		} else if (id == 104) {
			searchInput.setText( null );
		} else if (id >= 10000) {
			// Removing an unknown id returns null and only the refresh runs; a known id drops the
			// word and the button with that id.
			String word	= keywordViews.remove( id );
			if (word != null) {
				selectedKeywords.remove( word );
				int i;
				for (i=0; i < keywordLayout.getChildCount(); i++ ) {
					View tmp	= keywordLayout.getChildAt( i  );
					if (tmp.getId() == id) {
						keywordLayout.removeViewAt( i );
						break;
					}
				}
			}
			refreshResults();
		}
	}

	
	@Override
	public final void onBackPressed() {
		goBack();
	}

	/**
	 * Result rows (list 201) open a detail screen with the row id as a string; suggestion rows
	 * (list 202) put the word in the input and run a new search through the search button.
	 */
	@Override
	public final void onItemClick( final AdapterView<?> adapterView, final View view, final int position, final long id ) {
		final int adapterId	= adapterView.getId();

		// 검색 결과
		if (adapterId == 201) {

			Intent intent	= FortuneScreens.createAdScreenIntent(
		            	            this,
		                            90,
		                            String.valueOf( id ),
		                            0,
		                            false );
			startScreen( intent );
		}
		// 검색어 추천
		else if (adapterId == 202) {
			String text	= ( ( SuggestionItemView ) view ).getText();
			searchInput.setText( text );
			searchInput.setSelection( text.length() );
			onClick( searchButton );
		}
	}

	@Override
	public final boolean onKey( final View v, final int keyCode, final KeyEvent event ) {
		// Enter on key-down runs a new search and is consumed; other keys go on to the view.
		if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER ) {
			onClick( searchButton );
			return true;
		}

		return false;
	}
	
	@Override
	public final void beforeTextChanged( CharSequence s, int start, int before, int count ) {
	}

	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count ) {
		// Shows up to 30 suggestions from the bucket of the first typed initial, and shows the
		// clear button only for non-blank text.
		SuggestionState state	= suggestionState;
		if (state.list != null) {
			Vector<SearchEntry> allItems = null;
			Vector<SearchEntry> items = null;
			if ((s != null && s.length() > 0) && s.toString().trim().length() > 0) {

				String input = s.toString().trim();
				char initial = input.toUpperCase().charAt(0);
				initial = app.lang.AppUtils.getInitialJamo(initial);
				// No bucket for that initial hides the popup.
				allItems = (Vector<SearchEntry>) SuggestionState.index.get(String.valueOf(initial));

				if (allItems == null) {
					state.hide();
				} else {
					// The shared static results vector is cleared and refilled on each change; the
					// loop stops after 30 matches.
					items = SuggestionState.results;
					items.clear();

					SEARCH:
					for (int i = 0; i < allItems.size() && items.size() < 30; i++) {
						SearchEntry entry = allItems.get(i);
						char[] word = SearchEntry.normalize(input).toUpperCase().toCharArray();
						// A typed word longer than the entry cannot match, and this check also
						// keeps every index j inside all three entry arrays.
						if (word.length > entry.chars.length) {
							continue SEARCH;
						}
						if (word.length == 0) {
							continue SEARCH;
						}

						for (int j = 0; j < word.length; j++) {
							// 일치
							if (word[j] == entry.chars[j]) {
								continue;
							}
							// 초성 일치
							if (word[j] == entry.initials[j]) {
								continue;
							}
							// 마지막 글자만 부분 일치를 허용
							if (j != word.length - 1) {
								// Any position but the last must match fully; only the char still
								// being composed may match partly.
								continue SEARCH;
							}
							// 종성을 뺀 글자와 일치
							if (word[j] == entry.withoutFinal[j]) {
								// Typing '가' matches an entry char '강', whose final-less form is
								// '가'.
								continue;
							}
							// The entry char's final index is found with the same Hangul
							// arithmetic; -1 marks a char outside the syllable range.
							int d3	= entry.chars[j] - 44032;
							int cho3	= d3 / 588;
							int jong3;
							if (cho3 >= 0 && cho3 < 19) {
								jong3	= d3 % 28;
							} else {
								jong3	= -1;
							}
							// For an entry char with a final, the typed char also matches if it
							// equals the entry char plus the shiftTableA value for that final.
							if (jong3 > 0) {
								int alteration	= app.lang.AppUtils.shiftTableA[jong3];
								if (alteration != 0 && word[j] == (char) (alteration + entry.chars[j])) {
									continue;
								}
							}

							// The next-syllable check below reads initials[j+1], so it is tried
							// only when the entry is longer than the input.
							if (word.length >= entry.chars.length) {
								continue SEARCH;
							}

							// 입력 중인 종성이 다음 글자의 초성일 수 있음
							d3	= word[j] - 44032;
							cho3	= d3 / 588;
							if (cho3 >= 0 && cho3 < 19) {
								jong3	= d3 % 28;
							} else {
								jong3	= -1;
							}

							// When the typed char has a final, it matches if, with that final
							// taken off or adjusted by the tables, it equals the entry char and
							// the final's mapped initial equals the next entry syllable's initial.
							if (jong3 != -1 && jong3 != 0) {
								int ff	= app.lang.AppUtils.jungIndexMap[jong3];
								if (ff >= 0) {
									if ((char) (word[j] - jong3) != entry.chars[j] || app.lang.AppUtils.initialJamo[ff] != entry.initials[j+1]) {
										continue SEARCH;
									}
								} else {
									if ((char) (word[j] + app.lang.AppUtils.shiftTableA[jong3]) != entry.chars[j] || app.lang.AppUtils.initialJamo[app.lang.AppUtils.shiftTableB[jong3]] != entry.initials[j+1]) {
										continue SEARCH;
									}
								}
								continue;
							}
							// 일치하는 검색어 없음
							continue SEARCH;
						}
						// Reached only when every typed position passed.
						items.add(entry);
					}
					// 추천 목록이 없으면 숨기기
					if (items.size() < 1) {
						state.hide();
					} else {
						// 추천 목록이 있을 경우에만 보이기
						if (state.list != null) {
							synchronized (state.list) {
								BaseListAdapter adapter = state.list.adapter;
								if (adapter != null) {
									adapter.items = items;
									adapter.notifyDataSetChanged();
								}
							}
							// Height grows by 84 units a row above the 207 base, e.g. 3 items give
							// 459, capped by maxHeight.
							int h = 207 + 84 * items.size();
							state.container.setLayoutParams(LayoutUtil.createLayoutParams(120, 240, 480, Math.min(SuggestionState.maxHeight, h)));

							// Made visible only on the hidden-to-shown change; state.hide handles
							// the reverse.
							if (state.list != null && !state.shown) {
								state.shown = true;
								state.container.setVisibility(View.VISIBLE);
							}
							// Scrolls the popup back to its first suggestion on each change.
							state.list.setSelection(0);
						}
					}
				}
			} else {
				state.hide();
			}
		}
		
		if (clearButton != null) {
			clearButton.setVisibility( (s != null && s.length() > 0) && s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE );
		}
	}

	@Override
	public final void afterTextChanged( Editable s ) {
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The screen is rebuilt on every resume, and rebuilding runs refreshResults, so the
		// results reflect the current tags.
		buildContent();
	}

}

/*
 * Lists love tarot questions from the LOVE_TAROT table of the fortune database, between top and
 * bottom strips under a title bar. onCreate only reads the contents type, which defaults to 240.
 * onResume calls buildLayout, which rebuilds everything, queries the table again and restores the
 * list's scroll state. Tapping a row passes its adapter id to the tarot choice intent.
 */
package com.dratetia.jalun;


import app.fortune.AppUtils;
import app.fortune.DelayedTask;
import app.fortune.FortuneDatabase;
import app.fortune.FortuneScreens;
import app.fortune.QuestionAdapter;
import app.fortune.QuestionData;

import crypto.TextCodec;

import ui.ActionRunnable;
import ui.AdContainer;
import ui.AdResultListener;
import ui.BaseActivity;
import ui.IconButton;
import ui.LayoutUtil;
import ui.ScrollListView;

import ui.compat.ViewUtil;

import text.LayoutParamsFactory;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

public class LoveTarotListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdResultListener
{
    /** View instances */
    public ScrollListView listView = null;
    public AdContainer rootLayout = null;

    /** Parameters */
    public int contentsType;

    @Override
    public final void onVirtualLayoutChange(int newWidth, int newHeight, int oldWidth)
    {
        LayoutUtil.init(this);
        LayoutUtil.setScreenHeight(newHeight);

        AppUtils.updateLayoutSizes(this);

        app.lang.AppUtils.scheduleTask(new ActionRunnable(this, new DelayedTask(this, 5)), 10);
    }

    public final void buildLayout()
    {
        rootLayout = ViewUtil.prepareRoot(rootLayout, this, this);
        rootLayout.setBackgroundColor(AppUtils.creamColor);

        TextView tv = new TextView(this);
        ViewUtil.styleText(tv, FortuneScreens.getMenuTitle(contentsType, -1, -1, -1), 0xff000000, 1, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 66, new Rect(0, 39, 0, 0));
        rootLayout.addView(tv, LayoutUtil.params(0, 0, 1080, 144));

        View titleView = new IconButton(this);
        titleView.setId(101);
        titleView.setOnClickListener(this);
        titleView.setBackgroundResource(R.drawable.ico_back);
        rootLayout.addView(titleView, LayoutUtil.params(48, 0, 96, 144));

        tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.la_top);
        rootLayout.addView(tv, LayoutUtil.params(24, 144, 1032, 36));

        // The old list's scroll state must be captured before listView is replaced. Any exception
        // just leaves it null, and then nothing is restored.
        int[] scrollPosition = null;

        if (listView != null)
        {
            try                 { scrollPosition = listView.getScrollPositionY(); }
            catch (Exception e) { scrollPosition = null; }
        }

        /** List view */
        listView = new ScrollListView(this);
        listView.setPadding(LayoutUtil.scale(24), LayoutUtil.scale(24), LayoutUtil.scale(24), LayoutUtil.scale(24));
        listView.setBackgroundResource(R.drawable.bg_cover);
        listView.setDivider(new ColorDrawable(0));
        listView.setDividerHeight(LayoutUtil.scale(12));
        listView.setOnItemClickListener(this);

        rootLayout.addView(listView, LayoutParamsFactory.create(252, 24, 180, 1032));

        // Contents type 240 selects rows of type "1"; every other value selects type "2".
        String contentsTypeKey = contentsType == 240 ? "1" : "2";

        FortuneDatabase fDB = FortuneDatabase.getInstance(this);
        String[] selectionArgs = {contentsTypeKey};
        Vector queryList = new Vector<>();
        Cursor cursor = null;

        try
        {
            // Rows arrive ordered by num ascending. Column 0, the type, is selected but never
            // read.
            cursor = ((SQLiteDatabase) fDB.database).rawQuery("SELECT type, num, question FROM LOVE_TAROT WHERE type = ? ORDER BY num ASC", selectionArgs);

            // An exception on any row jumps to the empty catch, so the list keeps only the rows
            // read before it, possibly none. The finally block still closes the cursor.
            while (cursor.moveToNext())
            {
                int num = cursor.getInt(1);
                // The question text is stored encoded and is decoded through TextCodec with its
                // key and the EUC-KR charset name.
                String question = TextCodec.decode(cursor.getString(2), TextCodec.key, "EUC-KR");

                QuestionData item = new QuestionData();
                item.num = num;
                item.question = question;
                queryList.add(item);
            }
        }
        catch (Exception e) { }
        finally
        {
            app.lang.AppUtils.closeCursor(cursor);
        }

        QuestionAdapter listAdapter = new QuestionAdapter(queryList, 0);
        // The adapter's activity field is set before the adapter is attached to the list.
        listAdapter.activity = this;
        listView.setAdapter(listAdapter);

        tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.la_bottom);
        // The bottom strip sits at screen height minus 72; for example, a height of 1920 puts it
        // at 1848.
        rootLayout.addView(tv, LayoutUtil.params(24, LayoutUtil.getScreenHeight() - 72, 1032, 36));

        if (scrollPosition != null)
        {
            // The restore is best effort: exceptions are ignored, so a stale saved position cannot
            // stop the screen from being shown.
            try                 { listView.setInitPosition(scrollPosition); }
            catch (Exception e) { }
        }

        setContentView(rootLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (!initialized)
        {
            finish();

            return;
        }

        Intent prevIntent = getIntent();

        // Defaults to 240 when the extra is absent, which selects question type "1".
        contentsType = prevIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", 240);
    }

    @Override
    public final void onBackPressed()
    {
        closeScreen();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();

        if (viewId == 101)              closeScreen();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // l is the row id the adapter reports for the tapped row; it is passed as text together
        // with the contents type.
        moveToNextActivity(FortuneScreens.createTarotChoiceIntent(contentsType, this, String.valueOf(l)));
    }

    /**
     * Rebuilds the list and queries the table again on every resume.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        buildLayout();
    }
}

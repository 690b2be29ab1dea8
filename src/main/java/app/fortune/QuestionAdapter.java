/*
 * Adapter that turns a list of question records into card rows. When viewType is 0 it pairs
 * QuestionData with QuestionItemView; for any other value it pairs Question with
 * AltQuestionItemView. getView builds a row's views the first time and reuses convertView after
 * that, then sets a numbered title and the question text. The activity field must be set before
 * the first getView, because new rows are created with it.
 */
package app.fortune;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Vector;

import app.lang.AppUtils;
import ui.BaseListAdapter;
import ui.CardView;
import ui.LayoutUtil;
import ui.compat.ViewUtil;

public final class QuestionAdapter extends BaseListAdapter {
    public final int viewType;
    /**
     * Context for new rows; the constructor leaves it null, so it has to be assigned from outside.
     */
    public Activity activity;

    public QuestionAdapter(Vector items, int viewType){
        super(items);
        this.viewType = viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        View result = null;
        switch (this.viewType){
            case 0: {
                // A recycled view is cast to this branch's row class, so the ListView must only
                // hand back rows that this adapter built with the same viewType.
                QuestionItemView v = convertView!=null ? (QuestionItemView) convertView : null;
                if(convertView==null){
                    v = new QuestionItemView(this.activity);
                        v.layout = new CardView(this.activity);
                        v.layout.setPadding(LayoutUtil.scale(36), 0, LayoutUtil.scale(36), 0);
                        ViewUtil.setupClick(v.layout, 101, v);
                            v.titleView = new TextView(this.activity);
                            v.titleView.setBackgroundResource(2131165325);
                            ViewUtil.styleText(v.titleView, "", 0xff000000, 1, Gravity.TOP | Gravity.LEFT, 34+8, new Rect(36, 46, 0, 0));
                            // Sizes go through LayoutUtil.scale. The card is 984 wide with 36
                            // padding on each side, which leaves 912. The title fills that width
                            // from the left, and the 636-wide body is anchored right, so the body
                            // starts 276 units in and overlaps the title.
                            v.layout.addView(v.titleView, new FrameLayout.LayoutParams(LayoutUtil.scale(912), LayoutUtil.scale(144), (Gravity.TOP | Gravity.LEFT)));
                            v.bodyView = new TextView(this.activity);
                            ViewUtil.styleText(v.bodyView, "", 0xff000000, 1, Gravity.TOP | Gravity.LEFT, 34+8, new Rect(0, 46, 0, 0));
                            v.layout.addView(v.bodyView, new FrameLayout.LayoutParams(LayoutUtil.scale(636), LayoutUtil.scale(144), (Gravity.TOP | Gravity.RIGHT)));
                        // The row holds a single card, 984 by 144 in the same scaled units.
                        v.addView(v.layout, LayoutUtil.createParams(0, 0, 984, 144));
                }

                // When viewType is 0, items must be QuestionData, or this cast fails.
                QuestionData item = (QuestionData) this.getItem(position);
                if(item!=null){
                    v.item = item;
                    // Numbering starts at 1: position+1 goes to AppUtils.padLeft with width 2 and
                    // the pad character '0'.
                    String title = "Question " + AppUtils.padLeft(position+1, 2, '0') + ".";
                    String body = v.getItem().question;
                    v.titleView.setText(title);
                    v.bodyView.setText(body);
                }
                else{
                    // A null item makes getView return null for this position, even when a view
                    // was being reused.
                    v = null;
                }
                result = v;
                break;
            }
            default: {
                // Same row layout as case 0, but built with the Question-based row class.
                AltQuestionItemView v = convertView!=null ? (AltQuestionItemView) convertView : null;
                if(convertView==null){
                    v = new AltQuestionItemView(this.activity);
                    v.layout = new CardView(this.activity);
                    v.layout.setPadding(LayoutUtil.scale(36), 0, LayoutUtil.scale(36), 0);
                    ViewUtil.setupClick(v.layout, 101, v);
                        v.titleView = new TextView(this.activity);
                        v.titleView.setBackgroundResource(2131165325);
                        ViewUtil.styleText(v.titleView, "", 0xff000000, 1, Gravity.TOP | Gravity.LEFT, 34+8, new Rect(36, 46, 0, 0));
                        v.layout.addView(v.titleView, new FrameLayout.LayoutParams(LayoutUtil.scale(912), LayoutUtil.scale(144), (Gravity.TOP | Gravity.LEFT)));
                        v.bodyView = new TextView(this.activity);
                        ViewUtil.styleText(v.bodyView, "", 0xff000000, 1, Gravity.TOP | Gravity.LEFT, 34+8, new Rect(0, 46, 0, 0));
                        v.layout.addView(v.bodyView, new FrameLayout.LayoutParams(LayoutUtil.scale(636), LayoutUtil.scale(144), (Gravity.TOP | Gravity.RIGHT)));
                    v.addView(v.layout, LayoutUtil.createParams(0, 0, 984, 144));
                }

                // For any viewType other than 0, items must be Question, or this cast fails.
                Question item = (Question) this.getItem(position);
                if(item!=null){
                    v.item = item;
                    String title = "Question " + AppUtils.padLeft(position+1, 2, '0') + ".";
                    // This branch shows Question.text, while case 0 shows QuestionData.question.
                    String body = v.getItem().text;
                    v.titleView.setText(title);
                    v.bodyView.setText(body);
                }
                else{
                    v = null;
                }
                result = v;
                break;
            }
        }
        return result;
    }

}

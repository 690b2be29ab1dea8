/*
 * A list row that shows one QuestionData in a card with a title and a body; QuestionAdapter builds
 * and fills it when viewType is 0. A click stores the clicked view's id and is passed on to the
 * parent ListView's item listener, with the record's num as the row id.
 */
package app.fortune;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ui.AdContainer;
import ui.CardView;

public final class QuestionItemView extends AdContainer implements View.OnClickListener {
    public CardView layout;
    public TextView titleView;
    public TextView bodyView;
    /**
     * Holds the id of the most recently clicked view; it is 0 before any click.
     */
    public int pressedButtonId;
    public QuestionData item;

    public QuestionData getItem(){
        return this.item;
    }

    public int getPressedButtonID(){
        return this.pressedButtonId;
    }

    public QuestionItemView(Context context){
        super(context);
    }

    @Override
    public final void onClick(View view){
        this.pressedButtonId = view.getId();
        {
            ViewParent viewParent = this.getParent();

            // The parent is cast without a type check, so this row must be a direct child of a
            // ListView.
            ListView listView = viewParent!=null ? (ListView)viewParent : null;
            if(listView!=null && listView.getOnItemClickListener() != null){
                AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
                // Header rows are subtracted from the position: at list position 3 under 2
                // headers, the row reports 1. item must already be set, or item.num fails.
                listener.onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), this.item.num);
            }
        }
    }
}

/*
 * A list row that shows one Question in a card with a title and a body text; QuestionAdapter
 * builds and fills it. onClick records the id of the clicked view and passes the click on to the
 * enclosing ListView's item listener, with the question's id as the row id.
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

public final class AltQuestionItemView extends AdContainer implements View.OnClickListener {
    public CardView layout;
    public TextView titleView;
    public TextView bodyView;
    /**
     * Id of the most recently clicked view; it stays 0 until the first click.
     */
    public int pressedButtonId;
    public Question item;

    public Question getItem(){
        return this.item;
    }

    public int getPressedButtonID(){
        return this.pressedButtonId;
    }

    public AltQuestionItemView(Context context){
        super(context);
    }

    @Override
    public final void onClick(View view){
        this.pressedButtonId = view.getId();
        {
            ViewParent viewParent = this.getParent();

            // The parent is cast directly, so this row must sit straight inside a ListView; any
            // other parent type throws ClassCastException.
            ListView listView = viewParent!=null ? (ListView)viewParent : null;
            if(listView!=null && listView.getOnItemClickListener() != null){
                AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
                // The position leaves out header rows: with 1 header, the row at list position 5
                // is reported as 4. item must already be set by the adapter, or item.id fails.
                listener.onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), this.item.id);
            }
        }
    }
}

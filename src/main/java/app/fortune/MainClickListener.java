/*
 * Click handler for MainActivity; type selects the action. Type 0 opens UserQuestionMainActivity,
 * but only for a view whose id is -1 (View.NO_ID). Any other type asks for the notification
 * posting permission with request code 101, and the result comes back to MainActivity's permission
 * callback.
 */
package app.fortune;

import android.Manifest;
import android.view.View;

import com.dratetia.jalun.MainActivity;
import com.dratetia.jalun.UserQuestionMainActivity;


public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int type;
    public MainClickListener(MainActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (type){
            case 0:
                // Views that have their own id do nothing in this branch.
                if(view.getId() == -1){
                    MainActivity act = activity;
                    act.launchActivity(FortuneScreens.createSimpleIntent(act, UserQuestionMainActivity.class));
                }
                break;
            default:
                MainActivity act = activity;
                try {
                    // Any exception from the request is ignored, and the click then has no effect.
                    act.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                } catch (Exception e) {}
                break;
        }
    }
}

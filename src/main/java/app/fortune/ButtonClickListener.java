/*
 * Click handler for the intro screen's two message dialogs: action 0 serves the notice dialog, and
 * any other action the network-error dialog built in FetchResultTask. It reaches the activity
 * through task.target, which must be a FetchTimeoutTask holding an IntroActivity. For action 0 it
 * also reads the ScoreRecord in task.payload.
 */
package app.fortune;

import android.content.Intent;
import android.view.View;

import com.dratetia.jalun.IntroActivity;

import provider.IntentProvider;

public final class ButtonClickListener
        implements View.OnClickListener
{
    public final int action;
    public final FetchResultTask task;

    public ButtonClickListener(FetchResultTask task, int action)
    {
        this.action = action;
        this.task = task;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            case 0:
                // Id -1 is OK, and its choice comes from the record's count; the other button's
                // comes from total. 1 enters the main screen, 2 exits, 3 launches the default
                // provider's intent and 4 the one from AppUtils.intentProvider. A null intent, or
                // any other value, does nothing. The total branch is reachable only when total is
                // non-zero, since FetchResultTask shows no cancel button for 0.
                if (view.getId() == -1)
                {
                    switch(((ScoreRecord) task.payload).count)
                    {
                        case 1:
                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).enterMainScreen();
                            break;
                        case 2:
                            app.lang.AppUtils.exitApp();
                            break;
                        case 3:
                        {
                            Intent intent = IntentProvider.defaultProvider.createIntent(((IntroActivity)((FetchTimeoutTask)task.target).activity));
                            if(intent == null) return;

                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).launchIntent(intent);
                        } break;
                        case 4:
                        {
                            Intent intent = AppUtils.intentProvider.createIntent(((IntroActivity)((FetchTimeoutTask)task.target).activity));
                            if(intent == null) return;

                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).launchIntent(intent);
                        } break;
                    }
                }
                else
                {
                    switch(((ScoreRecord) task.payload).total)
                    {
                        case 1:
                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).enterMainScreen();
                            break;
                        case 2:
                            app.lang.AppUtils.exitApp();
                            break;
                        case 3:
                        {
                            Intent intent = IntentProvider.defaultProvider.createIntent(((IntroActivity)((FetchTimeoutTask)task.target).activity));
                            if(intent == null) return;

                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).launchIntent(intent);
                        } break;
                        case 4:
                        {
                            Intent intent = AppUtils.intentProvider.createIntent(((IntroActivity)((FetchTimeoutTask)task.target).activity));
                            if(intent == null) return;

                            ((IntroActivity)((FetchTimeoutTask)task.target).activity).launchIntent(intent);
                        } break;
                    }
                }

                break;

            default:
                // Id -1 is the retry button. If AppUtils.ready is set, the main screen opens at
                // once; otherwise a new FetchTimeoutTask for the activity is scheduled with a
                // delay of 100. The other button exits the app.
                if (view.getId() == -1)
                {
                    IntroActivity activity = (IntroActivity)((FetchTimeoutTask)task.target).activity;

                    if (AppUtils.ready)
                    {
                        activity.enterMainScreen();
                    }
                    else
                    {
                        app.lang.AppUtils.scheduleTask(new FetchTimeoutTask(activity, 0), 100);
                    }

                }
                else
                {
                    app.lang.AppUtils.exitApp();
                }

                break;
        }

    }

}

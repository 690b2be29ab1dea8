/*
 * Runnable that rebuilds StoreActivity's content when it runs. Type 0 ignores any exception from
 * buildContent; other types let it propagate to whatever thread or handler runs this.
 */
package app.fortune;

import com.dratetia.jalun.StoreActivity;

public final class StoreRetryRunnable implements Runnable {
    public final StoreActivity activity;
    public final int type;
    public StoreRetryRunnable(StoreActivity act, int type){
        super();
        this.type = type;
        this.activity = act;
    }
    @Override
    public void run(){
        StoreActivity activity = this.activity;
        switch (type){
            case 0:
                try{
                    activity.buildContent();
                }
                catch (Exception e){
                }
                break;
            default:
                // No catch here, so a failure in buildContent reaches the caller of run.
                activity.buildContent();
                break;
        }
    }
}

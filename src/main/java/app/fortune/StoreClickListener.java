package app.fortune;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dratetia.jalun.StoreActivity;

public final class StoreClickListener implements View.OnClickListener {
    public final int type;
    public final StoreActivity activity;
    public StoreClickListener(StoreActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        switch (type) {
            case 0:
                int id = v.getId();
                StoreActivity act = this.activity;
                if (id == -1) {
                    Intent intent = new Intent (Intent.ACTION_VIEW);
                    intent.setData( Uri.parse("market://details?id="+act.getPackageName()));
                    // Fixed to the Play Store package; if it is missing, BaseActivity.startActivity
                    // swallows the failure and the store still closes.
                    intent.setPackage("com.android.vending");
                    act.startActivity(intent);
                    act.finish();
                }
                else {
                    // Views that have their own id land here and show the error instead of opening
                    // the store.
                    act.showError();
                }
                break;
            default:
                activity.showError();
                break;
        }
    }
}

/*
 * Click handler for the notification permission prompt on two screens: type 0 for MainActivity and
 * any other type for SubscribeActivity. Only views with id -1 trigger an action. When
 * requestPermission is true, it asks for POST_NOTIFICATIONS directly, with request code 101 on the
 * main screen and 201 on the subscribe screen. Otherwise it sets that screen's flag and opens this
 * app's page in the system settings.
 */
package app.fortune;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.dratetia.jalun.MainActivity;
import com.dratetia.jalun.SubscribeActivity;

import ui.BaseActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final int type;
    public final boolean requestPermission;
    public PermissionClickListener(BaseActivity activity, boolean requestPermission, int type){
        super();
        this.type = type;
        this.activity = activity;
        this.requestPermission = requestPermission;
    }
    @Override
    public void onClick(View view){
        int id = view.getId();
        switch (type){
            case 0:
                if(id==-1){
                    // For type 0, activity must be a MainActivity, or this cast throws
                    // ClassCastException.
                    MainActivity act = (MainActivity)activity;
                    if(requestPermission){
                        try {
                            act.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
                        } catch (Exception e) {}
                    }
                    else{
                        // This static flag is set before the settings page opens, so it is already
                        // true when the user returns.
                        MainActivity.needsPermissionCheck = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI with this app's package name selects the app's own
                        // details page.
                        intent.setData(Uri.parse("package:" + act.getPackageName()));
                        act.launchActivity(intent);
                    }
                }
                break;
            default:
                if(id==-1){
                    // For any type other than 0, activity must be a SubscribeActivity.
                    SubscribeActivity act = (SubscribeActivity)activity;
                    if(requestPermission){
                        try {
                            act.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 201);
                        } catch (Exception e) {}
                    }
                    else{
                        // This branch sets an instance flag on the subscribe screen, not the
                        // static flag used for MainActivity, and opens settings with plain
                        // startActivity.
                        act.refreshPending = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + act.getPackageName()));
                        act.startActivity(intent);
                    }
                }
                break;
        }
    }
}

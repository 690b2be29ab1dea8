/*
 * A Runnable that carries a kind code, a target, an int argument and an extra object, and performs
 * the action the kind selects when it runs. Kinds 0 and 1 retry showing a rewarded or rewarded
 * interstitial ad with the argument raised by one. Kind 2 builds the floating drag image for a
 * ScrollListView, and kind 4 applies a typeface and style. Any kind without its own case reports
 * permission results. The three constructors fill the same four fields and differ only in the
 * order of their parameters.
 */
package ads.ui;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import ui.ScrollListView;




import ui.compat.ViewUtil;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final int arg;
    public final Object extra;

    public DeferredAction(Object target, int arg, Object extra, int kind) {
        this.kind = kind;

        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                ((RewardedAdController)target).showWithRetry((Activity)extra, arg + 1);
                return;
            }
            case 1: {
                ((RewardedInterstitialController)target).showWithRetry((Activity)extra, arg + 1);
                return;
            }

            case 2: {
                ScrollListView owner = (ScrollListView)target;
                owner.updateFloatView(arg);

                View dragView = (View)extra;
                dragView.setDrawingCacheEnabled(true);
                // Caching with a transparent background means only the view's own pixels are
                // copied.
                dragView.setDrawingCacheBackgroundColor(0);
                Bitmap block = dragView.getDrawingCache();
                Bitmap first = Bitmap.createBitmap(block.getWidth(), block.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(first);
                Paint paint = new Paint();
                paint.setColor(0x40FFFFFF);
                // The 0x40FFFFFF fill is drawn first, so the dragged row sits on a faint white
                // backing rather than under a tint.
                canvas.drawRect(0F, 0F, block.getWidth(), block.getHeight(), paint);
                canvas.drawBitmap(block, 0F, 0F, null);
                // The cache is turned off only after the copy, since turning it off frees the
                // bitmap that getDrawingCache returned.
                dragView.setDrawingCacheEnabled(false);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(owner.headerView.getResources(), first);
                owner.headerView.setBackgroundDrawable(bitmapDrawable);

                ViewUtil.setViewAlpha(owner.floatView, 1);
                owner.setInvisibleItem(owner.dragItemId);

                // A view can have only one parent, so the float view is added on the first run and
                // sortParentLayout records that it was added.
                if (owner.sortParentLayout == null) {
                        owner.sortLayout.addView(owner.floatView);
                        owner.sortParentLayout = owner.sortLayout;
                }

                return;
            }
            case 3: {
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)extra);
                return;
            }
            case 4: {
                Typeface typeface = (Typeface)target;
                int style = arg;

                TextView textView = (TextView)extra;
                textView.setTypeface(typeface, style);
                return;
            }
            case 5: {
                Intent owner = (Intent)target;
                int requestCode = arg;
                return;
            }
            case 6: {
                int navigationEvent = arg;
                Bundle extras = (Bundle)extra;
                return;
            }
            case 7: {
                int notificationId = arg;

                Notification notification = (Notification)extra;
                return;
            }
            default: {
                String[] permissions = (String[])target;
                // Each entry gets PackageManager's current answer, PERMISSION_GRANTED or
                // PERMISSION_DENIED, and arg is passed as the request code. An empty array still
                // triggers the callback.
                int[] grantResults = new int[permissions.length];
                Activity owner = (Activity)extra;
                PackageManager packageManager = owner.getPackageManager();
                String packageName = owner.getPackageName();
                int permissionCount = permissions.length;
                for (int i = 0; i < permissionCount; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }

                owner.onRequestPermissionsResult(arg, permissions, grantResults);
            }
        }
    }

    public DeferredAction(Object target, Activity activity, int arg, int kind) {
        this.kind = kind;

        this.target = target;
        // Java picks this constructor over the last one whenever the second argument's static type
        // is Activity, as in the rewarded controllers' retries, so the activity lands in extra.
        this.extra = activity;
        this.arg = arg;
    }

    /**
     * Here the first argument goes to extra and the second to target.
     */
    public DeferredAction(Object extra, Object target, int arg, int kind) {
        this.kind = kind;

        this.extra = extra;
        this.target = target;
        this.arg = arg;
    }
}

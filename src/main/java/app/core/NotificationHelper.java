/*
 * Creates and looks up notification channels, registers broadcast receivers with explicit export
 * flags, and wraps an in-memory dex class loader. Channel ids are fixed strings.
 * createOfflineChannel and createBuilder share one id, so notifications from that builder go to
 * that channel once it has been created and registered with the NotificationManager. The two
 * lookup methods return whatever channel is registered under their id, or null when there is none.
 * prepare and init have empty bodies, and the class keeps no state.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class NotificationHelper {
    public static void prepare(){

    }

    public static void init(){

    }

    public static NotificationChannel createAdMobChannel(int urgency){
        // Uses the same id that getOfflineChannel looks up, so a channel made here is the one that
        // lookup finds after registration. urgency is passed through unchanged as the importance
        // level.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", urgency);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager manager){
        return manager.getNotificationChannel("offline_notification_channel");
    }
    public static NotificationChannel getAvailabilityChannel(NotificationManager manager){
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }
    public static NotificationChannel createAvailabilityChannel(String name){
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }
    public static NotificationChannel createOfflineChannel(){
        // The same string is both the id and the name users see. createBuilder must use exactly
        // this id for its notifications to land in this channel.
        NotificationChannel channel = new NotificationChannel("오늘의운세", "오늘의운세", NotificationManager.IMPORTANCE_DEFAULT);
        return channel;
    }

    public static Notification.Builder createBuilder(Context context){
        Notification.Builder builder = new Notification.Builder(context, "오늘의운세");
        return builder;
    }

    public static void setBlueLight(NotificationChannel channel){
        channel.setLightColor(Color.BLUE);
    }

    public static void enableVibration(NotificationChannel channel){
        channel.enableVibration(true);
    }

    public static void enableLights(NotificationChannel channel){
        channel.enableLights(true);
    }

    public static void hideBadge(NotificationChannel channel){
        channel.setShowBadge(false);
    }

    public static void registerReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter){
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        // registerReceiverWithFlags leaves that choice to the caller instead.
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerReceiverWithFlags(Context ctx, BroadcastReceiver receiver, IntentFilter filter, int exported){
        ctx.registerReceiver(receiver, filter, exported);
    }
    public static Intent registerNullReceiver(Context ctx, IntentFilter filter){
        // With a null receiver nothing is registered. The call only returns the current sticky
        // intent that matches filter, or null if there is none.
        Intent ret = ctx.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
        return ret;
    }
    public static void registerBillingReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter, int exported){
        // Only senders holding the billing broadcast permission can reach the receiver. The null
        // scheduler means onReceive runs on the main thread.
        ctx.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, exported);
    }

    public static InMemoryDexClassLoader loadDexFromBuffer(ByteBuffer buffer, ClassLoader parent){
        // Class lookups go to parent first and then to the dex bytes that remain in buffer.
        InMemoryDexClassLoader ret = new InMemoryDexClassLoader(buffer, parent);
        return ret;
    }

}

package robust.gcm.library.ref;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Map;

import robust.gcm.library.model.MessageModel;
import robust.gcm.library.model.MessageType;

import ground.spor.fb.R;
import unnamed.AppUtils;

/**
 * This class is responsible for processing and sending received messages.
 * If you have created an extended version of this class and registered it,
 * then the extended version will process messages instead.
 */
public class GcmMessageHandler {

    public static final String PREF_FILE = "PREF_FILE";
    public static final String NOTIF_ID = "NOTIF_ID";
    public static final String ICON_ID = "ic_notif";

    /**
     * Process message according to its type.
     *
     * @param ctx     context (application)
     * @param message received from GCM server
     */
    public void handleMessage(Context ctx, MessageModel message) {
        // Types are compared with ==; a null type reaches the final else and does nothing.
        if (message.type == MessageType.CLASSIC) {
            // classic
            // string message
            PendingIntent pIntent = PendingIntent.getActivity(ctx, 0,
                    new Intent(ctx, AppUtils.getActivity().getClass()), 0);

            this.sendNotification(ctx, message, pIntent);
        } else if (message.type == MessageType.URL) {
            // url
            // send message with url to show it on pending intent
            PendingIntent pIntent = PendingIntent.getActivity(ctx, 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(message.url)), 0);

            this.sendNotification(ctx, message, pIntent);
        } else if (message.type == MessageType.DETAIL) {
            // list
            // not implemented yet
            // you can implement it, if you want
        } else if (message.type == MessageType.CONFIG) {
            // config
            // get the config and use it
            // you can change this config to whatever you use in your applications
            SharedPreferences.Editor editor = ctx.getSharedPreferences(
                    PREF_FILE, Context.MODE_PRIVATE).edit();

            // for each key in the CONFIG, set the new value
            for (Map.Entry<String, String> entry : message.configs.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }

            // commit writes synchronously, so the settings are on disk before the service
            // finishes.
            editor.commit();
        } else {
            // handle any other type, etc
            // you can make your own types, if you want
        }
    }

    /**
     * Send notification and shows it to user.
     * If you have installed your custom class that extends this one, you can change this behavior
     * by overriding this method and implementing your own.
     *
     * @param ctx     context of the service calling
     * @param model   received from GCM server
     * @param pendIntent created according to message type
     */
    public void sendNotification(Context ctx, MessageModel model, PendingIntent pendIntent) {
        // The icon is looked up in order: "ic_notif" in the app package, then "ic_launcher", then
        // the library's about drawable. getIdentifier returns 0 for a missing name.
        int icon = ctx.getResources().getIdentifier(ICON_ID, "drawable", ctx.getPackageName());
        if (icon == 0) {
            icon = ctx.getResources().getIdentifier("ic_launcher", "drawable", ctx.getPackageName());
        }
        if (icon == 0) {
            icon = R.drawable.about;
        }

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                        .setSmallIcon(icon)
                        .setContentTitle(model.title)
                        .setContentText(model.content)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(model.content))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setContentIntent(pendIntent);

        NotificationManager mNotificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // using id, each message can be shown individually
        mNotificationManager.notify(getNextId(ctx), mBuilder.build());
    }

    /**
     * Get next notification id, this id helps to create multiple notifications, each of which
     * can show individually
     *
     * @param context Activity, Application, etc
     * @return integer number to be used as id
     */
    protected int getNextId(Context context) {
        // The counter lives in PREF_FILE. The first call returns 114 (1234 - 1120) and stores 115;
        // the next call returns 115.
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        int id = 1234 - 1120;
        id = prefs.getInt(NOTIF_ID, id);

        // increment by 1 and write back
        prefs.edit().putInt(NOTIF_ID, id + 1).commit();

        return id;
    }

}

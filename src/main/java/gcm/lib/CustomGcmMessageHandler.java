/*
 * Adds a notification to the base push handling for DETAIL messages. The NewsModel built from the
 * message's title and url goes under the "PUSH_DATA" extra of an intent for MainActivity, which
 * reads it on create and opens the article directly. Other message types get only the base
 * handling.
 */
package gcm.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import robust.dev.ui.MainActivity;
import robust.gcm.library.model.MessageModel;
import robust.gcm.library.model.MessageType;
import robust.gcm.library.ref.GcmMessageHandler;
import robust.shared.NewsModel;

public class CustomGcmMessageHandler extends GcmMessageHandler {

    @Override
    public void handleMessage(Context context, MessageModel msg) {
        super.handleMessage(context, msg);
        if (msg.type == MessageType.DETAIL) {
            NewsModel model = new NewsModel();
            model.title = msg.title;
            model.link = msg.url;
            // The category id is fixed for every pushed item, whatever the message carries.
            model.categoryId = "5";
            sendNotification(context, msg, PendingIntent.getActivity(
                    context, 0, new Intent(context, MainActivity.class)
                            .putExtra("PUSH_DATA", model),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}

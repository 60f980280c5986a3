package robust.gcm.library.component;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;

import robust.gcm.library.model.MessageModel;
import robust.gcm.library.ref.GcmMessageHandler;

import com.google.gson.Gson;
import unnamed.Logger;
import unnamed.AppUtils;

/**
 * Handles each delivered intent on a worker thread, one at a time, and releases the receiver's
 * wake lock when done.
 */
public class GcmIntentService extends IntentService {
  
  public static final String TAG = GcmIntentService.class.getSimpleName();

  public GcmIntentService() {
    super("GcmIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    Bundle extras = intent.getExtras();
    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    String messageType = gcm.getMessageType(intent);

    //- Not an empty message
    if (!extras.isEmpty()) {
      //- Send errors and deleted-message notices are ignored
      if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
      } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
      }
      //- Make sure for real message
      else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
        Logger.warn(TAG, "Received: " + extras.toString());
        // A failure in parsing, saving or dispatching is only logged, so the code still reaches
        // the wake lock release.
        try {
          //- Convert received message to model, and save it to storage.
          // The payload must be under the "message" extra; other extras are not read.
          MessageModel messageModel = new Gson().fromJson(extras.getString("message"), MessageModel.class);
          // save the message to storage
          ArrayList<MessageModel> list = new ArrayList<>();
          list.add(messageModel);
          AppUtils.pushStorage(this).addAllAsync(list);
          // then, hand it to the message handler
          dispatchToHandler(messageModel);
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
    }
    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GcmBroadcastReceiver.completeWakefulIntent(intent);
  }

  /**
   * Send the message to the custom class (if you created and registered it).
   * Otherwise, send to default message handler.
   * @param messageModel received message
   */
  private void dispatchToHandler(MessageModel messageModel) {
    GcmMessageHandler gcmMessageHandler = AppUtils.newCustomInstance(GcmMessageHandler.class);
    if (gcmMessageHandler == null) {
      gcmMessageHandler = new GcmMessageHandler();
    }
    gcmMessageHandler.handleMessage(this, messageModel);
  }

}

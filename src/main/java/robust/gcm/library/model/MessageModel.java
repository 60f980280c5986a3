package robust.gcm.library.model;

import java.io.Serializable;
import java.util.Map;

import com.google.gson.Gson;

/**
 * This class is a common model used to represent the messages received from GCM
 * When method GcmIntentService.onHandleIntent is invoked by GCM, it creates this model.
 * This model is converted from string (json) message that is received from GCM.
 * This model is then stored and used to create notifications.
 */
public class MessageModel implements Serializable {

    /**
     * Keep this value when fields change compatibly; changing it makes messages serialized under
     * the old value fail to deserialize.
     */
    public static final long serialVersionUID = 20730065839783234L;

    /**
     * Chooses the branch in GcmMessageHandler.handleMessage; url is read only for URL and configs
     * only for CONFIG.
     */
    public MessageType type;
    public String title;
    public String content;
    public String data;
    public String url;
    public String date;

    // to process config
    public Map<String, String> configs;

    public String toString() {
        return new Gson().toJson(this);
    }
}

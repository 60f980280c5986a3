package robust.gcm.library.model;

/**
 * This enum shows the types of messages that can be received from GCM.
 */
public enum MessageType {
    /**
     * Matched in GcmMessageHandler.handleMessage; DETAIL currently causes no action.
     */
    CLASSIC,
    URL,
    DETAIL,
    CONFIG;
}

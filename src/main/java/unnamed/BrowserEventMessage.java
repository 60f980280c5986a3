/*
 * Wraps one browser event type for posting on the event bus.
 */
package unnamed;

import robust.dev.model.BrowserEventType;

public class BrowserEventMessage {
    public BrowserEventType event;

    public BrowserEventMessage(BrowserEventType event) {
        this.event = event;
    }
}

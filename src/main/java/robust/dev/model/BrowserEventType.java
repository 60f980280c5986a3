/*
 * User actions a browser view can report, as plain constants.
 */
package robust.dev.model;

public enum BrowserEventType {
    BACK, ZOOM_IN, ZOOM_OUT, SCROLLED, CLICKED
}

/*
 * Carries the new readable-mode state and the article link it applies to.
 */
package unnamed;

public class ReadableToggleEvent {

    public boolean readable;
    public String link;

    public ReadableToggleEvent(boolean readable, String link) {
        this.readable = readable;
        this.link = link;
    }

}

/*
 * Announces the pager position that has just been selected.
 */
package unnamed;

public class PageSelectedEvent {

    public final int page;

    public PageSelectedEvent(int page) {
        this.page = page;
    }

}

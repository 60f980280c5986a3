package robust.shared;

/**
 * Readable content of an article, as DataRestService.fetchContentFromUrl returns it.
 */
public class NewsDetailModel {
    public String title;
    /**
     * The article body as HTML.
     */
    public String content;
}

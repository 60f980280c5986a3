package robust.shared;

import java.io.Serializable;

/**
 * One news item. It travels as the PUSH_DATA extra and in the detail screen's arguments.
 */
public class NewsModel implements Serializable {

    public static final long serialVersionUID = 1L;

    public String title;
    public String link;
    public String categoryId;
    public String description;
    public String imageUrl;
    public String imageUrl2;
    /**
     * Publication time in milliseconds; 0 means the item has no date.
     */
    public long pubDate;
}

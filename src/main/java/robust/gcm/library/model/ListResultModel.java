package robust.gcm.library.model;

import java.util.List;

/**
 * A list answer of the service; NewsService posts its items.
 */
public class ListResultModel<T> {
    public List<T> items;
}

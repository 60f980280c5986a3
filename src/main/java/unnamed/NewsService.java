/*
 * Lazily creates one shared client for the REST service at the serviceUrl string and runs each
 * request on a new thread. Every load posts an AsyncResult tagged with its category or url,
 * holding either the result or the caught exception, so subscribers can match answers to requests.
 */
package unnamed;

import ground.spor.fb.R;

import robust.dev.service.DataRestService;
import robust.dev.ui.MainActivity;
import robust.gcm.library.model.ListResultModel;
import robust.shared.NewsDetailModel;

public class NewsService {
    private final DataRestService service;
    private static NewsService instance;

    private NewsService() {
        // MainActivity.instance must be set before the first call to getInstance.
        service = ApiClient.createService(DataRestService.class, MainActivity.instance.getString(R.string.serviceUrl), null);
    }

    public static NewsService getInstance() {
        if (instance == null) {
            instance = new NewsService();
        }
        return instance;
    }

    public void loadCategoryNews(final String category) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ListResultModel model = service.fetchNewsByCategory(category);
                    // Posts only the item list; a null model throws inside the try and is posted
                    // as an error.
                    BusHelper.postWhileRegistered(NewsService.this, new AsyncResult(null, model.items, category));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures never escape the thread: they are printed and delivered as an error
                    // result with a null value.
                    BusHelper.postWhileRegistered(NewsService.this, new AsyncResult(e, null, category));
                }
            }
        }).start();
    }

    public void loadArticleContent(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsDetailModel result = service.fetchContentFromUrl(url);
                    BusHelper.postWhileRegistered(NewsService.this, new AsyncResult(null, result, url));
                } catch (Exception e) {
                    e.printStackTrace();
                    BusHelper.postWhileRegistered(NewsService.this, new AsyncResult(e, null, url));
                }
            }
        }).start();
    }

}

/*
 * Retrofit endpoints that POST with the argument in the path and return the parsed reply
 * synchronously: one returns an article's content, the other a category's news list.
 */
package robust.dev.service;

import retrofit.http.POST;
import retrofit.http.Path;

import robust.gcm.library.model.ListResultModel;
import robust.shared.NewsDetailModel;
import robust.shared.NewsModel;

public interface DataRestService {

    @POST("/fetchContentFromUrl/{url}")
    NewsDetailModel fetchContentFromUrl(@Path("url") String url);

    @POST("/fetchNewsByCategory/{category}")
    ListResultModel<NewsModel> fetchNewsByCategory(@Path("category") String category);
}

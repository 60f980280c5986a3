/*
 * A serializable side-menu entry whose id holds a site URL, a Play Store link or the about marker.
 * The predicates classify that id so MainActivity can pick between the about dialog, an external
 * link, a single content page and a news list. Equality and hashing use only title and drawableId,
 * and toString renders the fields as Gson JSON.
 */
package robust.dev.model;

import java.io.Serializable;

import com.google.gson.Gson;

public class CategoryModel implements Serializable {

    public static final long serialVersionUID = 20730065839783234L;

    public static final String APP_URL_TOKEN = "play.google.com";
    public static final String ABOUT_ID = "about";

    public static final String[] DESKTOP_URLS = {
            "trtspor.com",
            "ajansspor.com",
            "fenerbahce.org",
            "galatasaray.org",
    };

    public static final String[] CONTENT_URLS = {
            "fikstur.php",
            "puanDurumu.php",
            "m.ntvspor.net/f/",
            "mobile.twitter.com",
            "m.facebook.com",
    };

    public String title;
    public String id;
    public int drawableId;

    public boolean isMobile() {
        for (String s : DESKTOP_URLS)
            if (id.equals(s))
                return false;
        return true;
    }

    public boolean isAppLink() {
        return id.contains(APP_URL_TOKEN);
    }

    public boolean isAbout() {
        return id.equals(ABOUT_ID);
    }

    /**
     * Substring test, e.g. an id ending in "fikstur.php?lig=1" is a content site.
     */
    public boolean isContentSite() {
        for (String s : CONTENT_URLS)
            if (id.contains(s))
                return true;
        return false;
    }

    /**
     * Returns true when the url contains one of {@link #DESKTOP_URLS}.
     */
    public static boolean isMobile(String url) {
        // The static form matches by substring, unlike the instance form, and returns true on a
        // match.
        for (String s : DESKTOP_URLS)
            if (url.contains(s))
                return true;
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CategoryModel that = (CategoryModel) o;

        // id is left out, so two entries with the same title and drawable are equal even when
        // their URLs differ.
        if (drawableId != that.drawableId) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + drawableId;
        return result;
    }

    @Override
    public String toString() {
		return new Gson().toJson(this);
	}
}

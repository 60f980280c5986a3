/*
 * Builds the category menu from two raw JSON arrays, the app's own list followed by the common
 * list. Each entry gets its drawable from a numeric icon code, some entries are dropped depending
 * on the app name, and keyword ids are replaced by URLs from string resources. A separate static
 * helper tests keys against a fixed set of substrings.
 */
package unnamed;

import android.content.Context;

import ground.spor.fb.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import robust.dev.model.CategoryModel;

public class CategoryLoader {
    private Context context;
    /**
     * Matched as substrings, case-sensitively, by matchesFlavor.
     */
    private static final String[] flavorKeys = new String[]{
            "sporx",
            "superfb",
            "webaslan",
            "karakartal"
    };

    public CategoryLoader(Context context) {
        this.context = context;
    }

    /**
     * Order is kept: every entry from categories comes before those from common_categories.
     */
    public List<CategoryModel> loadCategories() {
        List<CategoryModel> items = new ArrayList<>();

        items.addAll(loadCategoriesFromRaw(R.raw.categories));

        items.addAll(loadCategoriesFromRaw(R.raw.common_categories));

        return items;
    }

    /**
     * Any failure is only printed. Entries parsed before it are kept, so a missing key in the
     * third entry returns just the first two, and an unreadable resource returns an empty list.
     */
    private List<CategoryModel> loadCategoriesFromRaw(int res) {
        List<CategoryModel> items = new ArrayList<>();
        try (InputStream ins = context.getResources().openRawResource(res)) {
            String json = readStreamAsString(ins);
            JSONArray arr = new JSONArray(json);
            for (int i = 0; arr.length() > i; i++) {
                JSONObject ob = arr.getJSONObject(i);
                CategoryModel item = new CategoryModel();
                item.id = ob.getString("id");
                item.title = ob.getString("title");
                item.drawableId = drawableForIcon(ob.getInt("drawable"));
                //SpecialCases
                if ((context.getString(R.string.app_name).contains("Spor") || context.getString(R.string.app_name).contains("Basket")) && (item.title.equalsIgnoreCase("Twitter") || item.title.equalsIgnoreCase("Facebook") || item.title.equalsIgnoreCase("Spor Haberleri"))) {
                    // Apps whose name contains "Spor" or "Basket" (case-sensitive) skip the
                    // Twitter, Facebook and Spor Haberleri entries, whose titles are matched
                    // ignoring case.
                    continue;
                }
                // Only the first matching branch applies. The Skor rule runs only when the id is
                // none of the four keywords, and it then needs "Skor" in the title and "Basket" in
                // the app name.
                if (item.id.equalsIgnoreCase("standings")) item.id = context.getString(R.string.standingsUrl);
                else if (item.id.equalsIgnoreCase("fixture")) item.id = context.getString(R.string.fixtureUrl);
                else if (item.id.equalsIgnoreCase("twitter")) item.id = context.getString(R.string.twitterUrl);
                else if (item.id.equalsIgnoreCase("face")) item.id = context.getString(R.string.facebookUrl);
                else if (item.title.contains("Skor") && context.getString(R.string.app_name).contains("Basket")) item.id = context.getString(R.string.scores);
                items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Codes 0 to 4 each have their own drawable; any other value, such as 7 or -1, falls back to
     * cinema.
     */
    private int drawableForIcon(int icon) {
        if (icon == 0) {
            return R.drawable.euro;
        } else if (icon == 1) {
            return R.drawable.news;
        } else if (icon == 2) {
            return R.drawable.foreign;
        } else if (icon == 3) {
            return R.drawable.about;
        } else if (icon == 4) {
            return R.drawable.general;
        } else {
            return R.drawable.cinema;
        }
    }

    /**
     * Collects all bytes first and decodes UTF-8 once at the end, so a multi-byte character split
     * across two 2048-byte reads still decodes correctly.
     */
    private String readStreamAsString(InputStream input) throws IOException {
        final int bufferSize = 2048;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        while (true) {
            int read = input.read(buffer, 0, bufferSize);
            if (read < 0) {
                break;
            }
            out.write(buffer, 0, read);
        }

        return new String(out.toByteArray(), "utf-8");
    }

    /**
     * True when any flavor key occurs inside key, e.g. "superfb_news"; a null key throws
     * NullPointerException.
     */
    public static boolean matchesFlavor(String key) {
        boolean found = false;
        for (String flavorKey : flavorKeys) {
            if (key.contains(flavorKey)) {
                found = true;
                break;
            }
        }

        return found;
    }

}

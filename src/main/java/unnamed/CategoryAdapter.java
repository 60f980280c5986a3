/*
 * Backs the side menu with a list adapter. The categories are loaded once, when the adapter is
 * built. For each shown row, a row layout is inflated and filled with the category's title and
 * icon drawable.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ground.spor.fb.R;

import robust.dev.model.CategoryModel;

/**
 * Side-menu rows: the categories of CategoryLoader, each with its icon and title.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryModel> {

    public CategoryAdapter(Context context) {
        // Layout resource 0 is never used, because getView inflates its own row layout.
        super(context, 0, new CategoryLoader(context).loadCategories());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its title and icon are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
        }
        CategoryModel item = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.drawableId);
        return convertView;
    }
}

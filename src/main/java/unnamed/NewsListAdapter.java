/*
 * Binds news items to list rows in either a small-image or a big-image layout, with an optional
 * relative time, description and image loaded by Picasso. Two private lists sit beside the
 * adapter's own contents: allItems, the full set from construction, and visibleItems, the last
 * filter result. Filtering matches titles against the query and replaces both the adapter contents
 * and visibleItems, so a later empty query restores everything from allItems.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ground.spor.fb.R;

import java.util.ArrayList;
import java.util.List;

import robust.dev.model.ListType;
import robust.shared.NewsModel;

public class NewsListAdapter extends ArrayAdapter<NewsModel> {

    /**
     * Copied once in the constructor; filtering never changes it.
     */
    private final List<NewsModel> allItems;
    private final List<NewsModel> visibleItems;
    private final ListType listType;

    public NewsListAdapter(Context context, List<NewsModel> items, ListType type) {
        super(context, 0, items);
        listType = type;
        allItems = new ArrayList<>();
        allItems.addAll(items);
        visibleItems = new ArrayList<>();
        visibleItems.addAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when a row is inflated. This is enough because listType is
            // fixed per adapter, so recycled rows always have the right layout.
            int res = listType == ListType.SMALL_IMAGE ? R.layout.row_news : R.layout.row_big_image_news;
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsModel item = getItem(position);

        holder.title.setText(item.title);

        if (item.pubDate == 0) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(DateFormatter.formatRelativeTime(item.pubDate));
        }

        if (listType == ListType.SMALL_IMAGE) {
            // The description is bound only in the small layout. An empty one becomes two line
            // breaks, so the row still reserves its text lines.
            holder.description.setText(StringUtils.isEmpty(item.description) ? "\n\n" : Html.fromHtml(item.description));
        }

        String url;
        // Small rows always use imageUrl. Big rows prefer imageUrl2 and fall back to imageUrl when
        // it is empty.
        if (listType == ListType.SMALL_IMAGE) {
            url = item.imageUrl;
        } else {
            if (!StringUtils.isEmpty(item.imageUrl2)) {
                url = item.imageUrl2;
            } else {
                url = item.imageUrl;
            }
        }

        if (StringUtils.isEmpty(url)) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            // R.color.gray2 shows while loading and R.color.gray3 on failure; calling into on a
            // recycled ImageView replaces its earlier request.
            Picasso.with(getContext()).load(url).placeholder(R.color.gray2).error(R.color.gray3).into(holder.icon);
        }
        // Big image rows without a date keep the space of the time view
        if (item.pubDate == 0 && listType == ListType.BIG_IMAGE) {
            holder.time.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs off the UI thread and expects a non-null constraint. An empty constraint
            // returns all items; otherwise titles match by trimmed, lowercased substring, so "
            // Derby " finds "Big DERBY tonight".
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<NewsModel> items = new ArrayList<>();
                if (StringUtils.isEmpty(constraint.toString())) {
                    items.addAll(allItems);
                } else {
                    for (NewsModel item : allItems) {
                        if (item.title.trim().toLowerCase().contains(constraint.toString().trim().toLowerCase())) {
                            items.add(item);
                        }
                    }
                }
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and sets both the adapter contents and visibleItems to the
                // same result.
                clear();
                addAll((List<NewsModel>) results.values);

                visibleItems.clear();
                visibleItems.addAll((List<NewsModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The casts hold because both lists are created as ArrayList. The lists returned are the
     * adapter's own, not copies.
     */
    public ArrayList<NewsModel> getAllItems() {
        return (ArrayList<NewsModel>) allItems;
    }

    public ArrayList<NewsModel> getVisibleItems() {
        return (ArrayList<NewsModel>) visibleItems;
    }

    /**
     * Cached in each row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView description;
        TextView time;
        ImageView icon;

        private ViewHolder() {
        }
    }
}

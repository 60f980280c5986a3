/*
 * Feeds the detail pager one fragment per news item, counting from the same list object the detail
 * fragment holds. The state-saving base adapter may destroy off-screen fragments and later call
 * getItem again for the same position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import robust.shared.NewsModel;

public class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {
    private List<NewsModel> items;

    public NewsDetailPagerAdapter(FragmentManager fm, ArrayList<NewsModel> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int i) {
        // Logs at warn level each time a fragment is created, matching the log in destroyItem.
        Logger.warn(getClass().getSimpleName(), "getItem: " + i);
        // Only a one-item list can get NewsDetailWebFragment, and only when that item has an empty
        // categoryId. Every other case uses the text fragment.
        if (items.size() == 1) {
            if (StringUtils.isEmpty(items.get(0).categoryId)) {
                // With one item, i is 0, so this is that item.
                return NewsDetailWebFragment.newInstance(items.get(i));
            } else {
                return NewsDetailTextFragment.newInstance(items.get(i));
            }
        }
        return NewsDetailTextFragment.newInstance(items.get(i));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.warn(getClass().getSimpleName(), "destroyItem: " + position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

}

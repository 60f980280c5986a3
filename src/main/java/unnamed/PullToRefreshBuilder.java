/*
 * Configures a PullToRefreshLayout through a fluent Builder. The setters store the options, and
 * attachTo applies them in one pass: it creates the attacher, can move a container's children into
 * the layout, chooses which children can be pulled and registers view delegates per class.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * PullToRefreshLayout kurulumu için yardımcı sınıf.
 */
public class PullToRefreshBuilder
{

    public static Builder createBuilder(Activity activiy)
    {
        return new Builder(activiy);
    }

    public static final class Builder
    {
        private final Activity activity;
        private RefreshHeaderTransformer headerTransformer;

        /**
         * When set, the targets are chosen by id first and by view second; when both are null,
         * every child of the layout can be pulled.
         */
        private int[] targetIds;

        private View[] targetViews;
        private RefreshListener refreshListener;
        private ViewGroup container;
        /**
         * Maps a view class to the delegate that the attacher uses for views of that class.
         */
        private HashMap<Class,RefreshViewDelegate> viewDelegates;

        private Builder(Activity activity)
        {
            this.activity = activity;
        }

        public Builder setHeaderTransformer(RefreshHeaderTransformer headerTransformer){
            this.headerTransformer = headerTransformer;
            return this;
        }

        public Builder clearTargets()
        {
            this.targetIds = null;
            this.targetViews = null;
            return this;
        }

        public Builder setRefreshListener(RefreshListener refreshListener)
        {
            this.refreshListener = refreshListener;
            return this;
        }

        public Builder setContainer(ViewGroup container)
        {
            this.container = container;
            return this;
        }

        public void attachTo(PullToRefreshLayout target)
        {
            // The attacher is built with the header transformer set on the builder, which may be
            // null if none was set.
            RefreshAttacher attacher = target.createPullToRefreshAttacher(activity, headerTransformer);
            attacher.setRefreshListener(refreshListener);
            if (container != null)
            {
                // The children are moved before the pullable targets are chosen, so
                // addAllChildrenAsPullable already sees the moved views.
                moveChildrenInto(container, target);
            }
            target.setPullToRefreshAttacher(attacher);
            if (targetIds != null)
                target.addChildrenAsPullable(targetIds);
            else if (targetViews != null)
                target.addChildrenAsPullable(targetViews);
            else
                target.addAllChildrenAsPullable();
            if (viewDelegates != null)
            {
                Set<Map.Entry<Class, RefreshViewDelegate>> entries = viewDelegates.entrySet();
                for(Map.Entry<Class, RefreshViewDelegate> entry: entries){
                    attacher.addViewDelegate(entry.getKey(), entry.getValue());
                }
            }
        }

        /**
         * Holder içindeki tüm çocuk view'ları layout'a taşır ve layout'u onların yerine ekler.
         */
        private static void moveChildrenInto(ViewGroup holder, PullToRefreshLayout target)
        {
            // Index 0 is read each time because every removal shifts the rest down; the loop ends
            // when getChildAt gives null on the empty holder.
            View child = holder.getChildAt(0);
            while (child != null)
            {
                holder.removeViewAt(0);
                target.addView(child);
                child = holder.getChildAt(0);
            }
            // In the end the holder's only child is the layout, filling it, with the former
            // children inside it.
            holder.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}

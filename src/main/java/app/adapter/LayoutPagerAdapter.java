/*
 * Feeds a ViewPager with one page for each layout resource id in layoutIds. Each page is inflated
 * when the pager asks for it, added to the container, and returned as its own key object. Because
 * of that, isViewFromObject matches by identity and destroyItem removes that same view. A null
 * observer passed to unregister is ignored.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LayoutPagerAdapter extends PagerAdapter {
    public List<Integer> layoutIds ;

    public LayoutPagerAdapter(List<Integer> layoutIds) {
        this.layoutIds = layoutIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the next line attaches it. The same view then serves as both
        // the page and its key.
        View layout = inflater.inflate(layoutIds.get(position), null);
        container.addView(layout);

        return layout;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Only non-null observers are passed on to PagerAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}

/*
 * Generic pager adapter over a list that groups mOnePageCount items per page and wraps positions
 * by modulo, so the pager can ask for positions past the end. Subclasses supply the page views.
 * Pages are matched to views by identity and removed from the container when destroyed.
 */
package net.sytador.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter<T> extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<T> mObjects;
    private int mOnePageCount = 1;

    public ViewPagerAdapter(Context context, List<T> objects) {
        init(context, objects, 1);
    }

    public ViewPagerAdapter(Context context, List<T> objects, int onePageCount) {
        init(context, objects, onePageCount);
    }

    private void init(Context context, List<T> objects, int onePageCount) {
        mContext = context;
        mObjects = objects;
        mOnePageCount = onePageCount;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public int getOrgCount() {
        return mObjects != null ? mObjects.size() : 0;
    }

    public void setOnePageItemCount(int count) {
        mOnePageCount = count;
    }

    public int getOnePageItemCount() {
        return mOnePageCount;
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    public int getPageCount() {
        // Rounds up: 7 items at 3 per page gives 2 + 1 = 3 pages.
        return (getOrgCount()/mOnePageCount) + (getOrgCount() % mOnePageCount != 0 ? 1 : 0 );
    }

    public T getItem(int position) {
        // Wraps over the list size, so position 9 in a 7-item list returns item 2.
        return mObjects != null ? mObjects.get(position % getOrgCount()) : null;
    }

    public int getFirstItemPosition(int position) {
        if ( getPageCount() == 0 ) return 0;

        // Gives the page's first item index: with 3 pages of 3, position 4 maps to page 1 and item
        // 3.
        return (position % getPageCount()) * getOnePageItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position) {
        // The PagerAdapter base version throws UnsupportedOperationException, so a subclass must
        // override this and return the page view itself, since isViewFromObject compares by
        // identity.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public List<T> getList() {
        return mObjects;
    }
}

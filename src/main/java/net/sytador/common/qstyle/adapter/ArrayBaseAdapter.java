/*
 * Generic list adapter over a caller-supplied ArrayList. It keeps the list by reference, so
 * outside changes to that list show up here. The mutating methods change the list while holding
 * mLock and then call notifyDataSetChanged outside the lock.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

public class ArrayBaseAdapter<T> extends BaseAdapter {

    private ArrayList<T> mObjects;
    private final Object mLock = new Object();

    private Context mContext;
    private LayoutInflater mInflater;

    public ArrayBaseAdapter(Context context, ArrayList<T> mObject) {
        this.mObjects = mObject;
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /*
     * Override's
     */

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id does not stay with an item after a removal shifts
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /*
     *  Function's
     */
    public void remove(int position) {
        // The position must be within the list, or ArrayList.remove throws
        // IndexOutOfBoundsException.
        synchronized (mLock) {
            if (mObjects != null) {
                mObjects.remove(position);
            }
        }
        // Observers are notified only after the lock has been released.
        super.notifyDataSetChanged();
    }

    public void clear() {
        synchronized (mLock) {
            if (mObjects != null) {
                mObjects.clear();
            }
        }
        super.notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            // Unlike remove and clear, there is no null check here, so the backing list must be
            // non-null.
            mObjects.addAll(collection);
        }

        super.notifyDataSetChanged();
    }

    public void resetData(Collection<? extends T> collection) {
        // Clearing and refilling share one locked block, so other locked mutations never see the
        // empty list in between.
        synchronized (mLock) {
            if (mObjects != null) {
                mObjects.clear();
            }
            mObjects.addAll(collection);
        }

        super.notifyDataSetChanged();
    }
}

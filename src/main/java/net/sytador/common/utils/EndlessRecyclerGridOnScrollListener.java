/*
 * Fires onLoadMore once when a RecyclerView laid out by the given GridLayoutManager is scrolled to
 * its end, then stays quiet until readyToLoad re-arms the shared isLoading flag. Each scroll event
 * adds the visible child count to the first visible position and compares the sum with the
 * manager's item count.
 */
package net.sytador.common.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerGridOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerGridOnScrollListener.class.getSimpleName();

    private int visibleItemCount ;
    private int totalItemCount;
    private int pastVisibleItems;
    private boolean isLoading = true;
    private GridLayoutManager mLayoutManager;

    public EndlessRecyclerGridOnScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

        // Nothing fires while position 0 is the first visible item. Example: 10 children shown
        // from position 40 of 50 items gives 50 >= 50, which triggers a load.
        if (isLoading && pastVisibleItems > 0) {
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                isLoading = false;
                onLoadMore();
            }
        }

    }


    public void readyToLoad() {
        isLoading = true;
    }

    public abstract void onLoadMore();

}

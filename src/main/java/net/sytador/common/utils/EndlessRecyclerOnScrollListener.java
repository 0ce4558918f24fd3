/*
 * Uses the same end-of-list trigger as the grid listener, but for a StaggeredGridLayoutManager.
 * onLoadMore fires once when the last items come into view, and readyToLoad must be called before
 * it can fire again.
 */
package net.sytador.common.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItems;
    private boolean isLoading = true;
    private StaggeredGridLayoutManager mLayoutManager;

    public EndlessRecyclerOnScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        // Passing null makes the manager allocate a new array holding one first-visible position
        // per span; only the first span's value is used.
        int[] pastVisibleItemArray = mLayoutManager.findFirstVisibleItemPositions(null);

        // If the array is empty, pastVisibleItems keeps its value from the previous scroll event.
        if (pastVisibleItemArray != null && pastVisibleItemArray.length > 0) {
            pastVisibleItems = pastVisibleItemArray[0];
        }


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

/*
 * Calls onLoadMore on downward scroll events once the last adapter row is visible. Subclasses
 * supply the loading.
 */
package com.fendevo.smartplus.android.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls a list down to its last row.
 */
public abstract class OnLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The check runs on every downward scroll event, so onLoadMore can run again and again
        // while the last row stays in view.
        if (dy > 0 && canTriggerLoadMore(recyclerView)) {
            onLoadMore(recyclerView);
        }
    }

    public abstract void onLoadMore(RecyclerView recyclerView);

    /**
     * True when the last row of the list is on screen.
     */
    public boolean canTriggerLoadMore(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Needs a LinearLayoutManager and an adapter. An empty list gives -1 == -1, which counts
        // as true.
        return layoutManager.findLastVisibleItemPosition() == recyclerView.getAdapter().getItemCount() - 1;
    }
}

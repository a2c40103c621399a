/*
 * Feeds lock history entries to a RecyclerView using two lists: originHistory holds every added
 * entry and historyList holds what is currently shown. addHistory appends to both, and setFilter
 * rebuilds the shown list from the full one by timestamp range. clearFilter restores a copy of the
 * full list, and clear empties both. Each position is bound as either a history row or a load-more
 * row whose spinner follows hasMore.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fendevo.smartplus.android.activity.doorlock.setting.history.viewholder.HistoryViewHolder;
import com.fendevo.smartplus.android.model.History;
import com.fendevo.smartplus.android.ui.LoadMoreViewHolder;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<History> historyList;
	private ArrayList<History> originHistory;

	/**
	 * Starts true and is not changed within this class; it only decides whether the load-more row
	 * shows its progress indicator.
	 */
	private boolean hasMore;

	private static final int TYPE_HISTORY = 1;

	public HistoryListAdapter() {
		this.historyList = new ArrayList<>();
		this.originHistory = new ArrayList<>();
		this.hasMore = true;
	}

	/**
	 * @return A new ViewHolder that holds a View of the given view type.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stays null for any view type other than the two cases below.
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
			case TYPE_HISTORY:
				viewHolder = HistoryViewHolder.newInstance(parent, viewType);
				break;
			case LoadMoreViewHolder.TYPE_LOADMORE:
				viewHolder = LoadMoreViewHolder.newInstance(parent.getContext());
				break;
		}

		return viewHolder;
	}

	/**
	 * Binds ViewHolder to item.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HistoryViewHolder) {
			((HistoryViewHolder) holder).bind(historyList.get(position));
		} else if (holder instanceof LoadMoreViewHolder) {
			((LoadMoreViewHolder) holder).setProgressVisible(hasMore);
		}
	}

	@Override
	public int getItemCount() {
		return historyList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The position one past the last shown entry maps to the load-more type; every earlier
		// position is a history row.
		return position == historyList.size() ? LoadMoreViewHolder.TYPE_LOADMORE : TYPE_HISTORY;
	}

	/**
	 * Returns the live shown list, not a copy; after setFilter or clearFilter swaps in a new list,
	 * a reference obtained earlier no longer reflects the adapter.
	 */
	public ArrayList<History> getHistoryList() {
		return historyList;
	}

	public void setFilter(DateTime start, DateTime end) {
		// A fresh list is built instead of clearing the old one, so a list handed out earlier by
		// getHistoryList is left untouched.
		historyList = new ArrayList<>();

		for (int i = 0; i < originHistory.size(); i++) {
			History history = originHistory.get(i);

			DateTime date = new DateTime(history.getTimestamp());
			// Both bounds are inclusive: with start 10:00 and end 12:00, entries at exactly 10:00
			// and 12:00 are kept, and one at 12:00:00.001 is dropped.
			if(start.getMillis() <= date.getMillis() && end.getMillis() >= date.getMillis()) {
				historyList.add(history);
			}
		}

		notifyDataSetChanged();
	}

	public void clearFilter() {
		// copy so later additions are not stored twice in the same list
		historyList = new ArrayList<>(originHistory);

		notifyDataSetChanged();
	}


	public void addHistory(History history) {
		// Adds to both lists without notifying the RecyclerView; the new row shows once a later
		// notify call refreshes the list.
		this.historyList.add(history);
		this.originHistory.add(history);
	}

	public void clear() {
		historyList.clear();
		originHistory.clear();

		notifyDataSetChanged();
	}
}

/*
 * Shows stored Doorlock records in a RecyclerView from a live Realm collection. It creates rows
 * through DoorlockViewHolder and binds each row to the record at its position.
 */
package com.fendevo.smartplus.android.activity.main.adapter;

import android.view.ViewGroup;

import com.fendevo.smartplus.android.activity.main.viewholder.DoorlockViewHolder;
import com.fendevo.smartplus.android.model.Doorlock;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Lists the stored door locks, following the store as it changes.
 */
public class DoorLocksContentListAdapter extends RealmRecyclerViewAdapter<Doorlock, DoorlockViewHolder> {

    public DoorLocksContentListAdapter(OrderedRealmCollection<Doorlock> data) {
        // true turns on auto-update, so rows refresh when the Realm collection changes, with no
        // notify calls needed.
        super(data, true);
    }

    @Override
    public DoorlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DoorlockViewHolder.newInstance(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DoorlockViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
}

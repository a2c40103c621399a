/*
 * Supplies Pin rows from a Realm collection to a RecyclerView, handing each row's holder the
 * adapter's edit-mode flag and whether that PIN is in the checked list.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.pin.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.fendevo.smartplus.android.activity.doorlock.setting.pin.viewholder.PinViewHolder;
import com.fendevo.smartplus.android.model.Pin;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PinListAdapter extends RealmRecyclerViewAdapter<Pin,PinViewHolder>{
    private boolean isEditMode = false;
    /**
     * Replaced as a whole by setCheckedPins; membership is tested with List.contains, so it relies
     * on Pin's equals.
     */
    private List<Pin> checkedPins = new ArrayList<>();
    public PinListAdapter(@Nullable OrderedRealmCollection<Pin> data, boolean autoUpdate) {
        super(data, autoUpdate);
    }
    @Override
    public PinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PinViewHolder.newInstance(parent,viewType);
    }
    @Override
    public void onBindViewHolder(PinViewHolder holder, int position) {
        // The tick state comes from membership in checkedPins, not from the Pin itself.
        holder.bind(getItem(position),isEditMode,checkedPins.contains(getItem(position)));
    }

    /**
     * The PINs ticked for deletion, so a row bound again shows its PIN's tick.
     */
    public void setCheckedPins(List<Pin> checkedPins) {
        this.checkedPins = checkedPins;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Rebinds every visible row so each shows the new mode; setCheckedPins does not refresh
        // rows by itself.
        notifyDataSetChanged();
    }
}
